/*
 * Runs the app's start from SplashActivity on a device that startPhone prepares with a server from
 * StandInServer for the Parse and audio URLs, storage permission, a signing certificate and free
 * space. launchAndWaitForNextScreen starts the splash with the launcher's intent and returns the
 * screen it starts next, which is how each test follows the route. An English first run goes to
 * terms then home, a second start goes home, French downloads a voice pack first, and French
 * offline stops at a connection alert. startPhone has to run before anything touches the
 * application, which is created lazily inside it.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.term_of_use.TermOfUseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.StandInServer;

/**
 * The launch job, from the launcher's intent on: splash, the voice pack for a non-English device,
 * the terms screen on a first run, then home. The application is created only once the test has
 * pointed it at the stand-in server, as on a phone.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest extends AppTest {
    /**
     * Gives the server a folder that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application startPhone() throws Exception {
        // Both URLs are set before getApplication, which with lazy loading creates the
        // application, so it starts with this server's addresses.
        server = StandInServer.start(0, folder.newFolder("server"));
        System.setProperty("prt.parse.server", server.parseUrl());
        System.setProperty("prt.audio.server", server.audioUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Lets the app write to external storage, where the voice pack is saved.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an installed app is signed (SplashActivity logs its certificates' digests)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("CN=Android Debug".getBytes(StandardCharsets.UTF_8))};
        // the phone's storage has room (the download checks the free space of its folder)
        ShadowStatFs.registerStats(app.getExternalFilesDir("PRT"), 100_000, 100_000, 100_000);
        return app;
    }

    private static String launchAndWaitForNextScreen(Application app) throws InterruptedException {
        // The launcher intent comes from the package manager, the same intent a tap on the app
        // icon sends.
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Polls because the splash may start its next screen only after background work; peek
        // leaves the intent queued and getNext takes it, so a later call sees only newer screens.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void englishFirstRunShowsTermsThenHomeAndASecondStartGoesHome() throws Exception {
        Application app = startPhone();
        // A fresh install in English goes from the splash to the terms.
        assertEquals(TermOfUseActivity.class.getName(), launchAndWaitForNextScreen(app));

        TermOfUseActivity terms = Robolectric.buildActivity(TermOfUseActivity.class,
                TermOfUseActivity.createIntent(app)).setup().get();
        // Accepting the terms and idling the main looper starts the home screen.
        terms.findViewById(R.id.textview_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewHomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same application skips the terms, since the first run's
        // acceptance has been kept.
        assertEquals(NewHomeActivity.class.getName(), launchAndWaitForNextScreen(app));
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchFirstRunDownloadsItsVoicePackBeforeTheTerms() throws Exception {
        // The fr qualifier makes the device French, so the first run also fetches a voice pack
        // before the terms.
        Application app = startPhone();
        assertEquals(TermOfUseActivity.class.getName(), launchAndWaitForNextScreen(app));
        // The pack lands as fr.zip in the PRT external files folder; length() is 0 for a missing
        // file, so a positive length means something was downloaded.
        File pack = new File(app.getExternalFilesDir("PRT"), "fr.zip");
        assertTrue(pack.length() > 0);
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchFirstRunOfflineShowsTheConnectionAlert() throws Exception {
        Application app = startPhone();
        // No active network makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The alert comes from the splash instead of a next screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.internet_connection_required),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Nothing was started: the splash stays at the alert.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
