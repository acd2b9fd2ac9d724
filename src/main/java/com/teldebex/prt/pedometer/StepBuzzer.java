/*
 * A StepListener that vibrates the device for 50 ms on every step it is told about, using the
 * vibrator service fetched once in the constructor.
 */
package com.teldebex.prt.pedometer;

import android.content.Context;
import android.os.Vibrator;

import com.teldebex.prt.listeners.StepListener;

/**
 * Example for {@link StepListener}
 * 
 */

public class StepBuzzer implements StepListener {
    private Vibrator mVibrator;
    private Context mContext;


    public StepBuzzer(Context context) {
        mContext = context;
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onStep() {
        buzz();
    }

	public void passValue() {
	}
    private void buzz() {
           mVibrator.vibrate(50);
    }
}
