/*
 * Checks the history list built from sessions written straight into the database. The rows must be
 * grouped under month headers, newest first, and a row swiped open and deleted must go. Tapping a
 * row must open the indoor or outdoor summary with the right ids. saveThree writes the sessions,
 * openHistory starts the screen and runs its main looper, and rows reads the visible rows back as
 * text so that whole lists can be compared. Dates count from the first of the current month, so
 * the expected day numbers do not depend on the day the test runs.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;
import com.teldebex.prt.utils.DateTimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** History: the year's sessions under month headers, a swiped row deleted, a tapped row's summary. */
public class HistoryTest extends AppTest {

    /**
     * One day in milliseconds, 86,400,000; as a long, the products and sums with getTime() stay
     * long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The current month's start; its header is the first expected row.
     */
    private final Date mThisMonth = DateTimeUtils.startOfMonth(new Date());
    /**
     * Taken per test instance, since JUnit creates a new instance for each test.
     */
    private final PrtDbAdapter mDb = PrtApplication.getPrtDbAdapter();

    /** A finished workout as WorkoutActivity saves it: program session, or just run with -1 ids. */
    private SessionInProgress save(int programId, int sessionId, int location, Date completion) {
        // A completed session: distance 2450, ending at completion and starting 1,140,000 ms (19
        // minutes) before it.
        SessionInProgress session = new SessionInProgress();
        session.programId = programId;
        session.sessionId = sessionId;
        session.completed = true;
        session.distance = 2450;
        session.location = location;
        session.start = new Date(completion.getTime() - 1140000);
        session.completionDate = completion;
        // A negative program id takes the just-run save path. That is why the tap test expects a
        // just run's id under justRunSessionId and a program session's id under
        // sessionInProgressId.
        return programId < 0 ? mDb.saveJustRunSession(session) : mDb.saveSessionInProgress(session);
    }

    /** Two program sessions (indoor this month, outdoor last month) and an outdoor just run this month. */
    private SessionInProgress[] saveThree() {
        // Offsets from the month's first day: +1 gives day 02, +2 gives 03, and −5 lands in last
        // month. Index 0 is an indoor program session, 1 an outdoor just run, 2 an outdoor program
        // session.
        return new SessionInProgress[] {
                save(1, 2, 0, new Date(mThisMonth.getTime() + DAY)),
                save(-1, -1, 1, new Date(mThisMonth.getTime() + 2 * DAY)),
                save(1, 1, 1, new Date(mThisMonth.getTime() - 5 * DAY))};
    }

    private static HistoryActivity openHistory() {
        // Three seconds of main-looper time let posted and delayed work finish before any row is
        // read.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return history;
    }

    /** Each row as shown: "MONTH YEAR" for a header, "day program" for a session. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts the rows the list has laid out, not the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView month = row.findViewById(R.id.txt_month);
            // A row with txt_month is a header read as month plus year; any other row is a session
            // read as day plus program.
            rows.add(month != null ? month.getText() + " " + ((TextView) row.findViewById(R.id.txt_year)).getText()
                    : ((TextView) row.findViewById(R.id.txt_day)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_program)).getText());
        }
        return rows;
    }

    private static String header(Date date) {
        // LLLL is the standalone month name in English, uppercased to match the header's text.
        return new SimpleDateFormat("LLLL yyyy", Locale.ENGLISH).format(date).toUpperCase();
    }

    private static String day(Date date) {
        // Two-digit day, so the 2nd reads "02".
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
    }

    @Test
    public void listsByMonthNewestFirstAndDeletesASwipedRow() {
        SessionInProgress[] saved = saveThree();
        ListView list = openHistory().findViewById(R.id.lst_history);
        // Last month's header and row come from the saved date itself, since five days before the
        // first falls on a day that depends on last month's length.
        String lastMonth = header(saved[2].completionDate), older = day(saved[2].completionDate) + " 1 Mile";
        // Newest first: this month's header, the just run on 03, the 1 Mile session on 02, then
        // last month.
        assertEquals(Arrays.asList(header(mThisMonth), "03 Just run", "02 1 Mile", lastMonth, older), rows(list));

        // a finger drawn right across the just run's row reveals its delete area
        View row = list.getChildAt(1);
        // Child 1 is the just run's row, under the header at child 0. The swipe goes down at x=50,
        // makes ten moves of 40 px at 20 ms steps to x=450, and lifts at 200 ms, all at the row's
        // vertical centre.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50 + 40 * i, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 450, y, 0));
        // One second of looper time lets the row finish opening before its delete area is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View delete = row.findViewById(R.id.bottom_wrapper);
        assertTrue(delete.isShown());
        delete.performClick();
        // Three more seconds let the deletion reach the database and the list redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Only the just run's row is gone, and the database is down from three completed sessions
        // to two.
        assertEquals(Arrays.asList(header(mThisMonth), "02 1 Mile", lastMonth, older), rows(list));
        assertEquals(2, mDb.getAllCompletedSessions().size());
    }

    @Test
    public void tappedRowOpensItsIndoorOrOutdoorSummaryInHistoryMode() {
        SessionInProgress[] saved = saveThree();
        HistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.lst_history);

        // Child 2 is "02 1 Mile", saved[0], recorded indoors with location 0.
        list.getChildAt(2).performClick();
        Intent indoor = shadowOf(history).getNextStartedActivity();
        assertEquals(PostWorkoutIndoorActivity.class.getName(), indoor.getComponent().getClassName());
        // A default of -2 tells a missing extra apart from the -1 the screen puts for the id kind
        // that does not apply.
        assertEquals(saved[0].id, indoor.getIntExtra("sessionInProgressId", -2));
        assertEquals(-1, indoor.getIntExtra("justRunSessionId", -2));
        assertTrue(indoor.getBooleanExtra("history", false));

        // Child 1 is the just run, saved[1], recorded outdoors with location 1.
        list.getChildAt(1).performClick();
        Intent outdoor = shadowOf(history).getNextStartedActivity();
        assertEquals(PostWorkoutOutdoorActivity.class.getName(), outdoor.getComponent().getClassName());
        assertEquals(-1, outdoor.getIntExtra("sessionInProgressId", -2));
        assertEquals(saved[1].id, outdoor.getIntExtra("justRunSessionId", -2));
        assertTrue(outdoor.getBooleanExtra("history", false));
    }
}
