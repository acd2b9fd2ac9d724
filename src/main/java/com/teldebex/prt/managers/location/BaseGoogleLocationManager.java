package com.teldebex.prt.managers.location;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Builds the GoogleApiClient for the fused location API and the LocationRequest a subclass
 * passes to FusedLocationApi.requestLocationUpdates once the client is connected. The subclass
 * is registered as the client's connection callbacks and connection-failed listener.
 */
public abstract class BaseGoogleLocationManager implements LocationManager,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;

    /**
     * @param intervalMs wanted time between two location updates, in milliseconds
     */
    public BaseGoogleLocationManager(Context context, long intervalMs) {
        // The client is only built here; connecting is left to the subclass.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Workouts are tracked by GPS, so the most accurate fixes are asked for.
        mLocationRequest = LocationRequest.create()
                .setInterval(intervalMs)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
}
