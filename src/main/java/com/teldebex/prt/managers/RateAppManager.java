/*
 * Keeps a lazily created singleton over a PreferencesManager built with the application context.
 * It stores a workout counter, the workout count at the last rate prompt, and whether a rating was
 * submitted.
 */
package com.teldebex.prt.managers;

import com.teldebex.prt.PrtApplication;

public class RateAppManager extends PreferencesManager {
    private static RateAppManager sInstance;

    private static final String KEY_WORKOUT_COUNT = "workout_count";
    private static final String KEY_LAST_RATE_SHOW_COUNT = "last_show_count";
    private static final String KEY_RATE_SUBMITTED = "rate_submitted";

    private static final int WORKOUT_TO_SHOW_RATE = 5;

    /**
     * Not synchronized: the first caller creates the instance and later calls reuse it.
     */
    public static RateAppManager get() {
        if (sInstance == null) {
            sInstance = new RateAppManager();
        }
        return sInstance;
    }


    private RateAppManager() {
        super(PrtApplication.getContext(), "RateAppManager");
    }

    public boolean needShowRateScreen() {
        return false;
    }

    private boolean isRateSubmitted() {
        return getBoolean(KEY_RATE_SUBMITTED, false);
    }

    /**
     * Stores true under KEY_RATE_SUBMITTED; nothing in this class resets it.
     */
    public void setRateSubmitted() {
        putBoolean(KEY_RATE_SUBMITTED, true);
    }

    private void increaseWorkoutCount() {
        putInt(KEY_WORKOUT_COUNT, getWorkoutCount() + 1);
    }

    private int getWorkoutCount() {
        return getInt(KEY_WORKOUT_COUNT, 0);
    }

    private int getLastShownCount() {
        return getInt(KEY_LAST_RATE_SHOW_COUNT, 0);
    }

    private void setLastShownCountNow() {
        putInt(KEY_LAST_RATE_SHOW_COUNT, getWorkoutCount());
    }
}
