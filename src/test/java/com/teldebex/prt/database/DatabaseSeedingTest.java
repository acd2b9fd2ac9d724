/*
 * Opens the database through a new adapter on the application context and checks what it is seeded
 * with: the program, session and sound counts, and the stage ticks of all 148 sessions. The tick
 * tests walk each session's list by offset, check that the first and last stages are fixed, and
 * check that runs and recoveries alternate wherever a session has recoveries.
 */
package com.teldebex.prt.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.TickOffset;

import com.teldebex.prt.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSeedingTest extends AppTest {

    @Test
    public void freshInstallCreatesAndSeedsTheDatabase() {
        // Constructing the adapter is the only setup; every count below reads the seeded tables.
        PrtDbAdapter adapter = new PrtDbAdapter(RuntimeEnvironment.getApplication());

        List<Program> programs = adapter.getPrograms();
        assertEquals(5, programs.size());
        assertEquals(148, adapter.getCount("session"));
        assertEquals(1322, adapter.getCount("sound"));
        assertEquals(12, adapter.getSessionsForProgramCount(1));
        Session first = adapter.getSession(1);
        // Session 1, the first of program 1, lasts 1140 s, that is 19 minutes.
        assertEquals(1140, first.durationInSeconds);
        assertTrue(first.isFreeByDefault);
    }

    @Test
    public void everySessionHasItsStageTicks() {
        PrtDbAdapter adapter = new PrtDbAdapter(RuntimeEnvironment.getApplication());
        // The upper bound matches the 148 sessions counted in the seeding test, so every seeded
        // session is covered.
        for (int sessionId = 1; sessionId <= 148; sessionId++) {
            List<TickOffset> ticks = adapter.getTickOffsetForSession(sessionId);
            assertTrue("session " + sessionId, ticks.size() >= 4);
            assertEquals(TickOffset.DescriptionType.WARM_UP_BRISK_WALK, ticks.get(0).textDescription);
            assertEquals(TickOffset.DescriptionType.RUN, ticks.get(1).textDescription);
            // The last two ticks are always the cool-down and then the closing congratulations.
            assertEquals("session " + sessionId, TickOffset.DescriptionType.COOL_DOWN_WALK, ticks.get(ticks.size() - 2).textDescription);
            assertEquals(TickOffset.DescriptionType.CONGRATULATIONS, ticks.get(ticks.size() - 1).textDescription);
            // Offsets must strictly increase, so no two ticks of a session may share a moment.
            for (int i = 1; i < ticks.size(); i++) {
                assertTrue("session " + sessionId, ticks.get(i - 1).offset < ticks.get(i).offset);
            }
        }
    }

    @Test
    public void ticksFollowTheRunWalkCuesOfASession() {
        // Session 4: 90 s of running followed by 90 s of walking, four runs, between a 5 min
        // warm-up and a 5 min cool-down.
        List<TickOffset> ticks = new PrtDbAdapter(RuntimeEnvironment.getApplication()).getTickOffsetForSession(4);
        // Warm-up at 0, the first run after 300 s, then a change every 90 s: runs at 300, 480, 660
        // and 840, walks at 390, 570 and 750. The cool-down starts at 840 + 90 = 930, and
        // congratulations come 300 s later at 1230.
        int[] offsets = {0, 300, 390, 480, 570, 660, 750, 840, 930, 1230};
        String[] stages = {"warm_up_brisk_walk", "run", "brisk_walk", "run", "brisk_walk", "run", "brisk_walk",
                "run", "cool_down_walk", "congratulations"};
        assertEquals(offsets.length, ticks.size());
        for (int i = 0; i < offsets.length; i++) {
            assertEquals(offsets[i], ticks.get(i).offset);
            assertEquals(stages[i], ticks.get(i).textDescription);
        }
        // The first run tick also names the sound file it plays.
        assertEquals("O1m", ticks.get(1).file);
        // A cue that starts no stage of its own keeps the running stage (session 7: "minuteleft").
        List<TickOffset> withReminder = new PrtDbAdapter(RuntimeEnvironment.getApplication()).getTickOffsetForSession(7);
        assertEquals("minuteleft", withReminder.get(8).file);
        assertEquals("run", withReminder.get(8).textDescription);
        // Where a session has recoveries, they take turns with its runs (session 118 had a run at 3000 and at 3360).
        PrtDbAdapter adapter = new PrtDbAdapter(RuntimeEnvironment.getApplication());
        for (int sessionId = 1; sessionId <= 148; sessionId++) {
            List<String> turns = new ArrayList<>();
            for (TickOffset tick : adapter.getTickOffsetForSession(sessionId)) {
                if (tick.file.equals("run") || tick.file.equals("recovery")) turns.add(tick.file);
            }
            // The loop only runs for sessions with a recovery; neighbours must differ, so "run,
            // recovery, run" passes and "run, run" fails.
            for (int i = 1; turns.contains("recovery") && i < turns.size(); i++) {
                assertNotEquals("session " + sessionId, turns.get(i - 1), turns.get(i));
            }
        }
    }
}
