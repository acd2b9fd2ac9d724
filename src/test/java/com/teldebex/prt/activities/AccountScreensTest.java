/*
 * Drives the account screens end to end against a server started by StandInServer in a temporary
 * folder. A locally saved workout is uploaded on sign-up, removed from the phone on log-out and
 * downloaded again on log-in, and then a password reset is requested. With the application created
 * lazily, the server test sets the prt.parse.server property before its first
 * RuntimeEnvironment.getApplication() call. Two further tests check that the profile's weight and
 * the old settings screen's switches are in the database after the screen is paused.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/**
 * Sign-up, log-out, log-in and password reset against the stand-in Parse server; the profile's
 * weight and the old settings screen's switches.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountScreensTest extends AppTest {
    /**
     * Gives each test's server its own folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sets a field's text by view id; the cast fails the test if the id is not an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anAccountGetsItsWorkoutsBackWhenItLogsInAgain() throws Exception {
        // The order matters: with lazy loading on, the application is created by the first
        // getApplication call, and the property must already point at this server by then.
        server = StandInServer.start(0, folder.newFolder("server"));
        System.setProperty("prt.parse.server", server.parseUrl());
        RuntimeEnvironment.getApplication();
        // One completed program session saved on the phone: the sign-up must upload it and the
        // log-in must bring it back.
        SavedWorkouts.programSession();

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.txt_first_name, "Ann");
        type(signUp, R.id.txt_last_name, "Runner");
        type(signUp, R.id.txt_email, "ann@example.com");
        type(signUp, R.id.txt_create_password, "secret123");
        type(signUp, R.id.txt_retype_password, "secret123");
        click(signUp.findViewById(R.id.btn_sign_up));
        // Sign-up goes over the network, so this polls; peek leaves the intent queued and getNext
        // then takes it.
        waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(NewHomeActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // Waiting for pendingUpload to clear puts the session on the server before the log-out
        // empties the phone's database; without it, the count after log-in could be 0.
        waitUntil(() -> !DatabaseSyncManager.getInstance().getLocalDb().pendingUpload);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Ann Runner", ((TextView) profile.findViewById(R.id.txt_user_name)).getText().toString());
        // The log-out is complete once no completed sessions remain locally.
        click(profile.findViewById(R.id.btn_signup));
        waitUntil(() -> PrtApplication.getPrtDbAdapter().getAllCompletedSessions().isEmpty());

        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(logIn, R.id.txt_email, "ann@example.com");
        type(logIn, R.id.txt_password, "secret123");
        click(logIn.findViewById(R.id.btn_log_in));
        waitUntil(logIn::isFinishing);
        // A fresh adapter reads what the log-in wrote: exactly the one session uploaded at
        // sign-up.
        assertEquals(1, new PrtDbAdapter(logIn).getAllCompletedSessions().size());
        assertEquals("Ann", User.getCurrentUser().getUserProfile().firstname);

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.txt_email, "ann@example.com");
        click(forgot.findViewById(R.id.btn_send));
        waitUntil(forgot::isFinishing);
        // The forgot-password screen confirms with a toast and finishes.
        assertEquals("Password reset email sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeightPickedInTheProfileIsSavedWhenItCloses() {
        // The controller is kept so the screen can be paused later.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();

        click(profile.findViewById(R.id.weight_layout));
        // The weight picker is a DialogFragment tagged "weight", and its AlertDialog holds the
        // NumberPicker.
        AlertDialog picker = (AlertDialog) ((DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag("weight")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(90);
        // Picker value 90 is expected to show as 160.0 lbs; the positive button commits it, and
        // idling the main looper runs the label update.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("160.0 lbs", ((TextView) profile.findViewById(R.id.txt_weight_value)).getText().toString());
        // Pausing is the step after which the weight is read from the database.
        controller.pause();

        // Stored in kilograms: 160 lb × 0.45359 ≈ 72.57, checked to within 0.01.
        assertEquals(72.57, new PrtDbAdapter(profile).getCurrentUserProfile().weight, 0.01);
    }

    @Test
    public void switchesChangedInTheOldSettingsAreSavedWhenTheyClose() {
        ActivityController<OldSettingActivity> controller = Robolectric.buildActivity(OldSettingActivity.class).setup();
        OldSettingActivity settings = controller.get();

        // Each of the two rows is clicked once; the distance row is left untouched, and its
        // preference must still be true.
        click(settings.findViewById(R.id.countdown_layout));
        click(settings.findViewById(R.id.time_layout));
        controller.pause();

        // A new adapter reads back what the pause wrote.
        PrtDbAdapter db = new PrtDbAdapter(settings);
        assertFalse(db.getCurrentUserPreferences().countdownEnabled);
        assertFalse(db.getCurrentUserPreferences().timeFeedbackEnabled);
        assertTrue(db.getCurrentUserPreferences().distanceFeedbackEnabled);
    }
}
