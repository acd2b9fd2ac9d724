/*
 * Drives the home screen through its real views. startHome installs a media provider with no
 * music, builds NewHomeActivity and lets the main looper run; it returns the controller so a test
 * can deliver a new intent later. complete writes completed-session rows straight into prt.db, and
 * the reset tests read them back through the adapter. okCancelDialog finds the confirmation dialog
 * inside the training programs fragment. Tests cover page switching, the drawer, the pager of a
 * finished program, the resets, a voice-pack download from a local server, and buying when no
 * store is present.
 */
package com.teldebex.prt.ui.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.AppTest;
import com.teldebex.prt.activities.HistoryActivity;
import com.teldebex.prt.activities.PromoActivity;
import com.teldebex.prt.activities.TotalTrainerActivity;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.User;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.allow.allow_accelerometer.AllowAccelerometerActivity;
import com.teldebex.prt.ui.activities.audio_load.DownloadActivity;
import com.teldebex.prt.ui.activities.contact_us.ContactUsActivity;
import com.teldebex.prt.ui.activities.home.training_programs.TrainingProgramsFragment;
import com.teldebex.prt.ui.activities.profile.ProfileActivity;
import com.teldebex.prt.ui.activities.settings.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StandInServer;

/**
 * Home: its two pages, the navigation drawer, the training program cards with their sessions and
 * resets, and buying with no Play Store on the phone.
 */
public class HomeTest extends AppTest {

    /**
     * Every test opens home through here, so each one sees only the "no music" choice.
     */
    private static ActivityController<NewHomeActivity> startHome() {
        // a phone with no music: the playlist choice offers only "no music"
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class,
                NewHomeActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Marks program sessions completed, as the end of a workout does. */
    private static void complete(int programId, int... sessionIds) {
        Application app = RuntimeEnvironment.getApplication();
        // Built only for its side effect of creating the database; the open below has no create
        // flag and needs the file to exist.
        new PrtDbAdapter(app);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("prt.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            for (int sessionId : sessionIds) {
                ContentValues values = new ContentValues();
                values.put("programId", programId);
                values.put("sessionId", sessionId);
                values.put("completed", 1);
                // Only program, session and completed are set; every other column keeps its
                // default.
                db.insert("sessionInProgress", null, values);
            }
        }
    }

    private static View card(NewHomeActivity home, int cardId) {
        return home.findViewById(cardId);
    }

    @Test
    public void opensOnTheLastWorkoutTypePageAndTabsSwitchPages() {
        // Workout type 0 is the Just run page, so home should open on page 0.
        PrtApplication.getPreferencesManager().putInt("lastWorkoutType", 0);
        NewHomeActivity home = startHome().get();
        ViewPager2 pages = home.findViewById(R.id.viewPager);
        assertEquals(0, pages.getCurrentItem());

        // Tapping the training program tab switches the pager to page 1.
        click(home.getWindow().getDecorView(), R.id.textview_training_program);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After swiping back to page 0, the Just run tab label turns black, the colour of the
        // selected tab.
        assertEquals(home.getColor(R.color.black), ((TextView) home.findViewById(R.id.textview_just_run)).getCurrentTextColor());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        NewHomeActivity home = startHome().get();
        RecyclerView rows = home.findViewById(R.id.rec_left_drawer);
        Class<?>[] screens = {TotalTrainerActivity.class, HistoryActivity.class, SettingActivity.class,
                ProfileActivity.class, ContactUsActivity.class};
        for (int row = 0; row < screens.length; row++) {
            // The screens start at adapter position 2, so the first two drawer rows are skipped;
            // each tap is checked against the next started activity.
            rows.findViewHolderForAdapterPosition(row + 2).itemView.performClick();
            assertEquals(screens[row].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        TotalTrainerActivity trainer = Robolectric.buildActivity(TotalTrainerActivity.class).setup().get();
        RecyclerView trainerRows = trainer.findViewById(R.id.rec_left_drawer);
        // In the trainer's drawer, position 1 leads back to home.
        trainerRows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(NewHomeActivity.class.getName(),
                shadowOf(trainer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFinishedSessionShowsItsProgramAtTheNextSession() {
        ActivityController<NewHomeActivity> home = startHome();
        // The row is written after home was created, so only the new intent below makes home pick
        // it up.
        complete(2, 13);
        home.newIntent(NewHomeActivity.createIntent(home.get(), 2, 13));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager sessions = card(home.get(), R.id.cutview_5k).findViewById(R.id.viewpager_workout_description);
        // The 5k card's session pager is expected at item 1, not at its first page.
        assertEquals(1, sessions.getCurrentItem());
    }

    @Test
    public void resetOfACompletedSessionAsksFirstAndThenClearsItsProgress() {
        // Sessions 1 and 2 done, so the card's title moves to the next one, Day 3.
        complete(1, 1, 2);
        NewHomeActivity home = startHome().get();
        View mile = card(home, R.id.cutview_1mile);
        click(mile, R.id.textview_title);
        assertEquals("1 Mile, Week 1, Day 3", ((TextView) mile.findViewById(R.id.textview_title)).getText().toString());
        // The left button steps back to Day 2, a completed session, whose Start offers a reset.
        click(mile, R.id.imageview_left_button);

        click(mile, R.id.textview_start);
        click(okCancelDialog(home).getDialog().getWindow().getDecorView(), R.id.ok_cancel_dialog_cancel);
        // Cancel leaves both completed sessions in place.
        assertEquals(Arrays.asList(1, 2), new PrtDbAdapter(home).getCompletedSessionsIdsForProgram(1));
        click(mile, R.id.textview_start);
        click(okCancelDialog(home).getDialog().getWindow().getDecorView(), R.id.ok_cancel_dialog_ok);
        // OK clears only the shown session, 2, and keeps session 1.
        assertEquals(Arrays.asList(1), new PrtDbAdapter(home).getCompletedSessionsIdsForProgram(1));
    }

    @Test
    public void aMissingVoicePackIsDownloadedFromItsHostBeforeTheSessionStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0, Files.createTempDirectory("server").toFile());
        try {
            System.setProperty("prt.audio.server", server.audioUrl());
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Gives the PRT storage directory 100 000 blocks, all free, so the free-space check
            // before downloading passes.
            ShadowStatFs.registerStats(app.getExternalFilesDir("PRT"), 100_000, 100_000, 100_000);
            NewHomeActivity home = startHome().get();
            // French chosen in the settings, its voice pack not on the phone
            User.getCurrentUser().getUserProfile().languagePreference = 1;
            // Location 0 is indoors, which decides the screen that follows the download.
            PrtApplication.getPreferencesManager().saveLocation(0);
            View mile = card(home, R.id.cutview_1mile);
            click(mile, R.id.textview_title);
            click(mile, R.id.textview_start);

            Intent download = shadowOf(home).getNextStartedActivity();
            assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
            DownloadActivity downloading = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
            // The download runs off the main thread; the test waits until the download screen
            // finishes itself.
            waitUntil(downloading::isFinishing);
            assertTrue(new File(app.getExternalFilesDir("PRT"), "fr.zip").length() > 0);
            // The download screen's result is handed back to home by hand, as the system would on
            // return.
            shadowOf(home).receiveResult(download, shadowOf(downloading).getResultCode(), shadowOf(downloading).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            // the same session goes on: indoors, to the motion-sensor screen
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(AllowAccelerometerActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            System.clearProperty("prt.audio.server");
        }
    }

    @Test
    public void resetAllOfACompletedProgramAsksFirstAndThenClearsItsProgress() {
        // All 12 sessions of program 1 are done, so Start on the card asks to reset the whole
        // program.
        complete(1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        NewHomeActivity home = startHome().get();
        View mile = card(home, R.id.cutview_1mile);
        click(mile, R.id.textview_title);
        click(mile, R.id.textview_start);
        click(okCancelDialog(home).getDialog().getWindow().getDecorView(), R.id.ok_cancel_dialog_ok);
        // OK empties the program's progress and the card goes back to its first session.
        assertEquals(Arrays.asList(), new PrtDbAdapter(home).getCompletedSessionsIdsForProgram(1));
        assertEquals("1 Mile, Week 1, Day 1", ((TextView) mile.findViewById(R.id.textview_title)).getText().toString());
    }

    /**
     * Returns null when no TrainingProgramsFragment is attached.
     */
    private static TrainingProgramsFragment trainingPrograms(NewHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainingProgramsFragment) return (TrainingProgramsFragment) fragment;
        }
        return null;
    }

    private static DialogFragment okCancelDialog(NewHomeActivity home) {
        // The dialog is shown through the fragment's child manager, not the activity's, so it must
        // be looked up there.
        return (DialogFragment) trainingPrograms(home).getChildFragmentManager().findFragmentByTag("okCancelDialog");
    }

    @Test
    public void withNoStoreNothingBecomesPurchasedAndPromoChoicesBuyNothing() {
        NewHomeActivity home = startHome().get();
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, PromoActivity.createIntent(home, 2)).setup().get();
        // With no store there is no price, so the button text ends right after "Buy for".
        assertEquals("Buy for ", ((TextView) promo.findViewById(R.id.buy_program_button)).getText().toString());
        promo.findViewById(R.id.all_programs_button).performClick();
        // The promo's result intent is passed to the fragment by hand, as if the promo screen had
        // returned it.
        trainingPrograms(home).onActivityResult(1234, Activity.RESULT_OK, shadowOf(promo).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.already_purchased), ShadowToast.getTextOfLatestToast());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("prt.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor purchased = db.rawQuery("SELECT count(*) FROM program WHERE isPurchased = ?", new String[] {"1"})) {
            purchased.moveToFirst();
            assertEquals(0, purchased.getInt(0));
        }
    }
}
