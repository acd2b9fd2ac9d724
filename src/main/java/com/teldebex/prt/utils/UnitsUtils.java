package com.teldebex.prt.utils;

import android.app.Activity;
import android.content.Context;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;

/**
 * Unit conversions and unit-aware strings. Distances are stored in meters, times in milliseconds
 * and pace ("absolute pace") in milliseconds per meter. Unit preferences come from the current
 * user's profile: unitPreference for distances, pacePreference for paces (0 miles, 1 km).
 */
public class UnitsUtils {

    private static final double METERS_IN_MILE = 1609.344;
    private static final double METERS_IN_KM = 1000.0;
    private static final double METERS_IN_FOOT = 0.3048;
    /**
     * Running burns about 1.036 kcal per kilogram of body weight per kilometer.
     */
    private static final double KCAL_PER_KG_KM = 1.036;

    /**
     * Meters to kilometers, rounded to 2 decimal places: 5123.45 gives 5.12.
     */
    public static double convertToKms(double meters) {
        return CommonUtils.roundDecimalH(meters / METERS_IN_KM, 2);
    }

    /**
     * Meters to miles, rounded to 2 decimal places: 5000 gives 3.11.
     */
    public static double convertToMiles(double meters) {
        return CommonUtils.roundDecimalH(meters / METERS_IN_MILE, 2);
    }

    public static double convertToMetersFromMiles(double miles) {
        return miles * METERS_IN_MILE;
    }

    public static double convertToMetersFromKms(double kms) {
        return kms * METERS_IN_KM;
    }

    public static double convertFahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    public static long calculateCalories(double distanceInKm, int weightInKg) {
        return Math.round(distanceInKm * weightInKg * KCAL_PER_KG_KM);
    }

    /**
     * Milliseconds per meter; 0 when there is no distance or no time yet.
     */
    public static double paceCalculationAbsolute(double distanceInMeters, double timeInMillis) {
        double speed = CommonUtils.getSpeed(distanceInMeters, timeInMillis);
        return speed > 0 ? 1000.0 / speed : 0;
    }

    /**
     * Pace as m:ss per mile (paceUnit 0) or per km (paceUnit 1): 5000 m in 25 min gives "5:00"
     * per km.
     */
    public static String paceCalculationStr(double distanceInMeters, long timeInMillis, int paceUnit) {
        double secondsPerMeter = paceCalculationAbsolute(distanceInMeters, timeInMillis) / 1000.0;
        double seconds = paceUnit == 1
                ? convertAbsolutePaceToSecondsPerKm(secondsPerMeter)
                : convertAbsolutePaceToSecondsPerMile(secondsPerMeter);
        return StringUtils.timeToStrRound("%01d:%02d", seconds);
    }

    /**
     * Time per meter to time per mile, in the same time unit (seconds per meter gives seconds per
     * mile, milliseconds per meter gives milliseconds per mile).
     */
    public static double convertAbsolutePaceToSecondsPerMile(double pacePerMeter) {
        return pacePerMeter * METERS_IN_MILE;
    }

    public static double convertAbsolutePaceToSecondsPerKm(double pacePerMeter) {
        return pacePerMeter * METERS_IN_KM;
    }

    public static double convertAbsolutePaceToSecondsPerFoot(double pacePerMeter) {
        return pacePerMeter * METERS_IN_FOOT;
    }

    /**
     * Label of the user's pace unit (miles or km).
     */
    public static String getUserPaceUnit() {
        return distanceUnitString(PrtApplication.getContext(), getProfile().isMetricPaceSystemUsed());
    }

    public static String convertToMilesStrWithUnits(double meters) {
        return convertToMiles(meters) + " " + distanceUnitString(PrtApplication.getContext(), false);
    }

    public static String convertToKmsStrWithUnits(double meters) {
        return convertToKms(meters) + " " + distanceUnitString(PrtApplication.getContext(), true);
    }

    /**
     * Formats a statistic value (a number as text) by its type: 0 distance in meters, shown in
     * miles or km with 2 decimals; 1 duration in seconds, shown as h:mm:ss; 2 pace in ms per
     * meter, shown as m:ss per mile or km; 3 calories, shown as a whole number. Other types
     * return the value unchanged.
     */
    public static String stringForStatValue(String value, int statType) {
        double number = CommonUtils.toDouble(value);
        UserProfile profile = getProfile();
        switch (statType) {
            case 0:
                return String.format("%.2f", profile.isMetricSystemUsed()
                        ? convertToKms(number) : convertToMiles(number));
            case 1:
                return StringUtils.timeToStrRound("%01d:%02d:%02d", number);
            case 2:
                double secondsPerMeter = number / 1000.0;
                return StringUtils.timeToStrRound("%01d:%02d", profile.isMetricPaceSystemUsed()
                        ? convertAbsolutePaceToSecondsPerKm(secondsPerMeter)
                        : convertAbsolutePaceToSecondsPerMile(secondsPerMeter));
            case 3:
                return String.valueOf(Math.round(number));
            default:
                return value;
        }
    }

    public static String unitStringForStatType(int statType) {
        return unitStringForStatType(PrtApplication.getContext(), statType);
    }

    /**
     * Unit label for a statistic type of stringForStatValue; "/" marks the pace unit as a rate.
     */
    public static String unitStringForStatType(Context context, int statType) {
        UserProfile profile = getProfile();
        switch (statType) {
            case 0:
                return distanceUnitString(context, profile.isMetricSystemUsed());
            case 1:
                return context.getString(R.string.share_hour);
            case 2:
                return "/" + distanceUnitString(context, profile.isMetricPaceSystemUsed());
            case 3:
                return context.getString(R.string.cal);
            default:
                return "";
        }
    }

    /**
     * Localized title of the program with this id (the program's type).
     */
    public static String programTypeToName(int programType, Activity activity) {
        String titleKey = PrtApplication.getPrtDbAdapter().getProgramTitle(programType);
        return LangUtils.getLanguageString(activity, titleKey);
    }

    private static String distanceUnitString(Context context, boolean metric) {
        return context.getString(metric ? R.string.km : R.string.unit_miles);
    }

    private static UserProfile getProfile() {
        return User.getCurrentUser().getUserProfile();
    }
}
