// Small stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics for
// Android, not served in a version that fits Play services 18). Only the members
// tools/GoogleAnalyticsHelper calls; there is no network here, so its trackers log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    /**
     * One instance per process. The context is not kept: nothing is stored or sent.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
