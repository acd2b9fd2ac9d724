/*
 * Runs the Profile screen with Robolectric against StandInServer, a local Parse-speaking server
 * started fresh for each test with its data in a temporary folder. Sign-up, avatar files and the
 * database backup therefore really travel over the network. startPhone must run before anything
 * touches the application: the server URL goes into the prt.parse.server property first, and with
 * lazy loading the application is only created by RuntimeEnvironment.getApplication. Tests sign up
 * through UserManager, open ProfileActivity and click through its views and dialogs. They then
 * check the screen, the database read back through PrtDbAdapter, or the server's parse-data.json,
 * waiting with waitUntil for background work and idling the main looper for posted work.
 */
package com.teldebex.prt.ui.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseFile;
import com.squareup.picasso.PicassoProvider;
import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.ui.activities.sign.SignActivity;
import com.teldebex.prt.ui.activities.sign.SignView;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * Drawer -> Profile: the header (name, avatar from a Parse URL and from the picker), the pickers
 * with the question on leaving, the Stats tab over saved workouts, and log in / log out. The app
 * talks to the stand-in Parse server, as on a phone.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the avatar's colour is checked
public class ProfileTest extends AppTest {
    /**
     * Holds the server's data and the picked files; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File serverData;
    private Application app;

    @Before
    public void startPhone() throws Exception {
        serverData = folder.newFolder("server");
        // A new server over an empty folder for each test keeps accounts and backups from carrying
        // over between tests.
        server = StandInServer.start(0, serverData);
        System.setProperty("prt.parse.server", server.parseUrl());
        // This call comes after the property is set because, with lazy loading, it is what creates
        // the application.
        app = RuntimeEnvironment.getApplication();
        // created with the app's process, as the system does for the providers in the manifest
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void signUp() throws InterruptedException {
        // The sign-up completes in the background, so the wait below must finish before a test
        // uses the account.
        new UserManager(null).createUserWithEmail("ann@example.com", "secret123", "Ann", "Runner");
        // done when UserManager has stored the names of the new account
        waitUntil(() -> !User.getCurrentUser().isAnonymous() && "Ann".equals(User.getCurrentUser().getUserProfile().firstname));
    }

    private static ProfileActivity openProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Runs the work the activity and its fragments posted during setup, so views are filled
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int avatarColor(ImageView avatar) {
        // Returns 0 while no bitmap is set; 0 is transparent and never equals GREEN or BLUE, so a
        // poll on the colour keeps going.
        if (!(avatar.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Only the centre pixel is compared, so a scaled or cropped picture still matches.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static byte[] png(int color) {
        // PNG is lossless, so a solid 16 × 16 square decodes back to exactly this colour.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String read(File file) {
        try {
            // A missing or unreadable file reads as empty, so contains checks come out false until
            // the server has written the file.
            return file.exists() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void headerShowsTheNameAndAParseAvatarAndAPickedAvatarIsKept() throws Exception {
        signUp();
        // The file is uploaded first so that its URL points at the server.
        ParseFile file = new ParseFile("avatar.png", png(Color.GREEN));
        file.save();
        // the picture a Facebook sign-in stores (ParseWrapper.getFacebookInfo)
        User.getCurrentUser().getUserProfile().setAvatarUrl(file.getUrl());

        ProfileActivity profile = openProfile();
        assertEquals(app.getString(R.string.logged_in), text(profile, R.id.textview_header));
        // First and last names are shown on two lines.
        assertEquals("Ann\nRunner", text(profile, R.id.textview_name));
        ImageView avatar = profile.findViewById(R.id.imageview_avatar);
        // The image at the URL loads in the background, so the colour is polled.
        waitUntil(() -> avatarColor(avatar) == Color.GREEN);

        click(profile.getWindow().getDecorView(), R.id.imageview_avatar);
        // Clicking the avatar starts a GET_CONTENT picker for a result, which the test answers
        // itself below.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = folder.newFile("picked.png");
        FileUtils.writeByteArrayToFile(picked, png(Color.BLUE));
        // The result carries a file Uri to a blue PNG, the way a picker app hands back its choice.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Once processed, the picked image is kept as a string on the profile, and only then must
        // the view show blue.
        waitUntil(() -> User.getCurrentUser().getUserProfile().getAvatarStringBitmap() != null);
        assertEquals(Color.BLUE, avatarColor(avatar));
        // the next start reads the profile back from the database, with the picked avatar
        String pickedAvatar = User.getCurrentUser().getUserProfile().getAvatarStringBitmap();
        // Reading the profile back from the database must leave the same avatar string on the
        // current user.
        PrtApplication.getPrtDbAdapter().getCurrentUserProfile();
        assertEquals(pickedAvatar, User.getCurrentUser().getUserProfile().getAvatarStringBitmap());
    }

    @Test
    public void aChangedWeightAsksOnLeavingThenIsSavedAndBackedUp() throws Exception {
        signUp();
        ProfileActivity profile = openProfile();
        click(profile.getWindow().getDecorView(), R.id.layout_weight_container);
        Fragment profileTab = profile.getSupportFragmentManager().getFragments().get(0);
        DialogFragment picker = (DialogFragment) profileTab.getChildFragmentManager().findFragmentByTag("Weight");
        // 150 lbs is the default profile's weight; the list starts at 70 lbs
        NumberPicker wheel = picker.getDialog().findViewById(R.id.picker);
        // Index 80 is 150 lbs, so index n stands for n + 70 lbs and 90 is 160 lbs.
        assertEquals(80, wheel.getValue());
        wheel.setValue(90);
        // Dismissing the picker changes the screen only; nothing is saved yet.
        picker.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("160.0 lbs", text(profile, R.id.textview_weight));

        profile.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back with an unsaved change shows the save question instead of closing the screen.
        assertFalse(profile.isFinishing());
        File parseData = new File(serverData, "parse-data.json");
        // Nothing has been backed up yet, because the backup waits for Save.
        assertFalse(read(parseData).contains("databaseDataAndroid"));
        DialogFragment save = (DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(SaveDialogFragment.class.getSimpleName());
        click(save.getDialog().getWindow().getDecorView(), R.id.button_save);
        // Save closes the screen and stores 160 lbs in kilograms: 160 × 0.45359 ≈ 72.57.
        assertTrue(profile.isFinishing());

        // what the next start reads
        assertEquals(72.57, PrtApplication.getPrtDbAdapter().getCurrentUserProfile().weight, 0.01);
        // the cloud backup of the database, to the user's PRTDatabaseBackup
        waitUntil(() -> read(parseData).contains("databaseDataAndroid"));
    }

    /** Stores a finished workout as WorkoutActivity.saveSessionState / saveSessionInDb do. */
    private static void saveWorkout(String table, long timerMs, double meters, double calories) {
        // Called only to open the app's database, so prt.db and its tables exist before the file
        // is opened directly.
        PrtApplication.getPrtDbAdapter();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("prt.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            ContentValues values = new ContentValues();
            values.put("completed", 1);
            values.put("timer", timerMs);
            values.put("distance", meters);
            // Pace is stored in milliseconds per metre, as the app keeps it.
            values.put("pace", timerMs / meters);
            values.put("calories", calories);
            values.put("completionDate", System.currentTimeMillis() - 60_000);
            db.insert(table, null, values);
        }
    }

    @Test
    public void statsTabShowsTheSumsOfTheSavedWorkouts() {
        // a program session (30:00, 3000.5 m) and a just run (21:01, 4210.37 m), 68 kg
        saveWorkout("sessionInProgress", 1_800_000, 3000.5, 211);
        // There is one row in each table, and the Stats tab adds program sessions and just-run
        // sessions together.
        saveWorkout("justRunSession", 1_261_000, 4210.37, 297);

        ProfileActivity profile = openProfile();
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the Stats page build and bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = profile.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.recyclerview);
        List<String> values = new ArrayList<>();
        // Only the rows laid out on screen are children, which covers the four values checked. The
        // totals are 3000.5 + 4210.37 = 7210.87 m ≈ 4.48 mi; 1,800,000 + 1,261,000 ms = 51:01; and
        // 211 + 297 = 508 cal. The mean pace is about 449.7 ms/m × 1609.344 m ≈ 723.7 s, shown as
        // 12:04 per mile.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            values.add(((TextView) row.findViewById(R.id.textview_value)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textview_unit)).getText());
        }
        // miles by default; the pace is the mean of the sessions' paces (599.9 and 299.5 ms/m)
        assertEquals(List.of("4.48 mi", "0:51:01 h", "508 cal", "12:04 /mi"), values);
    }

    @Test
    public void logInOpensSignInAndTheMenuLogsOutToAnAnonymousUser() throws Exception {
        // No one has signed up yet, so the profile opens for the anonymous user with a login
        // button.
        ProfileActivity anonymous = openProfile();
        click(anonymous.getWindow().getDecorView(), R.id.textview_login);
        Intent signIn = shadowOf(anonymous).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), signIn.getComponent().getClassName());
        // -1 is no ordinal, so a missing start extra fails.
        assertEquals(SignView.States.SIGN_IN.ordinal(), signIn.getIntExtra("start", -1));

        signUp();
        ProfileActivity profile = openProfile();
        click(profile.getWindow().getDecorView(), R.id.imageview_menu);
        DialogFragment menu = (DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(LogoutDialogFragment.class.getSimpleName());
        // "Delete account" asks first; Cancel keeps the account
        click(menu.getDialog().getWindow().getDecorView(), R.id.button_delete_account);
        // The confirmation is a plain AlertDialog rather than a fragment, so it is found as the
        // latest dialog shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_account_alert),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button is Cancel; after idling, the user must still be signed in.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(User.getCurrentUser().isAnonymous());

        click(profile.getWindow().getDecorView(), R.id.imageview_menu);
        menu = (DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(LogoutDialogFragment.class.getSimpleName());
        // Log out finishes in the background, and the wait ends when the header shows the
        // not-logged-in text with its colons removed.
        click(menu.getDialog().getWindow().getDecorView(), R.id.button_logout);
        waitUntil(() -> text(profile, R.id.textview_header).equals(
                app.getString(R.string.not_logged_in).replaceAll(":", "")));
        assertTrue(User.getCurrentUser().isAnonymous());
        // Once logged out, the screen offers login again and hides the account menu.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.textview_login).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.imageview_menu).getVisibility());
    }
}
