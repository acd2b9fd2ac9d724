/*
 * Runs SignActivity's pages against a StandInServer whose Parse URL is set as a system property
 * before each test. The account state is checked through Parse queries and the app's User. Each
 * form is filled with field() and submitted by a click. Parse answers on background threads, so
 * every outcome is polled with await(). Results come from the application's started intents
 * (homeStarted), the latest toast, or the requests the server recorded. LazyApplication ON defers
 * creating the application until it is first requested, so the property set in startPhone is
 * already there when the app reads it.
 */
package com.teldebex.prt.ui.activities.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookActivity;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.facebook.ParseFacebookUtils;
import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.password_recovery.PasswordRecoveryActivity;
import com.teldebex.prt.ui.activities.profile.ProfileActivity;
import com.teldebex.prt.ui.activities.sign.sign_in.SignInFragment;
import com.teldebex.prt.ui.activities.sign.sign_up.SignUpFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * The account jobs on the sign screen, against the stand-in Parse server: sign up, sign in with the
 * cloud backup restored, the errors, offline, password recovery, Facebook and the kept session.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Assigned in startPhone after the property is set, so this request is the one that creates
     * the application.
     */
    private Application app;

    @Before
    public void startPhone() throws Exception {
        // Port 0 picks a free port; the server keeps its data in the test's folder.
        server = StandInServer.start(0, folder.newFolder("server"));
        System.setProperty("prt.parse.server", server.parseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread while Parse works in the background, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        // The condition is checked before each round, and the loop stops early once it holds. The
        // limit is at most 1000 rounds, each idling the main looper and sleeping 20 ms, about 20 s
        // plus idle time. met keeps the last result for the assert.
        for (int waits = 0; waits < 1000 && !(met = done.getAsBoolean()); waits++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(met);
    }

    private boolean homeStarted() {
        // Drains the app's started-activity queue up to the first home intent; earlier intents are
        // dropped and later ones stay. A second wait for home therefore needs a new start.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(NewHomeActivity.class.getName())) return true;
        }
        return false;
    }

    private static boolean toastShown(String text) {
        // The text is the receiver of equals, so having no toast (null) gives false instead of an
        // exception.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The form of one page of the sign screen. */
    private View form(SignView.States page, Class<? extends Fragment> fragment) {
        // The intent's page picks which fragment is shown. Only the activity's top-level fragments
        // are searched, and a missing fragment fails the test with its class name.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, SignActivity.createIntent(app, page)).setup().get();
        for (Fragment f : sign.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /**
     * Returns the field so a caller can later read its error.
     */
    private static EditText field(View form, int id, String text) {
        EditText field = form.findViewById(id);
        field.setText(text);
        return field;
    }

    private View signUp(String email, String password) {
        // The same password goes into both fields so they match, and the form is returned for
        // later edits.
        View form = form(SignView.States.SIGN_UP, SignUpFragment.class);
        field(form, R.id.edittext_first_name, "Ann");
        field(form, R.id.edittext_last_name, "Runner");
        field(form, R.id.edittext_email, email);
        field(form, R.id.edittext_password, password);
        field(form, R.id.edittext_repeat_password, password);
        form.findViewById(R.id.textview_sign_up).performClick();
        return form;
    }

    private View signIn(String email, String password) {
        View form = form(SignView.States.SIGN_IN, SignInFragment.class);
        field(form, R.id.edittext_email, email);
        field(form, R.id.edittext_password, password);
        form.findViewById(R.id.textview_sign_in).performClick();
        return form;
    }

    /**
     * A synchronous count of backups whose user is the current user. A ParseException becomes an
     * AssertionError, so inside await() a failing query ends the test at once instead of being
     * retried.
     */
    private static int backupsOnTheServer() {
        try {
            return ParseQuery.getQuery(PRTDatabaseBackup.class).whereEqualTo("user", User.getCurrentUser()).count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signUpCreatesTheUserBacksUpHerDataAndGoesHome() throws Exception {
        signUp("ann@example.com", "secret123");
        await(this::homeStarted);
        User user = User.getCurrentUser();
        assertEquals("ann@example.com", user.getUsername());
        assertFalse(user.isAnonymous());
        assertEquals("Ann", user.getUserProfile().firstname);
        // The backup is written after home starts, so it is polled for.
        await(() -> backupsOnTheServer() == 1);
        // The backup's ACL must not grant public read.
        assertFalse(ParseQuery.getQuery(PRTDatabaseBackup.class).getFirst().getACL().getPublicReadAccess());
    }

    @Test
    public void signInOnAFreshInstallRestoresTheWorkoutsOfTheCloudBackup() throws Exception {
        signUp("ann@example.com", "secret123");
        await(this::homeStarted);
        DatabaseSyncManager sync = DatabaseSyncManager.getInstance();
        // The flag is false once the sign-up's own backup has finished, so the next backup is a
        // separate one.
        await(() -> !sync.needsToBackupDatabaseInCloud());
        // a workout, saved as WorkoutActivity saves it, then backed up as home does when it is left
        PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
        // Completed session 1 of program 1 is what is looked up after the restore.
        SessionInProgress workout = new SessionInProgress();
        workout.programId = 1;
        workout.sessionId = 1;
        workout.completed = true;
        workout.completionDate = new Date();
        db.saveSessionInProgress(workout);
        // Home queries the media store, so a provider is registered before it is built.
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        Robolectric.buildActivity(NewHomeActivity.class, NewHomeActivity.createIntent(app)).setup().pause();
        await(() -> !sync.needsToBackupDatabaseInCloud());
        // The server still holds one backup for the user after the second save.
        await(() -> backupsOnTheServer() == 1);

        // Logging out leaves the local database as it was.
        new UserManager(null).logoutCurrentUser();
        // Deleting the local copy means only the restored backup can bring the session back.
        db.deleteSessionInProgress(workout.id);
        signIn("ann@example.com", "secret123");
        await(this::homeStarted);
        assertEquals("ann@example.com", User.getCurrentUser().getUsername());
        assertNotNull(db.getWorkoutSession(1, 1));
    }

    @Test
    public void takenEmailShortPasswordAndWrongPasswordShowTheirErrors() throws Exception {
        signUp("ann@example.com", "secret123");
        await(this::homeStarted);
        // the sign-up's backup points to the current user: logged out before it is saved, it would save the next user
        await(() -> backupsOnTheServer() == 1);
        new UserManager(null).logoutCurrentUser();

        // The same email with another password is refused by the server as taken.
        View form = signUp("ann@example.com", "secret456");
        await(() -> toastShown(app.getString(R.string.username_is_taken)));
        // The assertion follows the click with no wait, so this error is set on the main thread
        // during the click.
        field(form, R.id.edittext_repeat_password, "abc");
        form.findViewById(R.id.textview_sign_up).performClick();
        assertEquals(app.getString(R.string.password_to_short),
                ((EditText) form.findViewById(R.id.edittext_repeat_password)).getError().toString());

        signIn("ann@example.com", "wrong-password");
        // The message text is the server's own.
        await(() -> toastShown("Invalid username/password."));
        // A failed sign-in leaves the user anonymous.
        assertTrue(User.getCurrentUser().isAnonymous());
    }

    @Test
    public void offlineSignInAndSignUpSayThereIsNoConnection() throws Exception {
        // With no active network, the app's connectivity check reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String noConnection = app.getString(R.string.cannot_connect_to_the_internet);
        signIn("ann@example.com", "secret123");
        await(() -> toastShown(noConnection));
        // Clears the first toast so the second wait cannot be met by it.
        ShadowToast.reset();
        signUp("ann@example.com", "secret123");
        await(() -> toastShown(noConnection));
        // No objectId means the user was never saved to the server.
        assertNull(User.getCurrentUser().getObjectId());
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() throws Exception {
        signUp("ann@example.com", "secret123");
        await(this::homeStarted);
        new UserManager(null).logoutCurrentUser();

        View form = form(SignView.States.SIGN_IN, SignInFragment.class);
        form.findViewById(R.id.textview_forgot).performClick();
        // The recovery screen is started through the application, so its intent is read from the
        // application's queue.
        Intent recovery = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordRecoveryActivity.class.getName(), recovery.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PasswordRecoveryActivity.class, recovery).setup().get();
        ((TextView) screen.findViewById(R.id.txt_email)).setText("ann@example.com");
        screen.findViewById(R.id.btn_send).performClick();
        // The server records the email of each reset request it receives.
        await(() -> server.passwordResetRequests().contains("ann@example.com"));
        await(() -> toastShown("Password reset email sent."));
    }

    @Test
    public void facebookSignInSignsInToParseWithTheFacebookAccount() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class,
                SignActivity.createIntent(app, SignView.States.SIGN_IN)).setup().get();
        sign.findViewById(R.id.layout_facebook).performClick();
        // The Facebook button starts FacebookActivity for a result.
        ShadowActivity.IntentForResult login = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // Facebook's log-in screen is not on this machine: its answer is what the device gives
        shadowOf(sign).receiveResult(login.intent, Activity.RESULT_OK, Device.facebookSignedIn(login.intent, "42"));
        // Home starts only after the Facebook answer has signed the user in to Parse.
        await(this::homeStarted);
        assertTrue(ParseFacebookUtils.isLinked(User.getCurrentUser()));
        assertFalse(User.getCurrentUser().isAnonymous());
    }

    @Test
    public void aSecondStartKeepsTheSession() throws Exception {
        signUp("ann@example.com", "secret123");
        await(this::homeStarted);
        // The session token before the restart is kept to compare with after.
        String session = User.getCurrentUser().getSessionToken();
        // the process ends; the next start initialises Parse again from what it kept on disk
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        ((PrtApplication) app).initParse();

        // The same token after initParse shows that it was read back from disk.
        assertEquals(session, User.getCurrentUser().getSessionToken());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile header must show the logged-in text.
        assertEquals(app.getString(R.string.logged_in),
                ((TextView) profile.findViewById(R.id.textview_header)).getText().toString());
    }
}
