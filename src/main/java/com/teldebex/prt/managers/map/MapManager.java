/*
 * Map operations the app uses: gesture control, camera positioning, markers and polylines.
 * Coordinates are accepted both as raw latitude and longitude and as the app's Location model.
 * Created markers are handed back to callers for later moves.
 */
package com.teldebex.prt.managers.map;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teldebex.prt.model.Location;
import com.teldebex.prt.model.Placemarker;

import java.util.List;

public interface MapManager {

    /**
     * Receives the marker created by showMarker so the caller can keep it and pass it to
     * moveMarker.
     */
    interface MarkerCallback {
        void onMarkerCreated(Marker marker);
    }

    void enableGesture(boolean enable);

    void enableRotationGesture(boolean enable);

    /**
     * In GoogleMapManager the padding argument is applied as a zoom level, not as edge padding.
     */
    void setMapZoom(LatLngBounds location, float padding);

    void moveCamera(Location location, float zoomPadding);

    void moveCamera(double latitude, double longitude, float zoomPadding);

    List<Marker> showMarkers(List<Placemarker> markers, int imageResource);

    void showMarker(Location location, int imageResource, MarkerCallback callback);

    void showMarker(double latitude, double longitude, int imageResource, MarkerCallback callback);

    void moveMarker(Marker marker, double latitude, double longitude, float zoomPadding);

    void moveMarker(Marker marker, Location location, float zoomPadding);

    void addPolyline(List<PolylineOptions> polylines);
}
