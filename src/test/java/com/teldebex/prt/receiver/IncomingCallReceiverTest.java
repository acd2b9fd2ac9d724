/*
 * Sends the phone-state broadcast once for each of three call states and checks that the receiver
 * registered in the manifest shows a toast with the matching text.
 */
package com.teldebex.prt.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.teldebex.prt.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone-state broadcast reaches the receiver the manifest registers, which toasts the call state. */
public class IncomingCallReceiverTest extends AppTest {

    @Test
    public void callStatesAreToasted() {
        // Each pair is the state extra sent and the exact toast text expected, trailing spaces
        // included.
        String[][] states = {{TelephonyManager.EXTRA_STATE_RINGING, "RINGING"},
                {TelephonyManager.EXTRA_STATE_OFFHOOK, "off hock state "},
                {TelephonyManager.EXTRA_STATE_IDLE, "idle state "}};
        for (String[] state : states) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state[0]));
            // The broadcast is delivered on the main looper, so it must run before the latest
            // toast can be read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(state[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
