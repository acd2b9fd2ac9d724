/*
 * Supplies device location through the Google Play services fused location API, using the client
 * and location request inherited from the base class. startListenLocation checks the fine-location
 * permission: if granted it connects the client, otherwise it asks the activity. The activity must
 * forward the result to onRequestPermissionsResult, which connects on a grant or marks the
 * permission denied. Once connected, periodic updates are requested and the last fix is pushed to
 * the listener at once; after that, fixes are forwarded only when latitude or longitude differ. A
 * denial blocks further starts until a later grant result clears it.
 */
package com.teldebex.prt.managers.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class GoogleLocationManager extends BaseGoogleLocationManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final int RC_PERMISSION = 101;
    /**
     * Interval value handed to the base class together with the context.
     */
    private static final long INTERVAL = 5000L;

    private LocationManager.OnLocationChangedListener mOnLocationChangedListener;
    private Location mLastLocation;
    /**
     * Set when a result for RC_PERMISSION is not a grant. While it is true, startListenLocation
     * returns without storing the listener or asking again.
     */
    private boolean mIsPermissionDenied;

    public GoogleLocationManager(Context context) {
        super(context, INTERVAL);
    }

    @Override
    public void startListenLocation(Activity activity,
                                    LocationManager.OnLocationChangedListener locationChangedListener) {
        if (mIsPermissionDenied) {
            return;
        }
        // The listener is stored before the permission check, so the fix delivered in onConnected
        // after a later grant still reaches it.
        mOnLocationChangedListener = locationChangedListener;
        if (hasPermission(activity)) {
            forceStartListenLocation();
        } else {
            requestPermission(activity);
        }
    }

    private void forceStartListenLocation() {
        mGoogleApiClient.connect();
    }

    @Override
    public void stopListenLocation() {
        // Updates can be removed only from a connected client. A client that is still connecting
        // is just disconnected, and an idle client is left alone.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        } else if (mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, matching the single permission requested. An
        // empty result array for this request code counts as a denial, and results with other
        // codes are ignored.
        if (requestCode == RC_PERMISSION
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mIsPermissionDenied = false;
            forceStartListenLocation();
        } else if (requestCode == RC_PERMISSION) {
            mIsPermissionDenied = true;
        }
    }

    @Override
    public Location getLastKnownLocation() {
        // Once any fix is cached it is returned as is. The fused API is queried only while none is
        // cached and the client is connected.
        if (mLastLocation == null && mGoogleApiClient.isConnected()) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        return mLastLocation;
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        // The cached fix is refreshed here and sent right away, so the listener gets a position
        // before the first periodic update. It may be null if the fused provider has none.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null && mOnLocationChangedListener != null) {
            mOnLocationChangedListener.onLocationChanged(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The comparison is exact on doubles. For example, a fix at the same latitude and
        // longitude but with a different time or accuracy is dropped and leaves the cached
        // Location unchanged.
        if (mLastLocation == null
                || mLastLocation.getLatitude() != location.getLatitude()
                || mLastLocation.getLongitude() != location.getLongitude()) {
            mLastLocation = location;
            if (mOnLocationChangedListener != null) {
                mOnLocationChangedListener.onLocationChanged(location.getLatitude(), location.getLongitude());
            }
        }
    }

    private void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                RC_PERMISSION);
    }

    private boolean hasPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
