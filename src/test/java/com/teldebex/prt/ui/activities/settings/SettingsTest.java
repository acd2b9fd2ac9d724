/*
 * Drives SettingActivity under Robolectric and checks what its choices cause elsewhere. It covers
 * units and feedback frequency read back from the database and by a started WorkoutActivity. It
 * covers a language change that launches DownloadActivity against a StandInServer, or against a
 * socket that accepts the call and never answers. It also covers the intents and pages the About
 * rows open. Every click is followed by idle() so that posted work and popups exist before the
 * next step reads them. chooseLanguage() builds on choose(), and both share the static main
 * looper; server, waitUntil and endsWithTheTest are inherited from AppTest.
 */
package com.teldebex.prt.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.WebViewActivity;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.User;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.audio_load.DownloadActivity;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.StandInServer;

/**
 * Settings from the drawer: the values saved when leaving and read back by the next workout, a new
 * language with its voice pack from the stand-in host, and the About rows.
 */
public class SettingsTest extends AppTest {
    /**
     * Gives each test a fresh directory, removed after it, for the server's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs every task already due on the main looper without moving the clock, so no timer is
     * fired early.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a settings row and, in the spinner list it opens, the item with that text. */
    private static void choose(SettingActivity settings, int rowId, String item) {
        // The click only posts the spinner's popup; idling shows it before the window list is read
        // below.
        settings.findViewById(rowId).performClick();
        idle();
        // The last root view in the global window list is taken as the popup just opened, since it
        // was added after the activity's own window.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = listIn(windows.get(windows.size() - 1));
        // Only laid-out rows are scanned, and each row whose text equals item is clicked. If no
        // row matches, nothing is clicked and the setting keeps its old value. The child index i
        // is passed as both position and id, which matches the adapter position only while the
        // list starts at its first row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Lets the selection's listener and the popup's dismissal run before the caller reads
        // anything.
        idle();
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, or null. The loop condition
     * stops it from descending into a ListView's own rows, and a plain View skips the loop at
     * once.
     */
    private static ListView listIn(View v) {
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) v).getChildAt(i));
            if (list != null) return list;
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    /** Chooses the language in Settings, with storage granted and room, and continues: the download it starts. */
    private static Intent chooseLanguage(SettingActivity settings, String language) {
        // Storage permission and 100 000 free blocks on the PRT directory are set before the
        // choice, so any permission or free-space check made on choosing passes.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(app.getExternalFilesDir("PRT"), 100_000, 100_000, 100_000);
        choose(settings, R.id.language_layout, language);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button is pressed, idling runs the work it posted. The
        // started intent, the download, is then taken from the activity's queue, which also
        // removes it.
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    /** A program workout indoors, with the extras TrainingProgramsFragment.startProgram puts. */
    private WorkoutActivity startWorkout(Application app) {
        // The provider is registered for MediaStore.AUTHORITY before the workout starts, so its
        // media queries reach it.
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        // The saved location, 0, matches the "location" extra below, so preference and intent
        // agree on indoors.
        PrtApplication.getPreferencesManager().saveLocation(0);
        Intent intent = new Intent(app, WorkoutActivity.class)
                .putExtra("programId", 1).putExtra("sessionId", 1).putExtra("location", 0);
        WorkoutActivity workout = endsWithTheTest(Robolectric.buildActivity(WorkoutActivity.class, intent).setup()).get();
        // Moves the clock 5 s so the workout's timed start-up work runs before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return workout;
    }

    @Test
    public void changedValuesAreSavedOnLeavingAndReadBackByTheNextWorkout() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // "km" is stored as unitPreference 1 and "Every 1 km" as feedbackFrequency 3.0, as
        // asserted below.
        choose(settings, R.id.distance_layout, "km");
        choose(settings, R.id.frequency_layout, "Every 1 km");
        settings.findViewById(R.id.countdown_layout).performClick();
        // Leaving runs the full pause–stop–destroy sequence, the point at which the values are
        // written.
        controller.pause().stop().destroy();

        // the next start reads the user from the database
        PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
        // Reloads the current user from the database, so the asserts below see what was stored and
        // not only what the activity set in memory.
        db.loadUser();
        assertEquals(1, User.getCurrentUser().getUserProfile().unitPreference);
        // A delta of 0 makes the comparison exact.
        assertEquals(3.0, User.getCurrentUser().getUserPreferences().feedbackFrequency, 0);
        WorkoutActivity workout = startWorkout(app);
        assertEquals("km", ((TextView) workout.findViewById(R.id.workout_distance_unit)).getText().toString());
        // The click on countdown_layout above turned the countdown off, so the workout opens no
        // dialog.
        assertEquals(null, ShadowDialog.getLatestDialog()); // no countdown
    }

    @Test
    public void aNewLanguageDownloadsItsVoicePackAndTheNextWorkoutSpeaksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the voice-pack host is read at each download
        server = StandInServer.start(0, folder.newFolder("server"));
        System.setProperty("prt.audio.server", server.audioUrl());

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // Only the download intent is returned; the activity is built from it by hand on the next
        // lines.
        Intent download = chooseLanguage(controller.get(), "français");
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        DownloadActivity downloading = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        // The download runs off the main thread; waitUntil polls until the activity finishes
        // itself.
        waitUntil(downloading::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(downloading).getResultCode());
        // Hands the OK result back to Settings, where the finished download's language is taken
        // up.
        shadowOf(controller.get()).receiveResult(download, Activity.RESULT_OK, null);
        // Pausing is the leaving step that saves, so the checks below see the stored language.
        controller.pause();

        assertTrue(new File(app.getExternalFilesDir("PRT"), "fr.zip").length() > 0);
        PrtApplication.getPrtDbAdapter().loadUser();
        // français is stored as 1.
        assertEquals(1, User.getCurrentUser().getUserProfile().languagePreference);
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        Device.listen();
        // Clears earlier cues, so only the workout's cues are checked.
        Device.HEARD.clear();
        startWorkout(app);
        // The list's text is the failure message, showing what was heard instead.
        assertTrue(Device.HEARD.toString(), Device.HEARD.contains("fr/intro1m"));
    }

    @Test
    public void backDuringAStalledDownloadKeepsThePackOfTheLanguageBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // German is spoken and its pack is on the phone (put there once the database's first migration has cleared
        // the packs); the voice-pack host takes the call and sends nothing
        PrtApplication.getPrtDbAdapter();
        User.getCurrentUser().getUserProfile().languagePreference = 2;
        File german = new File(app.getExternalFilesDir("PRT"), "de.zip");
        // One byte is enough, since only the file's existence is checked at the end.
        Files.write(german.toPath(), new byte[] {1});
        DownloadActivity downloading;
        // A loopback socket with a backlog of one; the try block closes it after the stalled call
        // is handled.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept() gives up with an exception after 20 s instead of hanging if no download
            // connects.
            stalled.setSoTimeout(20_000);
            System.setProperty("prt.audio.server", "http://localhost:" + stalled.getLocalPort() + "/");
            ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
            Intent download = chooseLanguage(controller.get(), "français");
            downloading = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
            // Blocks until the download's request arrives, so Back is pressed while that request
            // is open.
            Socket call = stalled.accept();
            downloading.onBackPressed();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(downloading).getResultCode());
            shadowOf(controller.get()).receiveResult(download, Activity.RESULT_CANCELED, null);
            // The cancelled result leaves German (2) as the language.
            assertEquals(2, User.getCurrentUser().getUserProfile().languagePreference);
            call.close(); // the stalled call ends, and with it the cancelled download
        }
        // The download task is read reflectively from the private field named mDownloadFileAsync.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(downloading, "mDownloadFileAsync");
        // Waits for the cancelled task to end fully, so the file check below follows its clean-up.
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(german.exists());
    }

    @Test
    public void aboutRowsOpenTheSitesInTheBrowserAndThePoliciesInTheApp() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.email_link_layout).performClick();
        // Each row starts an intent whose data string is the address; reading it removes it from
        // the queue, so the next read sees the next row's intent.
        assertEquals("http://www.app-site.example/", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.facebook_link_layout).performClick();
        assertEquals("https://www.facebook.com/ExampleAppPage", shadowOf(settings).getNextStartedActivity().getDataString());
        // The version shown must be "4.0.8".
        assertEquals("4.0.8", ((TextView) settings.findViewById(R.id.txt_version_value)).getText().toString());

        settings.findViewById(R.id.terms_layout).performClick();
        // The terms row's intent is used to build WebViewActivity, which loads the terms page into
        // its WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(settings.getString(R.string.url_term_of_use),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
