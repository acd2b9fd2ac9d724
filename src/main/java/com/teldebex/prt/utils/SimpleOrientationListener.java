package com.teldebex.prt.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Reduces the sensor's rotation angle to portrait (Configuration.ORIENTATION_PORTRAIT, 1) or
 * landscape (Configuration.ORIENTATION_LANDSCAPE, 2) and reports each change. The first reading
 * only sets the starting orientation, so holding the device sideways while the
 * screen opens reports nothing until it has been turned.
 */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    /**
     * Degrees around 0/180 (portrait) and 90/270 (landscape) that count as that orientation;
     * angles between the ranges keep the last one.
     */
    private static final int TOLERANCE_DEGREES = 30;

    private int mLastOrientation = Configuration.ORIENTATION_UNDEFINED;

    public SimpleOrientationListener(Context context) {
        super(context);
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int distanceFromPortrait = Math.min(degrees % 180, 180 - degrees % 180);
        int orientation;
        if (distanceFromPortrait <= TOLERANCE_DEGREES) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (distanceFromPortrait >= 90 - TOLERANCE_DEGREES) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (orientation != mLastOrientation) {
            boolean isFirstReading = mLastOrientation == Configuration.ORIENTATION_UNDEFINED;
            mLastOrientation = orientation;
            if (!isFirstReading) {
                onSimpleOrientationChanged(orientation);
            }
        }
    }

    /**
     * @param orientation Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
     */
    public abstract void onSimpleOrientationChanged(int orientation);
}
