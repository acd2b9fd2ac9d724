/*
 * Walks the program menu, a program's session description and Just Run through to the intent they
 * start. Views move their animations on only while being drawn, so play draws the window onto a
 * bitmap every 50 ms of looper time. This file's click runs a second of that after each tap.
 * Before each test, a MediaStore provider from Device.MediaStoreWithoutMedia is installed. State
 * passes between steps through the preferences manager and the database.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The program list, a program's session description and Just Run, up to the workout they start. */
public class ProgramScreensTest extends AppTest {

    @Before
    public void phoneWithNoMusic() {
        // Registered under MediaStore's authority before each test, so media queries reach this
        // provider.
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
    }

    /** Lets the screen's animations run for ms: views animate only as they are drawn. */
    private static void play(Activity screen, long ms) {
        View window = screen.getWindow().getDecorView();
        // Needs a laid-out window: createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // One frame per 50 ms: 1000 ms gives 20 frames, and a remainder still gets one, so 60 ms
        // gives 2.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Animations take their time from AttachInfo's mDrawingTime; setting it to the
            // advanced uptime moves each frame on.
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            window.draw(canvas);
        }
    }

    private static void click(Activity screen, View view) {
        // Tap, then a second of drawn frames so the screen's animations finish before the next
        // step.
        view.performClick();
        play(screen, 1000);
    }

    @Test
    public void aProgramButtonOpensItsSessionsOnceTheMenuHasLeftOrGoesOnToItsNextSession() {
        // gpsScreen true means the location screen has already been seen.
        PrtApplication.getPreferencesManager().putBoolean("gpsScreen", true);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Three seconds let the menu's opening animations finish before the tap.
        play(menu, 3000);

        click(menu, menu.findViewById(R.id.btn_5k));

        // The 5K button stores program 2.
        assertEquals(2, PrtApplication.getPreferencesManager().getInt("programId", 0));
        assertEquals(WorkoutDescriptionActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // without the location screen seen, it goes there with the program's first session not yet done
        PrtApplication.getPreferencesManager().putBoolean("gpsScreen", false);
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        play(menu, 3000);
        click(menu, menu.findViewById(R.id.btn_5k));

        // The started intent carries the next session as a Serializable: program 2, week 1, day 1.
        Session next = (Session) shadowOf(menu).getNextStartedActivity().getSerializableExtra("session");
        assertEquals(List.of(2, 1, 1), List.of(next.programId, next.week, next.day));
    }

    @Test
    public void aCompletedSessionIsResetAndThenStartedIndoors() {
        // A completed program 1 session, so the description opens on week 1, day 2.
        SavedWorkouts.programSession();
        PrtApplication.getPreferencesManager().putInt("programId", 1);
        WorkoutDescriptionActivity screen = Robolectric.buildActivity(WorkoutDescriptionActivity.class,
                WorkoutDescriptionActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        play(screen, 2000);
        TextView date = screen.findViewById(R.id.workout_description_date);
        assertEquals("WEEK 1 / DAY 2", date.getText().toString());

        // The left arrow moves back to the completed session, and starting it first asks for a
        // reset.
        click(screen, screen.findViewById(R.id.workout_description_training_data_left));
        View button = screen.findViewById(R.id.workout_description_start_training_button_container);
        click(screen, button);
        click(screen, dialogView(screen, "okCancelDialog", R.id.ok_cancel_dialog_ok));
        // After OK, the session is no longer completed.
        assertFalse(PrtApplication.getPrtDbAdapter().isProgramSessionCompleted(1, 1));
        click(screen, screen.findViewById(R.id.workout_description_location_container));
        click(screen, dialogView(screen, "select_location_dialog", R.id.layout_location_indoor));
        click(screen, button);

        Intent workout = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals(1, workout.getIntExtra("sessionId", 0));
        // 0 means indoor; each default differs from the expected value, so a missing extra fails.
        assertEquals(0, workout.getIntExtra("location", 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void justRunStartsAWorkoutWithoutProgramAtTheChosenLocation() {
        JustRunActivity screen = Robolectric.buildActivity(JustRunActivity.class).setup().get();
        play(screen, 1000);

        click(screen, screen.findViewById(R.id.workout_description_location_container));
        click(screen, dialogView(screen, "select_location_dialog", R.id.layout_location_indoor));
        assertEquals(screen.getString(R.string.indoor),
                ((TextView) screen.findViewById(R.id.workout_description_location_text)).getText().toString());
        click(screen, screen.findViewById(R.id.workout_description_start_training_button_container));

        Intent workout = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        // -1 as program id marks a workout without a program; the chosen location is also kept in
        // preferences.
        assertEquals(-1, workout.getIntExtra("programId", 0));
        assertEquals(0, workout.getIntExtra("location", 1));
        assertEquals(0, PrtApplication.getPreferencesManager().getLocation());
    }
}
