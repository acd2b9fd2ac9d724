/*
 * Exercises the saved-workout stats screen, PostWorkoutActivity in TRAINING_STATS mode for a
 * session from SavedWorkouts, and the screens it leads to. Each test opens the screen through
 * statsOf and open and acts through its dialogs, found by fragment tag. It then checks the
 * database, the next started intent or a toast. The map cannot get a real map here, so recorder
 * builds proxies of the map interfaces that collect each polyline and marker drawn. Sharing is
 * followed across activities by feeding each started intent into the next screen that Robolectric
 * builds.
 */
package com.teldebex.prt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.NativeProtocol;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.internal.maps.zzi;
import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.SessionInProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved workout's stats screen (note, rating, edit, delete, split stats, share by mail) and its
 * route map.
 */
public class PostWorkoutScreensTest extends AppTest {

    /**
     * The stats screen takes the session's database id and its display mode as extras.
     */
    private static Intent statsOf(SessionInProgress session) {
        return new Intent(RuntimeEnvironment.getApplication(), PostWorkoutActivity.class)
                .putExtra("sessionInProgressId", session.id)
                .putExtra("postWorkoutMode", PostWorkoutActivity.TRAINING_STATS);
    }

    private static PostWorkoutActivity open(Intent intent) {
        PostWorkoutActivity screen = Robolectric.buildActivity(PostWorkoutActivity.class, intent).setup().get();
        // Idling runs the work the screen posted while opening before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void noteAndRatingAreSavedInTheDatabase() {
        SessionInProgress session = SavedWorkouts.programSession();
        PostWorkoutActivity screen = open(statsOf(session));

        // The note's field and button sit inside the fragment tagged add_see_note_dialog.
        click(screen.findViewById(R.id.post_workout_note_container));
        ((EditText) dialogView(screen, "add_see_note_dialog", R.id.add_see_note_edittext)).setText("Windy at the turn");
        click(dialogView(screen, "add_see_note_dialog", R.id.add_see_note_bottom_button));
        click(screen.findViewById(R.id.post_workout_rate_container));
        View choices = dialogView(screen, "rate_run_dialog", R.id.layout_rate_run_items);
        // The rating is picked by its label text, and rocked_it is stored as 1.
        click(firstWithText(choices, screen.getString(R.string.rocked_it)));

        // Read back from the database, not the screen.
        SessionInProgress saved = PrtApplication.getPrtDbAdapter().getSessionInProgress(session.id);
        assertEquals("Windy at the turn", saved.note);
        assertEquals(1, saved.rating);
        // Once a note exists, its label changes to see_note.
        assertEquals(screen.getString(R.string.see_note),
                ((TextView) screen.findViewById(R.id.post_workout_note_label)).getText().toString());
    }

    private static View firstWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects the views under root whose text contains the string, ignoring
        // case; get(0) fails the test when nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The toolbar's menu button and a choice in its share / edit / delete dialog. */
    private static void chooseFromMenu(PostWorkoutActivity screen, int choice) {
        // The share, edit and delete choices are in the fragment tagged share_edit_delete_dialog.
        click(screen.findViewById(R.id.menu_post_workout));
        click(dialogView(screen, "share_edit_delete_dialog", choice));
    }

    @Test
    public void anEditedDistanceIsSavedWithItsPace() {
        SessionInProgress session = SavedWorkouts.programSession();
        PostWorkoutActivity screen = open(statsOf(session));

        chooseFromMenu(screen, R.id.share_edit_delete_edit_container);
        ((EditText) screen.findViewById(R.id.edit_run_distance)).setText("2");
        click(screen.findViewById(R.id.post_workout_bottom_button));

        SessionInProgress saved = PrtApplication.getPrtDbAdapter().getSessionInProgress(session.id);
        // 2 mi × 1609.344 m = 3218.69 m.
        assertEquals(3218.69, saved.distance, 0.01);
        // Pace is kept as ms per metre: 1,140,000 ms / 3218.69 m ≈ 354.2, which per mile is 19 min
        // / 2 = 9:30.
        assertEquals(1140000 / 3218.69, saved.pace, 0.01);
        assertEquals("9:30", ((TextView) screen.findViewById(R.id.post_workout_pace)).getText().toString());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheWorkoutWithItsRoute() {
        SessionInProgress session = SavedWorkouts.programSession();
        PostWorkoutActivity screen = open(statsOf(session));

        chooseFromMenu(screen, R.id.share_edit_delete_delete_container);
        // Delete asks through okCancelDeleteDialog, and only its OK is clicked here.
        click(dialogView(screen, "okCancelDeleteDialog", R.id.ok_cancel_dialog_ok));

        assertNull(PrtApplication.getPrtDbAdapter().getSessionInProgress(session.id));
        // The route's placemarkers go with the session.
        assertTrue(PrtApplication.getPrtDbAdapter().getPlacemarkers(session.id, false).isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void turningThePhoneSidewaysOpensSplitStats() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so getDefaultSensor finds one, both for the screen and for the
        // events below.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PostWorkoutActivity screen = open(statsOf(SavedWorkouts.programSession()));

        float g = SensorManager.GRAVITY_EARTH;
        // Gravity first along y, phone upright, then along x, phone on its side; the change to
        // sideways starts the split stats.
        for (float[] gravity : new float[][] {{0, g, 0}, {g, 0, 0}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(gravity).build());
        }

        Intent split = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplitStatActivity.class.getName(), split.getComponent().getClassName());
        // The default is true, so only an explicit false passes: the screen records that no button
        // opened it.
        assertFalse(split.getBooleanExtra(PostWorkoutActivity.BY_BUTTON, true));
    }

    @Test
    public void shareByMailHandsTheWorkoutToTheMailApp() {
        Application app = RuntimeEnvironment.getApplication();
        // A mail activity whose filter accepts ACTION_SEND of message/rfc822, so the share code
        // finds a mail app.
        ComponentName mail = new ComponentName("com.android.email", "com.android.email.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("message/rfc822");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The MIME type is checked by addDataType; a malformed one fails the test here.
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        PostWorkoutActivity screen = open(statsOf(SavedWorkouts.programSession()));

        // In this mode the bottom button opens the share dialog.
        click(screen.findViewById(R.id.post_workout_bottom_button));
        click(dialogView(screen, "share_dialog", R.id.share_dialog_mail));
        // The intent the stats screen started is handed to a new ShareEdit, which starts a
        // chooser.
        ShareEdit share = Robolectric.buildActivity(ShareEdit.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The mail intent is wrapped inside the chooser as EXTRA_INTENT.
        Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.email", message.getPackage());
        String text = message.getStringExtra(Intent.EXTRA_TEXT);
        // 1.5 mi in 19 minutes is 12:40 per mile; the full text is the failure message.
        assertTrue(text, text.contains("Distance: 1.5 mi") && text.contains("Pace: 12:40 / mi"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void theMapDrawsTheRouteFromTheSavedPlacemarkers() {
        SessionInProgress session = SavedWorkouts.programSession();
        HistoryMapActivity map = Robolectric.buildActivity(HistoryMapActivity.class,
                new Intent().putExtra("sessionInProgressId", session.id)).setup().get();
        // The title shows the session's 1.50 mi.
        assertEquals("DISTANCE: 1.50 MI", ((TextView) map.findViewById(R.id.txt_distance_title)).getText().toString());

        // Play services never call onMapReady here: the map hands it a map that records what is drawn
        List<Object> drawn = new ArrayList<>();
        // The bitmap factory and the map both get recorders sharing one list, so shapes are kept
        // in drawing order.
        BitmapDescriptorFactory.zza(recorder(zzi.class, drawn));
        map.onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class, drawn)));

        int blue = map.getColor(R.color.light_blue);
        int orange = map.getColor(R.color.orange_button_background);
        List<Integer> colors = new ArrayList<>();
        List<Double> markers = new ArrayList<>();
        // Only polyline colours and marker latitudes are compared.
        for (Object shape : drawn) {
            if (shape instanceof PolylineOptions) colors.add(((PolylineOptions) shape).getColor());
            if (shape instanceof MarkerOptions) markers.add(((MarkerOptions) shape).getPosition().latitude);
        }
        // offsets 0, 0, 300, 345, 465: the colour changes where the stage does
        assertEquals(List.of(blue, orange, blue, orange, orange), colors);
        // Two markers: one four steps of 0.0013 north of 40.7812, then one at 40.7812.
        assertEquals(List.of(40.7812 + 4 * 0.0013, 40.7812), markers);
    }

    /** A Play services interface whose calls keep their options arguments and answer with more recorders. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<Object> drawn) {
        // Each call through the proxy goes to this handler, whatever the method.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Only one-argument calls with polyline or marker options are recorded, in call order.
            if (args != null && args.length == 1
                    && (args[0] instanceof PolylineOptions || args[0] instanceof MarkerOptions)) drawn.add(args[0]);
            Class<?> result = method.getReturnType();
            // Interface results become further recorders, so chained calls on them also record
            // instead of hitting null.
            if (result.isInterface()) return recorder(result, drawn);
            // Primitive results get false or zero, since null would throw on unboxing; any other
            // type returns null.
            if (result == boolean.class) return false;
            if (result == int.class) return 0;
            if (result == float.class) return 0f;
            return null;
        });
    }

    @Test
    public void shareToFacebookOpensItsShareDialogWithTheRunStory() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        SessionInProgress run = SavedWorkouts.justRun();
        // "Facebook" as the target, for the just run's id.
        ShareEdit share = Robolectric.buildActivity(ShareEdit.class,
                ShareEdit.createIntent(app, "Facebook", true, run.id)).setup().get();
        // ShareEdit hands Facebook sharing on to FacebookShareEdit.
        Intent edit = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookShareEdit.class.getName(), edit.getComponent().getClassName());

        FacebookShareEdit facebook = Robolectric.buildActivity(FacebookShareEdit.class, edit).setup().get();
        // The share dialog is started for a result; its arguments are a Bundle under METHOD_ARGS,
        // holding "params".
        Intent dialog = shadowOf(facebook).getNextStartedActivityForResult().intent;
        Bundle params = dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("fitness.runs", params.getString("action_type"));
        String story = params.getString("action_properties");
        // 3.11 mi and 1800 s, the just run's 30 minutes, in the story's JSON.
        assertTrue(story, story.contains("\"title\":\"Just run\"") && story.contains("\"distance:value\":3.11")
                && story.contains("\"duration:value\":1800"));
        // Facebook's answer, posted: the screen says so and closes
        shadowOf(facebook).receiveResult(dialog, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog, new Bundle(), null));
        // The OK result that NativeProtocol builds for that dialog makes the screen toast success
        // and finish.
        assertEquals(app.getString(R.string.message_sent_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(facebook.isFinishing());
    }
}
