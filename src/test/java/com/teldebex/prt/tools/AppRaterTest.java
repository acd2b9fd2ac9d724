/*
 * Checks the rating dialog on the workout description screen. rateDialogOnDescription opens that
 * screen with showAppRater set, lets the main looper run and returns the dialog fragment found by
 * tag, or null when none was shown. The test marks every session of program 1 completed, declines
 * once and then expects no dialog on a second opening. Both times it reads the launch count kept
 * in the "apprater" preferences.
 */
package com.teldebex.prt.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.WorkoutDescriptionActivity;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.start.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The rating dialog on the description of a finished program, as long as "No, thanks" was not chosen. */
public class AppRaterTest extends AppTest {

    private static DialogFragment rateDialogOnDescription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutDescriptionActivity.class)
                .putExtra("showAppRater", true);
        WorkoutDescriptionActivity description = Robolectric.buildActivity(WorkoutDescriptionActivity.class, intent)
                .setup().get();
        // The dialog is added as a fragment transaction, so the looper must run before the tag
        // lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) description.getSupportFragmentManager().findFragmentByTag("rate_app_dialog");
    }

    @Test
    public void finishedProgramAsksForARatingUntilNoThanks() {
        // a phone with no music (the description reads the playlists)
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        // every session of program 1 (the description's default) completed, as the end of a workout saves it
        PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
        // One completed row per session of program 1, so the program counts as finished.
        for (Session session : db.getSessionsForProgram(1)) {
            SessionInProgress done = new SessionInProgress();
            done.programId = 1;
            done.sessionId = session.id;
            done.completed = true;
            done.completionDate = new Date();
            db.saveSessionInProgress(done);
        }
        // Mode 0 is MODE_PRIVATE; the file name is the one the rater's counter is read from.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

        rateDialogOnDescription().getDialog().findViewById(R.id.button_rate_app_no_thanks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first opening counted one launch before the dialog was declined.
        assertEquals(1, rater.getLong("launch_count", 0));

        // After "No, thanks" the dialog stays away, and the unchanged count shows that the second
        // opening did not count a launch either.
        assertNull(rateDialogOnDescription());
        assertEquals(1, rater.getLong("launch_count", 0));
    }
}
