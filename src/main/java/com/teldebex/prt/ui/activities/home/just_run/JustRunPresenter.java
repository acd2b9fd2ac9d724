/*
 * Drives the just-run screen. It decides what the start button leads to, switches indoor or
 * outdoor styling, and keeps a marker at the latest position on the map. Two asynchronous inputs
 * meet here: the map, through onMapReady and then its loaded callback, and location fixes, through
 * onLocationChanged. updateMap does nothing until both exist, so whichever arrives second draws
 * the marker. In outdoor mode the background image is hidden only once both are ready, which lets
 * the map show through.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.teldebex.prt.R;
import com.teldebex.prt.managers.map.GoogleMapManager;
import com.teldebex.prt.managers.map.MapManager;
import com.teldebex.prt.model.Location;
import com.teldebex.prt.ui.activities.home.common.BaseHomePresenter;

public class JustRunPresenter extends BaseHomePresenter<JustRunView> implements OnMapReadyCallback {

    /**
     * Zoom level applied every time the marker is moved.
     */
    private static final float DEFAULT_ZOOM = 19.0f;
    private Marker currentLocationMarker;
    private MapManager mapManager;
    private Location currentLocation;

    public void onCenterActionClicked() {
        int locationType = preferencesManager.getLocation();
        // 0 = indoor (accelerometer), 1 = outdoor (GPS)
        switch (locationType) {
        // Each case starts the workout only when its preference flag is already set. Otherwise it
        // shows the matching permission screen with programId -1 and no session. Values other than
        // 0 and 1 match no case and do nothing.
        case 0:
            if (preferencesManager.getBoolean("accelerometerScreen", false)) {
                getViewState().startTrainingProgram(locationType);
            } else {
                getViewState().showAllowAccelerometerScreen(-1, locationType, null);
            }
            break;
        case 1:
            if (preferencesManager.getBoolean("gpsScreen", false)) {
                getViewState().startTrainingProgram(locationType);
            } else {
                getViewState().showAllowGpsScreen(-1, locationType, null);
            }
        }
    }

    public void onLocationTypeChanged(int locationType) {
        // Any value other than 0, not only 1, gets the outdoor state.
        if (locationType == 0)
            initIndoorState();
        else
            initOutdoorState();
    }

    private void initIndoorState() {
        JustRunView viewState = getViewState();
        viewState.setBackgroundImageVisible(true);
        viewState.setIndoorState();
    }

    private void initOutdoorState() {
        JustRunView viewState = getViewState();
        // With a fix and a loaded map the background image is hidden so the map is visible. If
        // either is still missing, the image stays shown behind the outdoor styling.
        if (currentLocation != null && mapManager != null) {
            viewState.setBackgroundImageVisible(false);
        } else {
            viewState.setBackgroundImageVisible(true);
        }
        viewState.setOutdoorState();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The manager is built only after the map has finished loading. Until then mapManager is
        // null and updateMap returns without drawing.
        googleMap.setOnMapLoadedCallback(() -> {
            mapManager = new GoogleMapManager(googleMap);
            updateMap();
        });
    }

    private void updateMap() {
        if (currentLocation != null && mapManager != null) {
            // The marker is created asynchronously. It is stored and moved to the current location
            // inside the callback, once the map manager hands it back.
            if (currentLocationMarker == null)
                mapManager.showMarker(currentLocation, R.drawable.ic_my_location, marker -> {
                    currentLocationMarker = marker;
                    mapManager.moveMarker(currentLocationMarker, currentLocation, DEFAULT_ZOOM);
                });
            else
                mapManager.moveMarker(currentLocationMarker, currentLocation, DEFAULT_ZOOM);
            // Re-applies outdoor styling when outdoor is the saved choice, so the background hides
            // as soon as the map and fix are both ready.
            if (preferencesManager.getLocation() == 1) {
                initOutdoorState();
            }
        }
    }

    public void onLocationChanged(double latitude, double longitude) {
        // The first fix creates the stored location and tries to draw it.
        if (currentLocation == null) {
            currentLocation = new Location(longitude, latitude);
            updateMap();
        }
        // Later fixes rebuild the location and redraw only when either coordinate differs from the
        // stored one.
        if (currentLocation.getLatitude() != latitude || currentLocation.getLongitude() != longitude) {
            currentLocation = new Location(longitude, latitude);
            updateMap();
        }
    }
}
