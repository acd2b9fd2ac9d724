// Small stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics for Android,
// not served in a version that fits Play services 18). Only the builders and setters
// tools/GoogleAnalyticsHelper calls; a hit is a map of its parameters, keyed by the names of the
// Analytics measurement protocol (t hit type, ec/ea/el event category/action/label).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mParams = new HashMap<>();

        HitBuilder(String hitType) {
            mParams.put("t", hitType);
        }

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            mParams.put(key, value);
            return (T) this;
        }

        /**
         * A copy, so the builder can go on being used.
         */
        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("el", label);
        }
    }
}
