package com.teldebex.prt.tools;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/**
 * Volume of the music player. The level given to setVolume (0.0 - 1.0) is set on the player with
 * MediaPlayer.setVolume; in low volume mode, while the coach speaks, the player keeps only
 * LOW_VOLUME_FACTOR of that level, so the music is ducked under the coach voice without touching
 * the coach's own player. Both play on the device's music stream, whose volume the monitor follows.
 */
public class VolumeControl {
    public static final String TAG = VolumeControl.class.getSimpleName();
    /**
     * Share of its level a player keeps in low volume mode: level 0.8 plays at 0.2.
     */
    private static final float LOW_VOLUME_FACTOR = 0.25f;
    private static final int STREAM = AudioManager.STREAM_MUSIC;

    private static VolumeControl sVolumeControl;

    private Context mContext;
    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;
    private float mVolume = 1f;
    private boolean mIsLowVolumeMode;
    private ContentObserver mVolumeObserver;
    private int mStreamVolume = -1;

    protected VolumeControl() {
    }

    public static VolumeControl sharedVolumeControl() {
        if (sVolumeControl == null) {
            sVolumeControl = new VolumeControl();
        }
        return sVolumeControl;
    }

    /**
     * Binds the control to the player and gives it the current level at once. The activity's
     * volume keys are pointed at the music stream, so they work between two sounds too.
     */
    public void configure(Activity activity, MediaPlayer mediaPlayer) {
        mContext = activity.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer = mediaPlayer;
        activity.setVolumeControlStream(STREAM);
        applyVolume();
    }

    /**
     * Starts following the device volume of the music stream. The observer is registered once and
     * lives as long as the process, so calling this again on every resume adds nothing.
     */
    public void startVolumeMonitor() {
        if (mVolumeObserver != null || mContext == null) {
            return;
        }
        mStreamVolume = mAudioManager.getStreamVolume(STREAM);
        mVolumeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                onStreamVolumeChanged();
            }
        };
        // Volume changes are written to the system settings, so this observer hears every one.
        mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                mVolumeObserver);
    }

    private void onStreamVolumeChanged() {
        int streamVolume = mAudioManager.getStreamVolume(STREAM);
        if (streamVolume != mStreamVolume) {
            mStreamVolume = streamVolume;
            // What is heard is the stream volume scaled by the player's own level.
            Log.d(TAG, "Device volume " + streamVolume + "/" + mAudioManager.getStreamMaxVolume(STREAM)
                    + ", player level " + getPlayerVolume());
        }
    }

    /**
     * @param level the player's level, 0.0 (silent) to 1.0 (the stream volume)
     */
    public void setVolume(float level) {
        mVolume = level;
        applyVolume();
    }

    public void enterLowVolumeMode() {
        mIsLowVolumeMode = true;
        applyVolume();
    }

    public void exitLowVolumeMode() {
        mIsLowVolumeMode = false;
        applyVolume();
    }

    private float getPlayerVolume() {
        return mIsLowVolumeMode ? mVolume * LOW_VOLUME_FACTOR : mVolume;
    }

    /**
     * Before configure there is no player; the level and mode are kept and set on the player
     * configure binds.
     */
    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = getPlayerVolume();
            mMediaPlayer.setVolume(volume, volume);
        }
    }
}
