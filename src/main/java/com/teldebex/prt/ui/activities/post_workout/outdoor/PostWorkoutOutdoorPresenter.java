/*
 * Loads the session's route placemarkers and photos when it is built and works out step points
 * along the route at every kilometre or mile. When the map becomes ready, it tells the view to
 * draw the route, fit the camera at the minimum zoom and show the step points. For sessions whose
 * distance is over the limit, step markers are visible only at or beyond the default zoom. The
 * rule is applied both on zoom changes and after the view reports new markers through
 * onStepMarkersAdded. Photo file paths are exposed for the activity's pager.
 */
package com.teldebex.prt.ui.activities.post_workout.outdoor;

import com.google.android.gms.maps.GoogleMap;
import com.teldebex.prt.fragments.OnWorkoutMapReadyCallback;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.SessionPhoto;
import com.teldebex.prt.model.User;
import com.teldebex.prt.ui.activities.post_workout.base.BaseEditPostWorkoutPresenter;
import com.teldebex.prt.utils.LocationUtils;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.ArrayList;
import java.util.List;

public class PostWorkoutOutdoorPresenter extends BaseEditPostWorkoutPresenter<PostWorkoutOutdoorView>
        implements OnWorkoutMapReadyCallback {

    /**
     * Compared against currentSessionInProgress.distance; above it, step markers show only at
     * DEFAULT_ZOOM_LEVEL or closer.
     */
    private static final int DISTANCE_LIMIT_IN_METERS = 10000;
    /**
     * The zoom the route is first fitted with, and the starting value of currentZoom.
     */
    private static final float MIN_ZOOM_LEVEL = 11;
    private static final float DEFAULT_ZOOM_LEVEL = 13;

    private List<Placemarker> placemarkerList = new ArrayList<>();
    private List<Placemarker> stepPlaceMarkerList = new ArrayList<>();
    private List<SessionPhoto> sessionPhotoList = new ArrayList<>();

    /**
     * Starts at 11, below 13, so on a long session the first onStepMarkersAdded hides the markers.
     * For example, with distance 12000, zoom 11 gives false and zoom 13.5 gives true.
     */
    private float currentZoom = MIN_ZOOM_LEVEL;

    public PostWorkoutOutdoorPresenter(int sessionInProgressId, int justRunSessionId, boolean isFromHistory) {
        super(sessionInProgressId, justRunSessionId, isFromHistory);

        // Both lists use the current session's id and the isJustRun flag, which the super call
        // must have set up first.
        placemarkerList = prtDbAdapter.getPlacemarkers(currentSessionInProgress.id, isJustRun);
        sessionPhotoList = prtDbAdapter.getSessionPhotos(currentSessionInProgress.id, isJustRun);
        // The view ignores steps while its MapManager is null, so onMapReady computes and sends
        // them again.
        calculateSteps();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Order matters: first the route, then the camera fit at MIN_ZOOM_LEVEL, then the step
        // markers.
        getViewState().drawWay(placemarkerList);
        getViewState().setMapZoom(placemarkerList, MIN_ZOOM_LEVEL);
        calculateSteps();
    }

    @Override
    public void onMapZoomChanged(float zoom) {
        // Stored so that onStepMarkersAdded can apply the same rule to markers added later.
        this.currentZoom = zoom;

        // On long workouts step markers are shown only when zoomed in far enough
        if (currentSessionInProgress.distance > DISTANCE_LIMIT_IN_METERS) {
            getViewState().setStepMarkersVisible(currentZoom >= DEFAULT_ZOOM_LEVEL);
        }
    }

    // Picks a placemarker after every kilometre, or every mile for imperial units
    private void calculateSteps() {
        stepPlaceMarkerList.clear();

        // Step length in km: 1 for metric, otherwise one mile expressed in km.
        double stepDistanceInKm = 1;

        if (!User.getCurrentUser().getUserProfile().isMetricSystemUsed()) {
            stepDistanceInKm = UnitsUtils.convertToMetersFromMiles(1) / 1000.0;
        }

        double passedDistance = 0;

        // The last index pairs a point with itself and adds zero distance. With metric units and
        // 0.4 km segments, the total goes 0.4, 0.8, 1.2, so the third segment's end point becomes
        // a step and the total restarts at 0, dropping the 0.2 km overshoot. A total of exactly
        // 1.0 does not trigger a step, because the test is strict.
        for (int i = 0; i < placemarkerList.size(); i++) {
            Placemarker firstPm = placemarkerList.get(i);
            Placemarker secondPm = placemarkerList.get(i == (placemarkerList.size() - 1) ? i : i + 1);

            passedDistance += LocationUtils.distanceInKmFromPlaceMarkers(firstPm, secondPm);

            if (passedDistance > stepDistanceInKm) {
                stepPlaceMarkerList.add(secondPm);
                passedDistance = 0;
            }
        }

        showStepsOnMap();
    }

    private void showStepsOnMap() {
        // A single step is not sent to the view; at least two are needed.
        if (stepPlaceMarkerList != null && stepPlaceMarkerList.size() > 1) {
            getViewState().setSteps(stepPlaceMarkerList);
        }
    }

    public void onStepMarkersAdded() {

        // Same rule as onMapZoomChanged, applied to newly added markers with the last known zoom.
        if (currentSessionInProgress.distance > DISTANCE_LIMIT_IN_METERS) {
            getViewState().setStepMarkersVisible(currentZoom >= DEFAULT_ZOOM_LEVEL);
        }
    }

    /**
     * Builds a new list of file paths in the order of the loaded session photos; it is empty when
     * the session has none.
     */
    public List<String> getPhotoFilePathList() {
        List<String> filePathList = new ArrayList<>();
        for (SessionPhoto sessionPhoto : sessionPhotoList) {
            filePathList.add(sessionPhoto.filePath);
        }
        return filePathList;
    }
}
