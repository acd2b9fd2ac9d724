/*
 * Detects an incoming phone call indirectly through audio focus. The constructor requests
 * voice-call audio focus. When that focus is lost for a moment, a one-thread scheduler reads the
 * audio mode half a second later and, if the device is ringing or in a call, tells the registered
 * listener. A permanent loss or regained focus shuts the current scheduler down. The listener can
 * be set at any time; a check that runs while none is set does nothing.
 */
package com.teldebex.prt.managers.gsm;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IncomingCallDetectionManager {
    private AudioManager audioManager;
    private OnGSMStateChangedListener onGSMStateChangedListener;

    public IncomingCallDetectionManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once, at construction. The single listener instance created here owns
        // the scheduler field, so every focus change goes through the same instance.
        audioManager.requestAudioFocus(new AudioFocusChangeListener(), AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void setOnGSMStateChangedListener(OnGSMStateChangedListener onGSMStateChangedListener) {
        this.onGSMStateChangedListener = onGSMStateChangedListener;
    }

    private void notifyAboutIncomingCall() {
        if (onGSMStateChangedListener != null) {
            onGSMStateChangedListener.onIncomingCall();
        }
    }

    private class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        private ScheduledExecutorService scheduler;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                shutdownScheduler();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // The previous scheduler is released first and a fresh one is created, so the
                // field only ever refers to the scheduler of the most recent transient loss.
                shutdownScheduler();
                scheduler = Executors.newScheduledThreadPool(1);
                // The mode is read 500 ms after the loss, not at once. Only MODE_RINGTONE or
                // MODE_IN_CALL counts as an incoming call. The listener is then called on the
                // scheduler's thread, not on the thread that delivered the focus change.
                scheduler.schedule(() -> {
                    int audioMode = audioManager.getMode();
                    if (audioMode == AudioManager.MODE_RINGTONE || audioMode == AudioManager.MODE_IN_CALL) {
                        notifyAboutIncomingCall();
                    }
                }, 500, TimeUnit.MILLISECONDS);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                shutdownScheduler();
            }
        }

        private void shutdownScheduler() {
            if (scheduler != null) {
                scheduler.shutdown();
                // Clearing the field lets the next transient loss create a new scheduler, and
                // makes a repeated call with no scheduler a no-op.
                scheduler = null;
            }
        }
    }

    public interface OnGSMStateChangedListener {
        void onIncomingCall();
    }
}
