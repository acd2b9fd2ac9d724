/*
 * Runs a Just run end to end through the real screens and checks the saved session, its route and
 * its summary and history rows. justRunPage opens home on the Just run page with a location
 * chosen. runAndEnd then presses Start and Allow, runs the workout, feeds optional GPS fixes
 * through the location service, ends the workout and returns the summary's intent. next drains the
 * started activities or services until it finds one for the wanted class. For the map,
 * playServices builds proxies that record every call in mapCalls, and argumentOf reads the
 * recorded arguments back, so the test can invoke the callbacks itself.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.HistoryActivity;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.services.LocationService;
import com.teldebex.prt.start.Device;
import com.teldebex.prt.ui.activities.allow.allow_accelerometer.AllowAccelerometerActivity;
import com.teldebex.prt.ui.activities.allow.allow_gps.AllowGpsActivity;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Just run from home: Start, the allow screen, the workout with program -1, its summary and the
 * history; and the "my location" marker, with the map and the fused location driven by hand since
 * Play services never call back here.
 */
public class JustRunTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Home, opened on the Just run page (the last workout was one), with the location chosen. */
    private JustRunFragment justRunPage(int location) {
        Robolectric.setupContentProvider(Device.MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        PrtApplication.getPreferencesManager().putInt("lastWorkoutType", 0);
        PrtApplication.getPreferencesManager().saveLocation(location);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                NewHomeActivity.createIntent(app)).setup().get();
        // A zero duration runs only the tasks already due, such as fragment commits.
        idle(Duration.ZERO);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JustRunFragment) return (JustRunFragment) fragment;
        }
        return null;
    }

    /** Start, Allow on the allow screen, the workout run for a while and ended: the summary's intent. */
    private Intent runAndEnd(int location, Class<? extends Activity> allowScreen, double... route) {
        justRunPage(location).getView().findViewById(R.id.textview_start).performClick();
        // The allow screen is built from the intent home actually started, which next fails on if
        // it is absent.
        Activity allow = Robolectric.buildActivity(allowScreen, next(allowScreen)).setup().get();
        allow.findViewById(R.id.textview_allow).performClick();
        Intent workoutIntent = next(WorkoutActivity.class);
        // Program -1 in the workout intent is what marks the workout as a Just run.
        assertEquals(-1, workoutIntent.getIntExtra("programId", 0));
        WorkoutActivity workout = endsWithTheTest(Robolectric.buildActivity(WorkoutActivity.class, workoutIntent).setup()).get();
        // Ten seconds of main-looper time let the workout's timer advance before any fix or the
        // end.
        idle(Duration.ofSeconds(10));
        if (route.length > 0) {
            // Fixes go through the location service the workout started, so they reach the app the
            // way real GPS updates would.
            LocationService gps = Robolectric.buildService(LocationService.class, next(LocationService.class)).create().get();
            // The route is flat latitude, longitude pairs, hence the step of two.
            for (int i = 0; i < route.length; i += 2) {
                Location fix = new Location("gps");
                fix.setLatitude(route[i]);
                fix.setLongitude(route[i + 1]);
                // Each fix claims 5 m accuracy.
                fix.setAccuracy(5);
                shadowOf((LocationManager) gps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                // One second passes after each fix, so the fixes arrive at distinct times.
                idle(Duration.ofSeconds(1));
            }
        }
        // The workout is paused before End is pressed, as a user would do.
        workout.findViewById(R.id.workout_pause_button).performClick();
        workout.findViewById(R.id.workout_end_button).performClick();
        idle(Duration.ZERO);
        // Location 0 leads to the indoor summary; any other value leads to the outdoor one.
        return next(location == 0 ? PostWorkoutIndoorActivity.class : PostWorkoutOutdoorActivity.class);
    }

    @Test
    public void indoorJustRunIsSavedAndShownBySummaryAndHistory() {
        Device.listen();
        Device.HEARD.clear();
        Intent summaryIntent = runAndEnd(0, AllowAccelerometerActivity.class);
        // the end of the run is told once
        assertEquals(Device.HEARD.toString(), 1, Collections.frequency(Device.HEARD, "en/over"));
        // The summary intent carries the saved Just run's id; -1 is only the default if the extra
        // is missing.
        SessionInProgress saved = PrtApplication.getPrtDbAdapter().getJustRunSession(summaryIntent.getIntExtra("justRunSessionId", -1));
        assertEquals(0, saved.location);
        Activity summary = Robolectric.buildActivity(PostWorkoutIndoorActivity.class, summaryIntent).setup().get();
        assertEquals(app.getString(R.string.just_run), text(summary, R.id.toolbar_title));
        Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(app.getString(R.string.just_run), text(history, R.id.txt_program));
    }

    @Test
    public void outdoorJustRunIsSavedWithItsRouteAndSummarised() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // three fixes 11.1 m apart along a meridian: two moves
        Intent summaryIntent = runAndEnd(1, AllowGpsActivity.class, 51.5, -0.12, 51.5001, -0.12, 51.5002, -0.12);
        int id = summaryIntent.getIntExtra("justRunSessionId", -1);
        SessionInProgress saved = PrtApplication.getPrtDbAdapter().getJustRunSession(id);
        assertEquals(1, saved.location);
        assertEquals(22.24, saved.distance, 0.02);
        // One placemarker is saved per fix, three in all.
        assertEquals(3, PrtApplication.getPrtDbAdapter().getPlacemarkers(id, true).size());
        Activity summary = Robolectric.buildActivity(PostWorkoutOutdoorActivity.class, summaryIntent).setup().get();
        assertEquals(app.getString(R.string.just_run), text(summary, R.id.toolbar_title));
    }

    /** Every call Play services would answer, recorded by name with its arguments. */
    private final List<Object[]> mapCalls = new ArrayList<>();

    /** Stands where Play services' side of the map would: records calls, answers with more of itself or defaults. */
    private Object playServices(Class<?> type) {
        // Object methods are answered here and not recorded: equals by identity, hashCode by
        // identity hash, and toString with the proxied type's name.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getName();
            }
            mapCalls.add(new Object[] {method.getName(), args});
            Class<?> returned = method.getReturnType();
            // Returning another proxy keeps chained calls working, such as a getter whose result
            // is then called.
            if (returned.isInterface()) return playServices(returned);
            // A one-element array of a primitive type holds that type's zero or false; void and
            // object returns give null.
            return returned.isPrimitive() && returned != void.class ? Array.get(Array.newInstance(returned, 1), 0) : null;
        });
    }

    private Object argumentOf(String call) {
        // Only the first recorded call of that name counts, and its first argument is returned;
        // null if the call never happened.
        for (Object[] recorded : mapCalls) if (recorded[0].equals(call)) return ((Object[]) recorded[1])[0];
        return null;
    }

    @Test
    public void theMarkerIsPlacedAtTheDeliveredLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JustRunFragment page = justRunPage(1);
        // The camera-update and bitmap-descriptor factories are given proxies in place of Play
        // services, so camera updates and marker icons the page builds are recorded.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) playServices(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((zzi) playServices(zzi.class));

        // the map is ready and loaded: the callbacks getMapAsync and setOnMapLoadedCallback were given
        page.justRunPresenter.onMapReady(new GoogleMap((IGoogleMapDelegate) playServices(IGoogleMapDelegate.class)));
        ((zzan) argumentOf("setOnMapLoadedCallback")).zzb();
        // a fix from the fused location API, to the listener the page registered on resume
        Field manager = JustRunFragment.class.getDeclaredField("locationManager");
        manager.setAccessible(true);
        Location fix = new Location("fused");
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        ((LocationListener) manager.get(page)).onLocationChanged(fix);

        // The marker is the first argument of the first addMarker call the page made on the map.
        MarkerOptions marker = (MarkerOptions) argumentOf("addMarker");
        assertNotNull(marker);
        assertEquals(new LatLng(51.5, -0.12), marker.getPosition());
        // Once the marker is placed, the background image over the map is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.imageview_background).getVisibility());
    }

    /**
     * Services and activities sit in separate queues of started intents, so the wanted class
     * decides which queue is drained. Intents for other classes are dropped on the way, and the
     * assertion fails with the class's simple name if none matches.
     */
    private Intent next(Class<?> screen) {
        Intent intent;
        do {
            intent = Service.class.isAssignableFrom(screen) ? shadowOf(app).getNextStartedService()
                    : shadowOf(app).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName(), intent);
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by the duration and runs every task that falls due within
     * it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
