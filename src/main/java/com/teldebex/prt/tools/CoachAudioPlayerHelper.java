/*
 * Controls the coach voice-over MediaPlayer held by the PlayerState singleton, and its volume
 * through the CoachVolumeControl singleton. It also schedules coach clips against the training
 * ticks. At construction it indexes the tick list: each "run" tick gets a start time early enough
 * for its clip to finish one unit before the tick. A timer can then ask
 * getCoachAudioToPrematurePlay each tick what to play. The helper tracks pausing itself because
 * MediaPlayer exposes only isPlaying, and stop relies on that flag.
 */
package com.teldebex.prt.tools;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.TickOffset;
import com.teldebex.prt.utils.AudioDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachAudioPlayerHelper {
    public static final String TAG = "CoachAuidioPlayerHelper";

    private String mLanguageToLoad;
    private List<TickOffset>         mTickOffsets                            = new ArrayList<>();
    /**
     * This map is null when the tick list was null; isTickMustPlayCoachAudioPremature rebuilds it
     * on demand.
     */
    private Map<Integer, Boolean>    mTickIndexToPrematurePlayCoachNecessity = null;
    /**
     * Keyed by the precomputed early start time. If two run ticks share a start time, only the
     * later one in the list is kept.
     */
    private Map<Integer, TickOffset> mPrematurePlayTimeToTickOffset          = null;
    private boolean                  isPaused;
    private Activity                 mActivity;

    public CoachAudioPlayerHelper(Activity activity, String language, List<TickOffset> tickOffsets) {
        mActivity = activity;
        mLanguageToLoad = language;
        mTickOffsets = tickOffsets;
        prematurePlayCoachNecessityInit();
        mTickOffsetToPrematurePlayInit();
    }

    public void setSound() {
        CoachVolumeControl.sharedVolumeControl().configure(mActivity, PlayerState.getSingletonObject().getCoach_mediaPlayer());
        CoachVolumeControl.sharedVolumeControl().startVolumeMonitor();
    }

    public void start() {
        if (PlayerState.getSingletonObject().getCoach_mediaPlayer() != null) {
            PlayerState.getSingletonObject().getCoach_mediaPlayer().start();
            isPaused = false;
        }
    }

    public void pause() {
        if (PlayerState.getSingletonObject().getCoach_mediaPlayer() != null && PlayerState.getSingletonObject().getCoach_mediaPlayer().isPlaying()) {
            isPaused = true;
            PlayerState.getSingletonObject().getCoach_mediaPlayer().pause();
        }
    }

    public void stop() {
        if (PlayerState.getSingletonObject().getCoach_mediaPlayer() != null
                && (PlayerState.getSingletonObject().getCoach_mediaPlayer().isPlaying() || isPaused)) {
            PlayerState.getSingletonObject().getCoach_mediaPlayer().stop();
            isPaused = false;
        }
    }

    /**
     * Unlike stop, which also acts on a paused player, reset acts only while the player is playing;
     * an idle player is left untouched.
     */
    public void reset() {
        if (PlayerState.getSingletonObject().getCoach_mediaPlayer() != null
                && PlayerState.getSingletonObject().getCoach_mediaPlayer().isPlaying()) {
            PlayerState.getSingletonObject().getCoach_mediaPlayer().reset();
        }
    }

    public void setVolume(float levelInPercent) {
        CoachVolumeControl.sharedVolumeControl().setVolume(levelInPercent);
    }

    public boolean isPlaying() {
        return PlayerState.getSingletonObject().getCoach_mediaPlayer() != null && PlayerState.getSingletonObject().getCoach_mediaPlayer().isPlaying();
    }

    public void enterLowVolumeMode() {
        CoachVolumeControl.sharedVolumeControl().enterLowVolumeMode();
    }

    private void prematurePlayCoachNecessityInit() {
        if (mTickOffsets == null)
            return;
        mTickIndexToPrematurePlayCoachNecessity = new HashMap<>();
        for (int i = 0; i < mTickOffsets.size(); i++) {
            // Every index, whether first, last or in the middle, is stored as false, so
            // isTickMustPlayCoachAudioPremature returns false for each listed tick.
            if (i > 0 && i < mTickOffsets.size() - 1) {
                mTickIndexToPrematurePlayCoachNecessity.put(i, false);
            } else
                mTickIndexToPrematurePlayCoachNecessity.put(i, false);
        }
        Log.d(TAG, "Premature play coach audio initialized: " + mTickIndexToPrematurePlayCoachNecessity.toString());
    }

    private void mTickOffsetToPrematurePlayInit() {
        mPrematurePlayTimeToTickOffset = new HashMap<>();
        for (TickOffset tickOffset : mTickOffsets) {
            if (tickOffset.textDescription.equals("run")) {
                int prematurePlayTime = tickOffset.offset
                        - ((int) AudioDataUtils.getAudioFileDuration(mLanguageToLoad, tickOffset.file) / 1000) - 1;
                mPrematurePlayTimeToTickOffset.put(prematurePlayTime, tickOffset);
            }
        }
        Log.v(TAG, "Time to premature coach audio playing initialized: " + mPrematurePlayTimeToTickOffset);
    }

    public String getCoachAudioToPrematurePlay(int time) {
        for (Map.Entry<Integer, TickOffset> pair : mPrematurePlayTimeToTickOffset.entrySet()) {
            // A linear scan compares each unboxed key with time and returns null when no clip
            // starts at that time.
            if (pair.getKey() == time) {
                return pair.getValue().file;
            }
        }
        return null;
    }

    public boolean isTickMustPlayCoachAudioPremature(TickOffset tickOffset) {
        // indexOf matches with equals; a tick not in the list gives -1, and the method then
        // returns false.
        int tickIndex = mTickOffsets.indexOf(tickOffset);
        if (mTickIndexToPrematurePlayCoachNecessity == null)
            prematurePlayCoachNecessityInit();
        if (tickIndex >= 0)
            return mTickIndexToPrematurePlayCoachNecessity.get(tickIndex);
        else
            return false;
    }

    public void play(String language, String audioFile, MediaPlayer.OnCompletionListener listener) {
        // A null or empty file name, or a null listener, makes this call do nothing.
        if (audioFile != null && !audioFile.isEmpty()) {
            if (listener != null) {
                if (PlayerState.getSingletonObject().getCoach_mediaPlayer() == null) {
                    // Volume is set to half only when no player exists yet; otherwise the current
                    // level is kept.
                    CoachVolumeControl.sharedVolumeControl().setVolume(0.5f);
                }
                AudioDataUtils.play(PlayerState.getSingletonObject().getCoach_mediaPlayer(), language, audioFile, false, listener);
            }
        }
    }

    public boolean isPaused() {
        return isPaused;
    }
}
