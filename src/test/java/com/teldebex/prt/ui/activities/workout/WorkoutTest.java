package com.teldebex.prt.ui.activities.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserPreferences;
import com.teldebex.prt.services.LocationService;
import com.teldebex.prt.services.StepService;
import com.teldebex.prt.tools.ContentResolverHelper;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubserver.StandInServer;

/** A coached program workout, indoors (steps) and outdoors (GPS fixes), from its start to the summary. */
public class WorkoutTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
    private final Program program = db.getPrograms().get(0);
    private final Session session = db.getSessionsForProgram(program.id).get(0);
    private Class<? extends ContentProvider> mediaStore = Device.MediaStoreWithoutMedia.class;

    @After
    public void stopServer() {
        System.clearProperty("prt.weather.server");
        if (mediaStore == Device.MediaStoreWithMusic.class) { // the next tests' phone has no music again
            Device.MediaStoreWithMusic.SONGS.clear();
            Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
            forgetPlaylists();
            PlayerState.getSingletonObject();
        }
    }

    /** The media store's playlists are read once by ContentResolverHelper and PlayerState: they read them again. */
    private static void forgetPlaylists() {
        ReflectionHelpers.setStaticField(ContentResolverHelper.class, "sPlaylists", null);
        ReflectionHelpers.setStaticField(PlayerState.class, "singletonObject", null);
    }

    /** The first session of the first program, as TrainingProgramsFragment.startProgram starts it; 0 indoor, 1 outdoor. */
    private WorkoutActivity startWorkout(int location) {
        // a phone with no music (unless a test gives it songs) and an accelerometer
        Robolectric.setupContentProvider(mediaStore, MediaStore.AUTHORITY);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the location chosen in the location dialog, as GlobalAccompanimentPresenter saves it
        PrtApplication.getPreferencesManager().saveLocation(location);
        Intent intent = new Intent(app, WorkoutActivity.class);
        intent.putExtra("programId", (int) program.id);
        intent.putExtra("sessionId", session.id);
        intent.putExtra("location", location);
        WorkoutActivity workout = endsWithTheTest(Robolectric.buildActivity(WorkoutActivity.class, intent).setup()).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return workout;
    }

    /** The intent the app started the service with, as the system gets it. */
    private Intent startedService(Class<?> service) {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && (started.getComponent() == null
                || !service.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        return started;
    }

    /** The saved session and the summary the workout opened for it. */
    private SessionInProgress savedAndSummarised(Class<? extends Activity> summaryClass) {
        SessionInProgress saved = db.getWorkoutSession(program.id, session.id);
        assertNotNull(saved);
        Intent summary = shadowOf(app).getNextStartedActivity();
        while (summary != null && !summaryClass.getName().equals(summary.getComponent().getClassName())) {
            summary = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(summary);
        assertEquals(saved.id, summary.getIntExtra("sessionInProgressId", -2));
        return saved;
    }

    @Test
    public void indoorSessionEndedEarlyIsSavedAndSummarised() {
        WorkoutActivity workout = startWorkout(0);

        workout.findViewById(R.id.workout_end_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        savedAndSummarised(PostWorkoutIndoorActivity.class);
    }

    @Test
    public void indoorSessionFedWithStepsRunsOutAndIsSavedWithTheirDistance() {
        startWorkout(0);
        Robolectric.buildService(StepService.class, startedService(StepService.class)).create().startCommand(0, 1);

        // 100 steps on the accelerometer, 25 samples (0.5 s) each
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 100 * 25; i++) {
            float swing = (float) (4.5 * Math.sin(2 * Math.PI * (i % 25) / 25.0));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[] {0, SensorManager.GRAVITY_EARTH + swing, 0}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the session's timer runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(session.durationInSeconds));

        SessionInProgress saved = savedAndSummarised(PostWorkoutIndoorActivity.class);
        assertEquals(0, saved.time, 0); // no time left
        // the profile's height of 1.779 m gives a step of 0.45 × 1.779 = 0.80 m
        assertEquals(100 * 0.80, saved.distance, 1e-9);
    }

    @Test
    public void outdoorSessionFedWithFixesIsSavedWithTheTrackAndAPhoto() throws Exception {
        // the forecast server an outdoor workout asks, as the start command points the app at it
        server = StandInServer.start(0, null);
        System.setProperty("prt.weather.server", server.weatherUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a camera app
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Main");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        WorkoutActivity workout = startWorkout(1);
        LocationService service = Robolectric.buildService(LocationService.class, startedService(LocationService.class))
                .create().get();

        // ten fixes 3 s apart, northwards along the meridian by 0.0001° each
        LocationManager gps = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 10; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(48.85 + 0.0001 * i);
            fix.setLongitude(2.35);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // paused, a photo through the camera, then End
        workout.findViewById(R.id.workout_pause_button).performClick();
        workout.findViewById(R.id.camera_button).performClick(); // the picture button's own button
        ShadowActivity.IntentForResult photo = shadowOf(workout).getNextStartedActivityForResult();
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(workout).receiveResult(photo.intent, Activity.RESULT_OK, null);
        workout.findViewById(R.id.workout_end_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SessionInProgress saved = savedAndSummarised(PostWorkoutOutdoorActivity.class);
        // 9 moves of 0.0001° of latitude at 48.85° N: 9 × 11.1207 m on the WGS84 ellipsoid
        assertEquals(100.086, saved.distance, 0.01);
        assertEquals(10, db.getPlacemarkers(saved.id, false).size());
        assertEquals(1, db.getSessionPhotos(saved.id, false).size());
    }

    @Test
    public void songsOfTheChosenPlaylistPlayAndNextAndPreviousChangeThem() throws Exception {
        for (int n = 1; n <= 3; n++) Device.MediaStoreWithMusic.SONGS.add(Device.song(app.getExternalFilesDir("Music"), n));
        mediaStore = Device.MediaStoreWithMusic.class;
        forgetPlaylists();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Device.SONG_MS, 0)); // as the device's speaker
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WorkoutActivity workout = startWorkout(0);

        // the playlist button's dialog: No music, All songs, Running songs
        workout.findViewById(R.id.workout_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lists = ((DialogFragment) workout.getSupportFragmentManager().findFragmentByTag("select_playlist_dialog"))
                .getDialog().findViewById(R.id.listview_playlists);
        lists.getAdapter().getView(2, null, lists).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView track = workout.findViewById(R.id.workout_music_track_info);
        assertEquals("Placeholder - Song 1", track.getText().toString());

        workout.findViewById(R.id.workout_playlist_right).performClick();
        assertEquals("Placeholder - Song 2", track.getText().toString());
        workout.findViewById(R.id.workout_playlist_left).performClick();
        workout.findViewById(R.id.workout_playlist_left).performClick(); // from the first song back to the last
        assertEquals("Placeholder - Song 3", track.getText().toString());
        MediaPlayer music = PlayerState.getSingletonObject().getBg_mediaplayer();
        assertEquals(DataSource.toDataSource(Device.MediaStoreWithMusic.SONGS.get(2).getPath()), shadowOf(music).getDataSource());
        assertTrue(music.isPlaying());
    }

    @Test
    public void lockedScreenTakesNoTapsUntilItsLockIsSwipedToTheTarget() {
        WorkoutActivity workout = startWorkout(0);
        View lock = workout.findViewById(R.id.lock_screen), resume = workout.findViewById(R.id.workout_resume_button);

        workout.findViewById(R.id.lock_button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        assertEquals(View.VISIBLE, lock.getVisibility());
        touch(workout.getWindow().getDecorView(), workout.findViewById(R.id.workout_pause_button), 0.5f, 0.5f, 0.5f, 0.5f);
        assertFalse(resume.isShown()); // not paused
        touch(lock, lock, 0.5f, 0.5f, 0.85f, 0.5f); // not from the lock circle
        assertEquals(View.VISIBLE, lock.getVisibility());
        touch(lock, lock, 0.5f, 0.85f, 0.85f, 0.85f); // the lock circle onto the target
        assertEquals(View.GONE, lock.getVisibility());
        touch(workout.getWindow().getDecorView(), workout.findViewById(R.id.workout_pause_button), 0.5f, 0.5f, 0.5f, 0.5f);
        assertTrue(resume.isShown()); // paused
    }

    /** A finger put down on the view at (x, y) and lifted at (x2, y2), in fractions of its size, dispatched to target. */
    private static void touch(View target, View on, float x, float y, float x2, float y2) {
        int[] at = new int[2], base = new int[2];
        on.getLocationInWindow(at);
        target.getLocationInWindow(base);
        float dx = at[0] - base[0], dy = at[1] - base[1], w = on.getWidth(), h = on.getHeight();
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dx + w * x, dy + h * y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, dx + w * x2, dy + h * y2, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, dx + w * x2, dy + h * y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the workout's window is shown, so its chronometer ticks every second
    public void statsAreSpokenEveryFiveMinutesWithoutTheOnesSwitchedOffAndHalfwayOnce() {
        UserPreferences settings = User.getCurrentUser().getUserPreferences();
        settings.feedbackFrequency = 0; // every 5 minutes
        settings.paceFeedbackEnabled = false;
        Device.listen();
        startWorkout(0);

        Device.HEARD.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(260)); // 5 minutes from the start, less the ~30 s above and ~10 s slack
        assertFalse(Device.HEARD.contains("en/time"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 300 s, spoken 5 s ahead, then 0.0 miles
        assertEquals(List.of("en/time", "en/5", "en/minutes", "en/5", "en/seconds", "en/distance", "en/0", "en/point", "en/0", "en/miles"),
                Device.HEARD.subList(Device.HEARD.indexOf("en/time"), Device.HEARD.indexOf("en/time") + 10));
        assertFalse(Device.HEARD.contains("en/pace"));

        Device.HEARD.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300)); // past half the session's 1140 s, and 10 minutes
        // the halfway cue once, at 570 s, and the stats of 10 minutes after it
        assertEquals(1, Collections.frequency(Device.HEARD, "en/halfway"));
        assertTrue(Device.HEARD.indexOf("en/halfway") < Device.HEARD.lastIndexOf("en/time"));
    }
}
