/*
 * Runs as a sticky background service that takes GPS fixes as often as the provider gives them and
 * extends a shared path of GeoPoints held in MainMenuActivity. Only fixes with accuracy under 15
 * are considered. A point is added, and its distance added to the public static totalDistance,
 * when it lies more than 5 from the path's last point. The speed, distance and counter fields are
 * static, so other classes read them without binding, and onBind returns null.
 */
package com.teldebex.prt.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.google.android.maps.GeoPoint;
import com.teldebex.prt.MainMenuActivity;
import com.teldebex.prt.data.CommonMethods;

import java.util.ArrayList;

public class LocationServices extends Service implements LocationListener {
	// A friendly name for debugging.
	private static final String TAG = LocationListener.class.toString();
	// Duration between samples, in milliseconds (0 = max frequency!)
	private static final int sampleInterval = 0;
	// Distance between samples, in metres.
	private static final int sampleDistance = 0;
	private LocationManager locationManager;

	/**
	 * Static, so every instance and any reader share one value; it is overwritten on each fix.
	 */
	public static float speed = 0;
	public static int gpsValue = 0;
	public static double totalDistance = 0;
	private GeoPoint point1,point2,point3;
	private GeoPoint prevGeopoint;
	private double prevLongitude;
	private double prevLatitude;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service if it is killed.
		return Service.START_STICKY;
	}

	@Override
	public void onCreate() {
		startListening();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopListening();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Location Listener Methods

	@Override
	public void onLocationChanged(Location location) {
		// Handle location change...

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		speed = location.getSpeed();
		double sdistance=0;
		
		// Only accurate fixes are added to the path
		if (location.getAccuracy() < 15) {
			// The first accepted fix seeds the path; its distance to itself is then 0, so the
			// check below does not add it twice.
			if(MainMenuActivity.myPath.size()==0){
				prevLatitude = (location.getLatitude());
				prevLongitude = (location.getLongitude());
				// Coordinates are stored as integer microdegrees, e.g. 51.5 becomes 51500000.
				GeoPoint locationPoint = new GeoPoint(
						(int) (latitude * 1E6),
						(int) (longitude * 1E6));
				MainMenuActivity.myPath.add(locationPoint);
				
			}else{
				// Otherwise the reference point is the path's last stored point, not the last fix
				// received.
				ArrayList<Double> locationArray=CommonMethods.getLocationInDouble(MainMenuActivity.myPath.get(MainMenuActivity.myPath.size()-1));
				prevLatitude = locationArray.get(0);
				prevLongitude = locationArray.get(1);
			}	
			sdistance=CommonMethods.calcGeoDistance(latitude, longitude, prevLatitude, prevLongitude);
			if(sdistance>5){
				GeoPoint locationPoint = new GeoPoint(
						(int) (latitude * 1E6),
						(int) (longitude * 1E6));
				MainMenuActivity.myPath.add(locationPoint);
			// The first segment that passes the threshold is added to the path but not to
			// totalDistance; it only sets locationCount to 1.
			if(MainMenuActivity.locationCount!=0){
				totalDistance += sdistance;
			}else{
				MainMenuActivity.locationCount=1;
			}
		}
		
		}
	
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Opens the system location settings from outside an activity, which is why NEW_TASK is
		// added.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
	}

	// Service methods to control the location listener.

	public void startListening() {
		if (locationManager == null)
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, sampleInterval, sampleDistance,
				this);
	}

	public void stopListening() {
		try {
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
			// Cleared so a later startListening fetches the manager again.
			locationManager = null;
		} catch (Exception ex) {
		}
	}

}
