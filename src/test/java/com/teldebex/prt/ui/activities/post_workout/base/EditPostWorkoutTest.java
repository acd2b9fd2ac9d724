/*
 * Drives the post-workout summary through Robolectric against the app's database. summaryWith and
 * editing build a summary for a session stored by SavedWorkouts and open its menu. Each test then
 * edits or deletes the session and reads the row back through PrtDbAdapter. The saved field
 * carries the session from editing to the assertions, so editing must run before a test reads
 * saved.id. Summaries built with the extra true argument to createIntent are the History case,
 * while backAfterWorkout builds one without it and reports where Back leads.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.SavedWorkouts;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.motivate.MotivateActivity;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The workout summary's menu: edit distance or time and save, delete after confirming; back. */
public class EditPostWorkoutTest extends AppTest {

    /** The summary of a saved session as History opens it, with its menu's row chosen. */
    private static ActivityController<PostWorkoutIndoorActivity> summaryWith(SessionInProgress saved, int menuRow) {
        // setup() runs create, start and resume, so the menu icon exists before it is clicked.
        ActivityController<PostWorkoutIndoorActivity> summary = Robolectric.buildActivity(PostWorkoutIndoorActivity.class,
                PostWorkoutIndoorActivity.createIntent(RuntimeEnvironment.getApplication(), saved.id, -1, true))
                .setup();
        click(summary.get().findViewById(R.id.imageview_menu));
        // The menu is a dialog tagged share_edit_delete_dialog, and menuRow picks Edit or Delete
        // inside it.
        click(dialogView(summary.get(), "share_edit_delete_dialog", menuRow));
        return summary;
    }

    private SessionInProgress saved;

    /** A saved 20-minute indoor session, its summary in edit mode with this distance unit (0 mi, 1 km). */
    private PostWorkoutIndoorActivity editing(int unit, double metres) {
        // The preference is changed before the summary is built, so the summary starts out with
        // this unit.
        User.getCurrentUser().getUserProfile().unitPreference = unit;
        // The session is kept in the field so the test can read the edited row back by its id;
        // 1_200_000 ms is the 20 minutes.
        saved = SavedWorkouts.session(0, metres, 1_200_000);
        return summaryWith(saved, R.id.share_edit_delete_edit_container).get();
    }

    @Test
    public void distanceEditSavesMetresInMilesAndInKm() {
        // The same 2.5 is typed under both units: 2.5 mi is 2.5 × 1609.344 = 4023.36 m, and 2.5 km
        // is 2500 m.
        for (int unit : new int[] {0, 1}) {
            PostWorkoutIndoorActivity summary = editing(unit, 3000);
            ((EditText) summary.findViewById(R.id.edittext_distance)).setText("2.5");
            click(summary.findViewById(R.id.textview_save));

            SessionInProgress edited = PrtApplication.getPrtDbAdapter().getSessionInProgress(saved.id);
            assertEquals(unit == 0 ? 4023.36 : 2500, edited.distance, 1e-6);
            // The time is left as it was, and pace is stored as milliseconds per metre of the new
            // distance, e.g. 1,200,000 / 2500 = 480 in km.
            assertEquals(1_200_000, edited.timer, 0);
            assertEquals(1_200_000 / edited.distance, edited.pace, 1e-9);
        }
    }

    /** The phone turned while editing: the new screen is still in edit mode, with Save and without the menu. */
    @Test
    public void aTurnWhileEditingKeepsTheEditMode() {
        saved = SavedWorkouts.session(0, 3000, 1_200_000);
        // recreate() destroys the activity and builds it again as a rotation does, so edit mode
        // has to come back from saved state rather than from the menu click.
        PostWorkoutIndoorActivity turned = summaryWith(saved, R.id.share_edit_delete_edit_container).recreate().get();
        assertEquals(View.VISIBLE, turned.findViewById(R.id.textview_save).getVisibility());
        assertEquals(View.GONE, turned.findViewById(R.id.imageview_menu).getVisibility());
    }

    /** Distance field emptied, then a new time: the stored metres are kept as they are. */
    @Test
    public void timeEditKeepsTheStoredMetresInMilesAndInKm() {
        // This is set once for both passes; with it the pace field shows 25:00 over 5000 m as
        // 5:00, under either distance unit.
        User.getCurrentUser().getUserProfile().pacePreference = 1;
        for (int unit : new int[] {0, 1}) {
            PostWorkoutIndoorActivity summary = editing(unit, 5000);
            ((EditText) summary.findViewById(R.id.edittext_distance)).setText("");
            // Emptying the distance first checks that a blank field is not saved as zero metres.
            click(summary.findViewById(R.id.textview_time));
            ((NumberPicker) dialogView(summary, "TimePicker", R.id.pick_mins)).setValue(25);
            ((NumberPicker) dialogView(summary, "TimePicker", R.id.pick_sec)).setValue(0);
            // Save in the time picker only fills the summary; nothing is stored until the
            // summary's own Save below.
            click(dialogView(summary, "TimePicker", R.id.textview_save));
            assertEquals("5:00", ((TextView) summary.findViewById(R.id.edittext_pace)).getText().toString());
            click(summary.findViewById(R.id.textview_save));

            SessionInProgress edited = PrtApplication.getPrtDbAdapter().getSessionInProgress(saved.id);
            // 25 min 0 s is 1,500,000 ms, so pace is 1,500,000 / 5000 = 300 ms per metre.
            assertEquals(1_500_000, edited.timer, 0);
            assertEquals(5000, edited.distance, 0);
            assertEquals(300, edited.pace, 1e-9);
        }
    }

    @Test
    public void deleteAfterConfirmingRemovesTheSessionAndItsTrack() {
        // This local variable hides the field. A track is stored too, so the check below can see
        // both the session and its placemarkers go.
        SessionInProgress saved = SavedWorkouts.session(1, 1000, 600_000);
        SavedWorkouts.track(saved, 10, 1000);
        PostWorkoutOutdoorActivity summary = Robolectric.buildActivity(PostWorkoutOutdoorActivity.class,
                PostWorkoutOutdoorActivity.createIntent(RuntimeEnvironment.getApplication(), saved.id, -1, true))
                .setup().get();
        click(summary.findViewById(R.id.imageview_menu));
        click(dialogView(summary, "share_edit_delete_dialog", R.id.share_edit_delete_delete_container));
        // Delete asks first, and only OK in okCancelDeleteDialog removes the data.
        click(dialogView(summary, "okCancelDeleteDialog", R.id.ok_cancel_dialog_ok));

        PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
        assertNull(db.getSessionInProgress(saved.id));
        assertTrue(db.getPlacemarkers(saved.id, false).isEmpty());
        // After deleting, the summary closes itself.
        assertTrue(summary.isFinishing());
    }

    /** Back from the summary after a workout: from home, or from the 5th session on, sign-up. */
    private static Intent backAfterWorkout(SessionInProgress saved) {
        PostWorkoutIndoorActivity summary = Robolectric.buildActivity(PostWorkoutIndoorActivity.class,
                PostWorkoutIndoorActivity.createIntent(RuntimeEnvironment.getApplication(), saved.id, -1))
                .setup().get();
        summary.onBackPressed();
        // This is the intent the summary started on Back, or null if it started none.
        return shadowOf(summary).getNextStartedActivity();
    }

    @Test
    public void backAfterAWorkoutGoesHomeOrFromFiveSessionsToMotivate() {
        SessionInProgress saved = SavedWorkouts.session(0, 1000, 600_000);
        Intent home = backAfterWorkout(saved);
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        // -2 is a value neither extra should have, so a missing extra fails instead of matching.
        assertEquals(1, home.getIntExtra("program", -2));
        assertEquals(1, home.getIntExtra("session", -2));

        // Four more sessions make five saved, and Back from the same summary then leads to
        // MotivateActivity.
        for (int more = 0; more < 4; more++) SavedWorkouts.session(0, 1000, 600_000);
        assertEquals(MotivateActivity.class.getName(), backAfterWorkout(saved).getComponent().getClassName());
    }
}
