/*
 * Foreground GPS service that turns each location fix into a Placemarker, appends accurate fixes
 * to the shared CoordsContainer path and accumulates distance travelled. Session state lives in
 * public static fields: other code sets sessionId, offset, active and isJustRun, and reads
 * totalDistanceInMeters, speed and lastLocation. Each fix copies the current settings into its
 * placemark. onCreate enters foreground mode on Android O and later, then startListening registers
 * for GPS updates, and onDestroy removes them. resetParams clears the path and counters between
 * sessions.
 */
package com.teldebex.prt.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.CoordsContainer;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;

public class LocationService extends Service implements LocationListener {
	private static final String TAG = "LocationService";
	private static final String CHANNEL_ID = "LocationServiceChannel";
	private static final int SERVICE_ID = 1453;

	public static double 	  totalDistanceInMeters = 0.0;
	public static int 		  sessionId = 0;
	public static Location	  lastLocation = null;
	public static float 	  speed = 0;
	public static int		  offset = 0;
	public static boolean	  active = true;
	public static boolean 	  isJustRun = false;
	
	private LocationManager   locationManager;

	private double			  prevLatitude;
	private double			  prevLongitude;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, so tracking
		// resumes without a new start request.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_DEFAULT);

			// The channel is registered before the notification is built because the notification
			// refers to it by CHANNEL_ID.
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}

			Notification notification = new Notification.Builder(this, CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_notifications)
					.setAutoCancel(true)
					.build();
			startForeground(SERVICE_ID, notification);
		}
		startListening();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopListening();
	}

	@Override
	public void onLocationChanged(Location location) {
		double curLatitude = location.getLatitude();
		double curLongitude = location.getLongitude();
		
		// lastLocation and speed are updated for every fix, including fixes later rejected for
		// poor accuracy.
		lastLocation = location;
		speed = location.getSpeed();

		Placemarker placemark = new Placemarker();
		placemark.sessionId = sessionId;
		placemark.latitude = location.getLatitude();
		placemark.longitude = location.getLongitude();
		placemark.bearing = location.getBearing();
		placemark.horizontalAccuracy = (int) location.getAccuracy();
		placemark.altitude = location.getAltitude();
		placemark.speed = location.getSpeed();
		placemark.timeStamp = new Date();
		placemark.offset = offset;
		placemark.active = active;
		placemark.isJustRun = isJustRun;

		PrtApplication.getAnalytics().setLocation(placemark.latitude, placemark.longitude);

		Log.d(TAG, placemark.toString());

		// Fixes with a reported accuracy radius of 15 or more are logged and dropped. They still
		// update lastLocation, speed and analytics, but never the path or the distance.
		if(location.getAccuracy() < 15.f) {
			// When the path is empty, the first accepted fix is stored and becomes its own
			// previous point. Its distance below is then zero, so it is not added a second time.
			if(CoordsContainer.getInstance().myPath.size() == 0) {
				prevLatitude = location.getLatitude();
				prevLongitude = location.getLongitude();

				CoordsContainer.getInstance().myPath.add(placemark);
			} else {
				// Otherwise the previous point is the last stored placemark, not the last fix
				// received. Small moves therefore add up until their sum from that placemark
				// exceeds the threshold.
				ArrayList<Double> prev = CommonUtils.getLocationInDouble(CoordsContainer.getInstance().myPath.get(CoordsContainer.getInstance().myPath.size()-1));
				prevLatitude = prev.get(0);
				prevLongitude = prev.get(1);
			}

			double crnDistane = CommonUtils.calcGeoDistance(curLatitude, curLongitude, prevLatitude, prevLongitude);

			// Only moves over 5 are stored, and they are summed into a total named in metres. When
			// locationCount is 0, the first such move sets it to 1 without adding distance, and
			// later moves add. Example: after the stored start point, moves of 6 and then 7 give a
			// total of 7.
			if(crnDistane > 5) {
				CoordsContainer.getInstance().myPath.add(placemark);
				if(CoordsContainer.getInstance().locationCount == 0) {
					CoordsContainer.getInstance().locationCount = 1;
				}
				else totalDistanceInMeters += crnDistane;
			}
		}
		else  Log.e(TAG, "Incorrect accuracy");
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Opens the system location settings when GPS is switched off. FLAG_ACTIVITY_NEW_TASK is
		// required to start an activity from a service context.
		Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity( intent );
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {	
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void startListening() {
		if(locationManager == null) {
			locationManager = (LocationManager) this.getSystemService( Context.LOCATION_SERVICE);
		}

		try {
			// A minimum time and distance of 0 request every GPS update. A missing location
			// permission raises SecurityException, which is only printed, so the service keeps
			// running without updates.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		} 
		catch (SecurityException | IllegalArgumentException ex) {
			ex.printStackTrace();
		}
	}

	public void stopListening() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}

		// Clearing the reference makes a later startListening fetch the manager again.
		locationManager = null;
	}
		
	/**
	 * sessionId, isJustRun, lastLocation and the container's locationCount are left as they are.
	 */
	public static void resetParams() {		
		CoordsContainer.getInstance().myPath.clear();
		CoordsContainer.getInstance().breakPoint.clear();
		totalDistanceInMeters 	= 0;
		speed 					= 0;
		offset 					= 0;
		active 					= true;
	}
}
