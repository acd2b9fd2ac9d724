package com.teldebex.prt.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.teldebex.prt.R;
import com.teldebex.prt.managers.map.GoogleMapManager;
import com.teldebex.prt.managers.map.MapManager;
import com.teldebex.prt.utils.BitmapUtils;

/**
 * Map page of the outdoor post-workout pager. When the map is ready it gets a map manager, the
 * chosen gesture state, and reports the map and every settled zoom to the callback.
 */
public class PostWorkoutOutdoorResultMapFragment extends PostWorkoutOutdoorResultBaseFragment implements OnMapReadyCallback {

    private OnWorkoutMapReadyCallback mOnWorkoutMapReadyCallback;

    private GoogleMap mGoogleMap;
    private MapManager mMapManager;

    /**
     * Set before the map exists (the pager adapter decides right after creation) and applied
     * once it is ready. With photo pages the map stays still, so swipes move the pager.
     */
    private boolean mMapInteractionsEnabled = true;

    public static PostWorkoutOutdoorResultMapFragment createInstance(OnWorkoutMapReadyCallback callback) {
        PostWorkoutOutdoorResultMapFragment fragment = new PostWorkoutOutdoorResultMapFragment();
        fragment.mOnWorkoutMapReadyCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_workout_result_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The manager starts with all gestures off.
        mMapManager = new GoogleMapManager(googleMap);
        applyMapInteractions();

        // A fragment restored by the system after its process was killed has no callback.
        if (mOnWorkoutMapReadyCallback != null) {
            googleMap.setOnCameraIdleListener(
                    () -> mOnWorkoutMapReadyCallback.onMapZoomChanged(googleMap.getCameraPosition().zoom));
            // The manager is set first: the callback draws the route through getMapManager.
            mOnWorkoutMapReadyCallback.onMapReady(googleMap);
        }
    }

    /**
     * Null until the map is ready.
     */
    public MapManager getMapManager() {
        return mMapManager;
    }

    public void enableMapInteractions() {
        mMapInteractionsEnabled = true;
        applyMapInteractions();
    }

    public void disableMapInteractions() {
        mMapInteractionsEnabled = false;
        applyMapInteractions();
    }

    private void applyMapInteractions() {
        if (mMapManager != null) {
            mMapManager.enableGesture(mMapInteractionsEnabled);
            // Rotation stays off, as GoogleMapManager sets it up.
            mMapManager.enableRotationGesture(false);
        }
    }

    /**
     * The map's own snapshot; before the map is ready, a picture of the page as shown.
     */
    @Override
    public void snapshot(SnapshotReadyCallback callback) {
        if (mGoogleMap != null) {
            mGoogleMap.snapshot(callback::onSnapshotReady);
        } else {
            callback.onSnapshotReady(BitmapUtils.screenshotView(getView()));
        }
    }
}
