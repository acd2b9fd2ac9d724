/*
 * Checks the stats screen's totals over two saved workouts from SavedWorkouts, a 1.50 mi program
 * session and a 3.11 mi just run. It then checks the drill-down screen those totals open. The
 * drill-down is read row by row through its adapter, by week and then, after the monthly tab, by
 * month.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/** The totals of the saved workouts and their weekly / monthly drill-down. */
public class MyStatsTest extends AppTest {

    /**
     * Reads a view's text by id; the cast fails the test if the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsOfTheSavedWorkoutsOpenTheirDrillDown() {
        SavedWorkouts.programSession();
        SavedWorkouts.justRun();
        MyStatsActivity stats = Robolectric.buildActivity(MyStatsActivity.class).setup().get();

        // 4.61 = 1.50 + 3.11 mi, and 0:49:00 is the 19-minute session plus the 30-minute run.
        assertEquals("4.61", text(stats.getWindow().getDecorView(), R.id.mystats_total_distance_value));
        assertEquals("0:49:00", text(stats.getWindow().getDecorView(), R.id.mystats_total_time_value));
        assertEquals("522", text(stats.getWindow().getDecorView(), R.id.mystats_calories_burned_value));
        stats.findViewById(R.id.mystats_total_time_container).performClick();
        Intent drillDown = shadowOf(stats).getNextStartedActivity();
        assertEquals(MyStatsIndividualActivity.class.getName(), drillDown.getComponent().getClassName());
        // The total time row opens the drill-down with type 1.
        assertEquals(1, drillDown.getIntExtra(MyStatsIndividualActivity.KEY_TYPE, -1));
    }

    @Test
    public void theDrillDownListsTheWeeksAndMonthsOfTheSavedSessions() {
        SavedWorkouts.programSession();
        SavedWorkouts.justRun();
        // Type 0 opens the distance drill-down, as the mileage values below show.
        MyStatsIndividualActivity distance = Robolectric.buildActivity(MyStatsIndividualActivity.class,
                MyStatsIndividualActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        ListView weeks = distance.findViewById(R.id.lst_stats);

        String[] values = new String[5];
        for (int row = 0; row < values.length; row++) {
            // getView with a null convertView builds each row fresh from the adapter, whatever the
            // ListView has laid out.
            values[row] = text(weeks.getAdapter().getView(row, null, weeks), R.id.txt_value);
        }
        assertEquals("This week", text(weeks.getAdapter().getView(0, null, weeks), R.id.txt_title));
        // Row 0, this week, holds the 1.50 mi session and row 3, three weeks back, the 3.11 mi
        // run; the other weeks are empty.
        assertEquals("[1.50, 0.00, 0.00, 3.11, 0.00]", Arrays.toString(values));

        distance.findViewById(R.id.txt_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView months = distance.findViewById(R.id.lst_stats);
        Calendar runDay = Calendar.getInstance();
        runDay.add(Calendar.DATE, -21);
        // The run 21 days back may fall in last month, and then this month's row has only the 1.50
        // mi session.
        boolean bothThisMonth = runDay.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
        assertEquals(bothThisMonth ? "4.61" : "1.50", text(months.getAdapter().getView(0, null, months), R.id.txt_value));
    }
}
