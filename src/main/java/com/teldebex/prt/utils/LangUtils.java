/*
 * Maps the user's language preference to a locale and applies it, looks up string resources by
 * name, and formats parts of today's date in the chosen language. SUPPORTED_LOCALES maps ids to
 * codes, and the id comes from the current user's profile. Reading the current localization
 * language also applies it to the resources, so every date helper resets the app's locale as a
 * side effect.
 */
package com.teldebex.prt.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.constants.AppConstants;
import com.teldebex.prt.model.User;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class LangUtils {

    public static String getLanguageString(Context context, String code) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(code, "string", packageName);
        return context.getResources().getString(resId);
    }

    public static String getLanguageString(String code) throws Resources.NotFoundException {
        return getLanguageString(PrtApplication.getContext(), code);
    }

    public static void setLanguage(Context context, String language) {
        // Sets the locale on the resources' current configuration and pushes it back with
        // updateConfiguration, so later lookups through these resources use the new language.
        Configuration configuration = context.getResources().getConfiguration();
        setConfigurationLanguage(configuration, language);
        context.getResources().updateConfiguration(configuration, null);
    }

    public static void setConfigurationLanguage(Configuration configuration, String language) {
        Locale locale = new Locale(language);
        configuration.locale = locale;
    }

    public static String getLocalizationLanguage(Context context) {
        // Applies the user's preferred locale to the context and returns its code.
        int appLanguageId = User.getCurrentUser().getUserProfile().languagePreference;
        String appLanguage = AppConstants.SUPPORTED_LOCALES.get(appLanguageId);
        setLanguage(context, appLanguage);
        return appLanguage;
    }

    /**
     * Reverse lookup: returns the first id whose code equals the name exactly (case-sensitive), or
     * 0 when none does.
     */
    public static int getLocalizationLanguageIdByName(String localizationLanguageName) {
        if (AppConstants.SUPPORTED_LOCALES.containsValue(localizationLanguageName)) {
            for (Map.Entry<Integer, String> entry : AppConstants.SUPPORTED_LOCALES.entrySet()) {
                if (entry.getValue().equals(localizationLanguageName)) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    public static String getLocalizationLanguageNameById(int localizationLanguageId) {
        // Returns the code for an id, or "en" when the id isn't in the map.
        if (AppConstants.SUPPORTED_LOCALES.containsKey(localizationLanguageId)) {
            return AppConstants.SUPPORTED_LOCALES.get(localizationLanguageId);
        }
        return "en";
    }

    public static String getCurrentDayOfWeekShort() {
        return getCurrentDataByPattern("E");
    }

    public static String getCurrentDay() {
        return getCurrentDataByPattern("d");
    }

    public static String getCurrentMonthShort() {
        // "LLL" is the stand-alone short month name; "E" and "d" above give the short weekday and
        // the day of month.
        return getCurrentDataByPattern("LLL");
    }

    /**
     * Formats the current date with the pattern in the user's language. The call to
     * getLocalizationLanguage also reapplies that locale to the application context's resources.
     */
    public static String getCurrentDataByPattern(String pattern) {
        Date dateOfWeek = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat(pattern, new Locale(LangUtils.getLocalizationLanguage(PrtApplication.getContext())));
        return df.format(Calendar.getInstance().getTime());
    }
}
