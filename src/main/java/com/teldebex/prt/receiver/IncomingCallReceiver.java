/*
 * Reacts to phone-state broadcasts by logging their extras and showing a long toast for the
 * ringing, off-hook and idle call states.
 */
package com.teldebex.prt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

/**
 * Be notified when incoming call was answered, ended, etc
 * 
 */
public class IncomingCallReceiver extends BroadcastReceiver {
    /**
     * Static, so the context of the latest broadcast stays reachable from other classes after
     * onReceive returns.
     */
    public static Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;

        Bundle extras = intent.getExtras();
        // Broadcasts without extras are ignored.
        if (extras == null) {
            return;
        }

        Log.i("IncomingCallReceiver", extras.toString());

        String state = extras.getString(TelephonyManager.EXTRA_STATE);
        Log.i("IncomingCallReceiver", "State: " + state);

        // The comparisons ignore case, and a state other than the three known ones shows no toast.
        if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
            Toast.makeText(context, "RINGING", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            Toast.makeText(context, "off hock state ", Toast.LENGTH_LONG).show();
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
            Toast.makeText(context, "idle state ", Toast.LENGTH_LONG).show();
        }

    }

}
