/*
 * Acts as the accelerometer SensorEventListener. Each event is handed to AccelerometerProcessing,
 * which computes the magnitude and its moving average in shared static state, and when the
 * threshold check passes every registered StepListener is called in the order it was added.
 * Listener callbacks run synchronously inside onSensorChanged.
 */
package com.teldebex.prt.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.teldebex.prt.listeners.StepListener;
import com.teldebex.prt.services.StepService;
import com.teldebex.prt.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Receives data from accelerometer and notifies listeners when a step is
 * detected from the magnitude of the acceleration vector.
 */
public class StepDetector implements SensorEventListener {
	private ArrayList<StepListener> mStepListeners = new ArrayList<StepListener>();
	private double[] mAccelResult = new double[AccelerometerSignals.count];
	private static final String TAG = "StepDetector";
	private int stepCount = 0;

	public void addStepListener(StepListener sl) {
		mStepListeners.add(sl);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// nothing to do
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		AccelerometerProcessing.setEvent(event);
		// The raw magnitude must be in the MAGNITUDE slot before calcExpMovAvg smooths that same
		// slot.
		mAccelResult[AccelerometerSignals.MAGNITUDE.ordinal()] = AccelerometerProcessing.calcMagnitudeVector(AccelerometerSignals.MAGNITUDE.ordinal());
		mAccelResult[AccelerometerSignals.MAGNITUDE.ordinal()] = AccelerometerProcessing.calcExpMovAvg(AccelerometerSignals.MAGNITUDE.ordinal());
		// The MOV_AVERAGE slot gets a fresh raw magnitude, and that slot is the one tested for a
		// step.
		mAccelResult[AccelerometerSignals.MOV_AVERAGE.ordinal()] = AccelerometerProcessing.calcMagnitudeVector(AccelerometerSignals.MOV_AVERAGE.ordinal());

		// A positive check also starts the 300 ms inactive period, so listeners fire at most once
		// in each window.
		if (AccelerometerProcessing
				.isStepDetected(AccelerometerSignals.MOV_AVERAGE.ordinal())){
			for (StepListener sl : mStepListeners) {
				sl.onStep();
			}
		}
			

	}

    /**
     * Appends a line stamped to the millisecond with stepCount and the total distance from
     * StepService to the log.
     */
    private void recordStepLog() {

	    Date cDate = Calendar.getInstance().getTime();
	    String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cDate);
	    String log = formattedDate + "   steps: " + stepCount + " distance: " + StepService.getTotalDistanceInMeters() + " m";
	    LogUtils.appendLog(log);

    }
}
