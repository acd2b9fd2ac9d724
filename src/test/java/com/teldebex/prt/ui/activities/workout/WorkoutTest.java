package com.teldebex.prt.ui.activities.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A coached program workout indoors, stopped early with End. */
public class WorkoutTest extends AppTest {

    @Test
    public void indoorSessionEndedEarlyIsSavedAndSummarised() {
        // a phone with no music
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
        Program program = db.getPrograms().get(0);
        Session session = db.getSessionsForProgram(program.id).get(0);

        // indoor chosen in the location dialog, as GlobalAccompanimentPresenter saves it
        PrtApplication.getPreferencesManager().saveLocation(0);
        // the extras TrainingProgramsFragment.startProgram puts; location 0 is indoor
        Intent intent = new Intent(app, WorkoutActivity.class);
        intent.putExtra("programId", (int) program.id);
        intent.putExtra("sessionId", session.id);
        intent.putExtra("location", 0);
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        workout.findViewById(R.id.workout_end_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SessionInProgress saved = db.getWorkoutSession(program.id, session.id);
        assertNotNull(saved);
        Intent summary = shadowOf(app).getNextStartedActivity();
        while (summary != null && !PostWorkoutIndoorActivity.class.getName()
                .equals(summary.getComponent().getClassName())) {
            summary = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(summary);
        assertEquals(saved.id, summary.getIntExtra("sessionInProgressId", -2));
    }
}
