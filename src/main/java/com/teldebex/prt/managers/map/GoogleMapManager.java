/*
 * Wraps a GoogleMap for the rest of the app. It handles camera moves, marker creation and
 * movement, gesture toggles and polylines, turning raw coordinates and the app's Location and
 * Placemarker models into Maps SDK options. Created markers go back to callers, as a list or
 * through a callback, so callers keep them and pass them to moveMarker later.
 */
package com.teldebex.prt.managers.map;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teldebex.prt.model.Location;
import com.teldebex.prt.model.Placemarker;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapManager implements MapManager {
    private GoogleMap googleMap;

    public GoogleMapManager(GoogleMap map) {
        this.googleMap = map;
        UiSettings uiSettings = googleMap.getUiSettings();
        // The map starts with no interaction; callers turn gestures on through enableGesture and
        // enableRotationGesture.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }

    @Override
    public void enableGesture(boolean enable) {
        googleMap.getUiSettings().setAllGesturesEnabled(enable);
    }

    @Override
    public void enableRotationGesture(boolean enable) {
        googleMap.getUiSettings().setRotateGesturesEnabled(enable);
    }

    @Override
    public void setMapZoom(LatLngBounds location, float padding) {
        // The camera first jumps to fit the bounds with no edge padding, then animates to the
        // center of that view, using the padding argument as the zoom level. For example, padding
        // 15 ends at zoom 15 whatever the size of the bounds. A move built from newLatLngBounds
        // needs the map view to be laid out already.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(location, 0);
        googleMap.moveCamera(cu);
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, padding);
        googleMap.animateCamera(zoom);
    }

    @Override
    public void moveCamera(Location location, float zoomPadding) {
        moveCamera(location.getLatitude(), location.getLongitude(), zoomPadding);
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoomPadding) {
        // zoomPadding becomes the zoom of the target camera position; tilt and bearing keep the
        // builder's defaults.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(createCameraPosition(latitude, longitude, zoomPadding)));
    }

    @Override
    public List<Marker> showMarkers(List<Placemarker> markers, int imageResource) {
        List<Marker> markerList = new ArrayList<>();
        for (Placemarker placemark : markers) {
            Marker marker = googleMap.addMarker(convertToMarker(placemark.latitude, placemark.longitude, imageResource));
            // Anchoring at (0.5, 0.5) centers the icon on the coordinate instead of the default
            // bottom-center point.
            marker.setAnchor(0.5f, 0.5f);
            markerList.add(marker);
        }
        return markerList;
    }

    @Override
    public void showMarker(Location location, int imageResource, MarkerCallback callback) {
        showMarker(location.getLatitude(), location.getLongitude(), imageResource, callback);
    }

    @Override
    public void showMarker(double latitude, double longitude, int imageResource, MarkerCallback callback) {
        Marker marker = googleMap.addMarker(convertToMarker(latitude, longitude, imageResource));
        // The callback is optional. With null the marker is still added, but no reference to it
        // reaches the caller.
        if (callback != null) {
            callback.onMarkerCreated(marker);
        }
    }

    @Override
    public void moveMarker(Marker marker, double latitude, double longitude, float zoomPadding) {
        // The camera animation starts before the marker moves. The marker jumps to its new
        // position at once while the camera is still animating toward it.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(createCameraPosition(latitude, longitude, zoomPadding)));
        marker.setPosition(new LatLng(latitude, longitude));
    }

    @Override
    public void moveMarker(Marker marker, Location location, float zoomPadding) {
        moveMarker(marker, location.getLatitude(), location.getLongitude(), zoomPadding);
    }

    @Override
    public void addPolyline(List<PolylineOptions> polylines) {
        for (PolylineOptions options : polylines) {
            // Each polyline is added on its own, so an OutOfMemoryError skips only that polyline
            // and the loop goes on with the rest.
            try {
                googleMap.addPolyline(options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The icon comes from the drawable resource id, and the options are not yet attached to the
     * map.
     */
    private MarkerOptions convertToMarker(double latitude, double longitude, int imageResource) {
        return new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(imageResource));
    }

    private CameraPosition createCameraPosition(double latitude, double longitude, float zoomPadding) {
        return new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(zoomPadding)
                .build();
    }
}
