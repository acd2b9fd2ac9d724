/*
 * Checks the outdoor summary's pages: the pager holds the map page, then a page for a stored
 * session photo, and the map page draws the stored track. The map is never made ready here by play
 * services. So the test builds a GoogleMap around a java.lang.reflect.Proxy from recorder,
 * installs recorders in the camera and icon factories, and calls onMapReady itself. Every call on
 * these proxies is appended to mapCalls, and the map test reads the route and marker positions
 * back out of that list.
 */
package com.teldebex.prt.ui.activities.post_workout.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teldebex.prt.AppTest;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.SavedWorkouts;
import com.teldebex.prt.fragments.PostWorkoutOutdoorResultMapFragment;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SessionPhoto;
import com.teldebex.prt.model.User;
import com.teldebex.prt.views.PostWorkoutOutdoorViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The outdoor summary's pages. Play services never call the map back here, so the test hands the
 * map page a GoogleMap whose delegate (and the camera and marker icon factories) record the calls.
 */
public class PostWorkoutOutdoorTest extends AppTest {

    /**
     * This list is shared by every proxy recorder makes, in call order; each entry is {method
     * name, argument array or null}.
     */
    private final List<Object[]> mapCalls = new ArrayList<>();

    /** Records each call; answers with another recorder, a camera position or a default value. */
    private <T> T recorder(Class<T> type) {
        // Each call both logs itself and answers, so the fragment can keep calling methods on
        // whatever it gets back.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            mapCalls.add(new Object[] {method.getName(), args});
            Class<?> answer = method.getReturnType();
            // Any method returning a CameraPosition gets this fixed, non-null position.
            if (answer == CameraPosition.class) return new CameraPosition(new LatLng(52, 4), 11, 0, 0);
            // A result typed by an interface is itself a recorder, so calls on returned objects
            // also land in mapCalls.
            if (answer.isInterface()) return recorder(answer);
            // A one-element array of a primitive type holds that type's zero (0, 0.0, false),
            // which is returned; void and class types get null.
            return answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
        }));
    }

    private static PostWorkoutOutdoorViewPager pagesOf(SessionInProgress saved) {
        PostWorkoutOutdoorActivity summary = Robolectric.buildActivity(PostWorkoutOutdoorActivity.class,
                PostWorkoutOutdoorActivity.createIntent(RuntimeEnvironment.getApplication(), saved.id, -1, true))
                .setup().get();
        // The summary starts on its first page, the map fragment, which the map test reaches
        // through getCurrentFragment.
        return summary.findViewById(R.id.result_fragments_view_pager);
    }

    @Test
    public void aPhotoTakenOnTheRunIsAPageAfterTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the providers a phone creates at the start of the app's process, Picasso's among them
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
        SessionInProgress saved = SavedWorkouts.session(1, 1000, 600_000);
        SessionPhoto photo = new SessionPhoto();
        photo.sessionId = saved.id;
        photo.filePath = new File(app.getFilesDir(), "photo.jpg").getPath();
        // A real 40 × 30 JPEG is written so the photo page has a file that decodes.
        try (OutputStream out = new FileOutputStream(photo.filePath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo row has to exist before pagesOf builds the summary whose pages are counted.
        PrtApplication.getPrtDbAdapter().saveSessionPhotoInDb(photo, false);

        PostWorkoutOutdoorViewPager pages = pagesOf(saved);
        // Two pages are expected: the map page plus the one photo.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) pages.getParent()).findViewById(R.id.page_indicator).getVisibility());
        pages.setCurrentItem(1);
        ImageView shown = pages.getCurrentFragment().requireView().findViewById(R.id.imageview_result_photo);
        // Polls up to 500 × 20 ms, about 10 s, and stops once a drawable is set. The sleep gives
        // the background loader time, and idleFor runs what it posts to the main looper.
        for (int i = 0; i < 500 && shown.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void whenTheMapIsReadyItShowsTheRouteAndAMarkerPerKm() {
        // Distances are in km, so markers fall at whole kilometres.
        User.getCurrentUser().getUserProfile().unitPreference = 1;
        SessionInProgress saved = SavedWorkouts.session(1, 2446, 220_000);
        SavedWorkouts.track(saved, 23, 10_000);
        PostWorkoutOutdoorViewPager pages = pagesOf(saved);

        // Both factories are installed before onMapReady, so the camera updates and icons the
        // fragment builds come from recorders.
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(recorder(zzi.class));
        ((PostWorkoutOutdoorResultMapFragment) pages.getCurrentFragment())
                .onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class)));
        // Runs anything the fragment posted to the main thread while drawing.
        shadowOf(Looper.getMainLooper()).idle();

        List<LatLng> route = new ArrayList<>();
        List<LatLng> markers = new ArrayList<>();
        for (Object[] call : mapCalls) {
            // Only the first argument of each call is needed: the PolylineOptions or
            // MarkerOptions.
            Object arg = call[1] == null ? null : ((Object[]) call[1])[0];
            if (call[0].equals("addPolyline")) {
                for (LatLng point : ((PolylineOptions) arg).getPoints()) {
                    // Consecutive equal points are dropped, so polylines that share end points
                    // join into one route.
                    if (route.isEmpty() || !route.get(route.size() - 1).equals(point)) route.add(point);
                }
            }
            if (call[0].equals("addMarker")) markers.add(((MarkerOptions) arg).getPosition());
        }
        List<LatLng> track = new ArrayList<>();
        // The expected track steps 0.001° of latitude, about 111 m, per point, so 22 steps span
        // the session's 2446 m.
        for (int i = 0; i < 23; i++) track.add(new LatLng(52 + i * 0.001, 4));
        assertEquals(track, route.subList(0, 23));
        // Point 9 is about 1001 m along and point 18 about 2001 m, the first points past 1 km and
        // 2 km; no marker is expected at the start or the end.
        assertEquals(List.of(track.get(9), track.get(18)), markers);
    }
}
