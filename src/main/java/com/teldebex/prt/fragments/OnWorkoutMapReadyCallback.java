/*
 * Callbacks for a workout map: one call when the GoogleMap is ready, and another that receives a
 * zoom value.
 */
package com.teldebex.prt.fragments;

import com.google.android.gms.maps.GoogleMap;

public interface OnWorkoutMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
    void onMapZoomChanged(float zoom);
}
