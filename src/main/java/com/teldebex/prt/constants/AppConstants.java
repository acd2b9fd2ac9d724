package com.teldebex.prt.constants;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppConstants {

    /**
     * Language id (UserProfile.languagePreference, the settings spinner position) to locale
     * name. The order follows the settings screen's language list; id 0 is English, the language
     * of the bundled audio.
     */
    public static final Map<Integer, String> SUPPORTED_LOCALES;

    static {
        Map<Integer, String> locales = new LinkedHashMap<>();
        locales.put(0, "en");
        locales.put(1, "fr");
        locales.put(2, "de");
        locales.put(3, "it");
        locales.put(4, "ja");
        locales.put(5, "es");
        locales.put(6, "nl");
        locales.put(7, "ru");
        locales.put(8, "zh");
        SUPPORTED_LOCALES = Collections.unmodifiableMap(locales);
    }
}
