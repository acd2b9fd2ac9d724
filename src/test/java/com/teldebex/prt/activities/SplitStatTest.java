/*
 * Checks the split list of a saved outdoor workout, reached by tapping the summary's menu and then
 * the stats entry of its dialog. splitRows sets the current profile's unit and pace preferences,
 * saves a workout with a recorded track, walks that path through the real screens and reads each
 * split row as its distance and time. The one test runs it twice on the same data, once per unit,
 * so only the unit preference changes the rows.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.R;
import com.teldebex.prt.SavedWorkouts;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.model.User;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Split stats of an outdoor workout, opened from its summary's menu. */
public class SplitStatTest extends AppTest {

    /**
     * Both preferences take the same value; the test passes 1 for kilometres and 0 for miles, as
     * its expected suffixes show.
     */
    private static List<String> splitRows(int unit) {
        UserProfile profile = User.getCurrentUser().getUserProfile();
        profile.unitPreference = unit;
        profile.pacePreference = unit;
        // 2.45 km (1.52 mi) in 22 stretches of about 111 m, 10 s each
        SessionInProgress saved = SavedWorkouts.session(1, 2446, 220_000);
        SavedWorkouts.track(saved, 23, 10_000);
        PostWorkoutOutdoorActivity summary = Robolectric.buildActivity(PostWorkoutOutdoorActivity.class,
                PostWorkoutOutdoorActivity.createIntent(RuntimeEnvironment.getApplication(), saved.id, -1, true))
                .setup().get();
        summary.findViewById(R.id.imageview_menu).performClick();
        // The menu tap commits the dialog fragment asynchronously, so the main looper must run
        // before the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("share_edit_delete_dialog"))
                .requireView().findViewById(R.id.layout_stats_container).performClick();

        // The stats screen is built from the intent the summary started, so it receives whatever
        // session identifiers the summary put in it.
        SplitStatActivity stats = Robolectric.buildActivity(SplitStatActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        RecyclerView list = stats.findViewById(R.id.list_splits);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A view holder exists only for rows already laid out; the few rows here fit, so every
            // position has one.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.txt_distance)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_time)).getText());
        }
        return rows;
    }

    @Test
    public void oneRowPerKmOrMileOfTheTrack() {
        // At about 111 m per 10 s, 1 km takes 9 stretches (01:30) and 2 km takes 18 (03:00); times
        // are cumulative. The last row carries the whole 2.45 km and the 220 000 ms timer, 3:40,
        // in a shorter format. In miles, one full mile plus the 1.52 mi total give only two rows.
        assertEquals(List.of("1.00/km 01:30", "2.00/km 03:00", "2.45/km 3:40"), splitRows(1));
        assertEquals(List.of("1.00/mi 02:30", "1.52/mi 3:40"), splitRows(0));
    }
}
