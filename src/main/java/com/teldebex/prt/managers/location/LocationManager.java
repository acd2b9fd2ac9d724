/*
 * Contract for location providers: start with an activity and a latitude/longitude listener, stop,
 * receive forwarded permission results, and read the last known location.
 */
package com.teldebex.prt.managers.location;

import android.app.Activity;
import android.location.Location;

public interface LocationManager {
    void startListenLocation(Activity activity, OnLocationChangedListener onLocationChangedListener);

    void stopListenLocation();

    /**
     * Callers must relay the activity's permission callback here so the implementation can react
     * to its own request.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    Location getLastKnownLocation();

    interface OnLocationChangedListener {
        void onLocationChanged(double latitude, double longitude);
    }
}
