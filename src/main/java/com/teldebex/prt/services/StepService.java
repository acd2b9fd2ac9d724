/*
 * Foreground service that counts steps from the accelerometer and converts them to distance, using
 * a step length derived from the user's height. onCreate builds the notification channel on
 * Android O and later, sets the step length and registers a StepDetector for accelerometer events.
 * It then listens to that detector through onStep. It also creates a partial wake lock, which
 * onStartCommand acquires and onDestroy releases. The counters are static, so
 * getTotalDistanceInMeters can be read without a service instance, and resetParams clears them
 * between sessions.
 */
package com.teldebex.prt.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.teldebex.prt.R;
import com.teldebex.prt.listeners.StepListener;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.pedometer.StepBuzzer;
import com.teldebex.prt.pedometer.StepDetector;
import com.teldebex.prt.utils.CommonUtils;

public class StepService extends Service implements StepListener {
    private static final String TAG = "StepService";
    private static final String CHANNEL_ID = TAG + "Channel";

	public static float			 speed = 0;
	public static int			 sessionId = 0;
	public static int			 offset = 0;
	public static boolean		 active = true;
	public static boolean 	  	 isJustRun = false;
	public static SessionInProgress sessionInProgress = null;

	/**
	 * Totals updated by each onStep. Because they are static, they outlive any single service
	 * instance.
	 */
	private static int        sSteps;
	private static double     sStepSizeInMeters;
	private static double     sTotalDistanceInMeters = 0.0;

	private static PowerManager.WakeLock wakeLock;
	private        StepDetector          mStepDetector;
	private        StepBuzzer            mStepBuzzer;
	private        SensorManager         mSensorManager;
	private        Sensor                mSensor;
	private static final int SERVICE_ID = 1454;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	public class StepBinder extends Binder {
		StepService getService() {
			return StepService.this;
		}
	}
    
    @Override
    public void onCreate() {
        Log.i(TAG, "[SERVICE] onCreate");
        super.onCreate();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_DEFAULT);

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

        // The step length must be set before the detector is registered; otherwise early steps
        // would add whatever length was stored before.
        stepSizeInit();
        mStepDetector = new StepDetector();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        registerDetector();

        mStepDetector.addStepListener(this);

        PowerManager mgr = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake lock is created here but held only from onStartCommand. It keeps the CPU
        // running while the screen is off until onDestroy releases it.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "[SERVICE] onStart");

        wakeLock.acquire();

        // START_NOT_STICKY means that if the system kills the service, it is not recreated until
        // it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "[SERVICE] onDestroy");
        unregisterDetector();
        super.onDestroy();
        mSensorManager.unregisterListener(mStepDetector);
        wakeLock.release();
    }

    @Override
    public void onStep() {
        sSteps++;
        // Each detected step adds the fixed step length, so the distance equals steps times length
        // as long as the length does not change mid-session.
        sTotalDistanceInMeters += sStepSizeInMeters;
        Log.v(TAG, "Step count: " + sSteps);
    }

    private void stepSizeInit() {
        // The step length is 0.45 of the profile height, rounded to two decimals; for example, a
        // height of 1.8 gives 0.81.
        double stepSizeInMeters = User.getCurrentUser().getUserProfile().height * 0.45;
        sStepSizeInMeters = CommonUtils.roundDecimal(stepSizeInMeters, 2);
    }

    private void registerDetector() {
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME requests a faster sample rate than the normal or UI rates.
        mSensorManager.registerListener(mStepDetector, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void unregisterDetector() {
        mSensorManager.unregisterListener(mStepDetector);
    }

	/**
	 * The step length is zeroed too, so steps detected before the next onCreate add no distance.
	 */
	public static void resetParams() {		
		sSteps = 0;
		sStepSizeInMeters = 0.0f;
		sTotalDistanceInMeters = 0.0f;
	}

	public static double getTotalDistanceInMeters() {
		// Rounding applies only to the returned value; the stored total keeps full precision.
		return CommonUtils.roundDecimal(sTotalDistanceInMeters, 2);
	}
}
