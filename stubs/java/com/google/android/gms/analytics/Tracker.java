// Small stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android, not
// served in a version that fits Play services 18). Only the members tools/GoogleAnalyticsHelper
// calls; a hit is written to the log instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private static final String KEY_TRACKING_ID = "tid";
    private static final String KEY_SCREEN_NAME = "cd";

    /**
     * Parameters every hit of this tracker carries.
     */
    private final Map<String, String> mParams = new HashMap<>();

    Tracker(String trackingId) {
        mParams.put(KEY_TRACKING_ID, trackingId);
    }

    /**
     * Kept for every later hit, until set again.
     */
    public void setScreenName(String screenName) {
        mParams.put(KEY_SCREEN_NAME, screenName);
    }

    /**
     * @param params the hit, as built by HitBuilders; its values win over the tracker's
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        Log.i(TAG, "hit " + hit);
    }
}
