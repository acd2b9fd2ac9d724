/*
 * Turns the most recent accelerometer event into per-signal values and decides from them whether a
 * step occurred. All state is static: setEvent stores the event that calcMagnitudeVector and
 * calcGravityDiff read, each result is written into mAccelResult at the signal's index, and
 * calcExpMovAvg smooths the value already in that slot. So setEvent must come before the calc
 * methods, and a calc method before calcExpMovAvg or isStepDetected for the same index. After a
 * detected step, isStepDetected blocks further detections for 300 ms through a Handler.
 */
package com.teldebex.prt.pedometer;

import android.hardware.SensorEvent;
import android.os.Handler;

/**
 * Allows to calculate different signal characteristics and make simple
 * analysis. All methods are static
 *
 */
public class AccelerometerProcessing {
	private static SensorEvent mEvent;
	private static int mInactiveCounter;
	/**
	 * One slot per AccelerometerSignals ordinal; each calc method overwrites its own slot.
	 */
	private static double[] mAccelResult = new double[AccelerometerSignals.count];
	private static double[] mLastAccelResult = new double[AccelerometerSignals.count];
	private static final String TAG = "AccelerometerProcessing";
	private static double mThreshold = 12.55f;
	
    // prevents counting one step twice
    public static boolean isActiveCounter = true;
    /**
     * Milliseconds during which threshold crossings are ignored after a step.
     */
    private static final long AFTER_STEP_INACTIVE_PERIOD = 300;

	public static void setEvent(SensorEvent event) {
		mEvent = event;
	}

	/**
	 * Subtracts the gravity array from each axis and stores the Euclidean length in the signal's
	 * slot; for example, values (3, 4, 0) with zero gravity give 5.
	 */
	public static double calcMagnitudeVector(int signalId) {
		linear_acceleration[0] = mEvent.values[0] - gravity[0];
		linear_acceleration[1] = mEvent.values[1] - gravity[1];
		linear_acceleration[2] = mEvent.values[2] - gravity[2];

		mAccelResult[signalId] = Math.sqrt(linear_acceleration[0]
				* linear_acceleration[0] + linear_acceleration[1]
				* linear_acceleration[1] + linear_acceleration[2]
				* linear_acceleration[2]);
		return mAccelResult[signalId];
	}
	
	private static double[] gravity = new double[3];
	private static double[] linear_acceleration = new double[3];
	
	private static ScalarKalmanFilter[] filtersCascade = new ScalarKalmanFilter[3];
	private static double filter(double value) {
		double filtered = filtersCascade[0].correct(value);
		filtered = filtersCascade[1].correct(filtered);
		return filtersCascade[2].correct(filtered);
	}
	
	/**
	 * A device at rest reading (0, 0, 9.80665) gives 1.0, since the sum of squares equals the
	 * divisor.
	 */
	public static double calcGravityDiff(int signalId) {
		// divided by the squared standard gravity
		mAccelResult[signalId] = (mEvent.values[0] * mEvent.values[0]
				+ mEvent.values[1] * mEvent.values[1] + mEvent.values[2]
				* mEvent.values[2]) / 96.17039F;
		return mAccelResult[signalId];
	}

	/**
	 * With alpha 0.1, a previous value of 10 and a new value of 20 give 0.1*20 + 0.9*10 = 11. The
	 * new value must already be in the slot, and mLastAccelResult starts at 0, so the first
	 * outputs ramp up from zero.
	 */
	public static double calcExpMovAvg(int signalId) {
		// x_ma = alpha*x + (1-alpha)*x_ma[i-1]
		mAccelResult[signalId] = 0.1 * mAccelResult[signalId] + 0.9
				* mLastAccelResult[signalId];
		mLastAccelResult[signalId] = mAccelResult[signalId];
		return mAccelResult[signalId];
	}

	public static boolean isStepDetected(int signalId) {
        // Needs both an active counter and a value strictly above mThreshold.
        boolean result = isActiveCounter && mAccelResult[signalId] > mThreshold;
        if (result){
            setToInactiveStateForPeriod(AFTER_STEP_INACTIVE_PERIOD);
        }
        return result;
	}

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, and the flag is set back to true on that thread after delayTimer ms.
     */
    public static void setToInactiveStateForPeriod(long delayTimer){
        isActiveCounter = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isActiveCounter = true;
            }
        }, delayTimer);
    }
}
