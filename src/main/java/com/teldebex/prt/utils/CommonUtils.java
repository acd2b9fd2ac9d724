/*
 * Static helpers shared across the app: they pack lists of coordinates, break points and split
 * times into comma-separated strings and parse them back, round and convert speeds, build session
 * headers and sharing text, and show simple alert and progress dialogs. The packers and parsers
 * work in pairs, e.g. setBreakPoint writes what getBreakPoint reads, so both sides must keep the
 * comma separator. The language helpers read the current user's profile preference, map it through
 * AppConstants.SUPPORTED_LOCALES and pass the locale code to LangUtils. Apart from the log tag, no
 * state is kept between calls.
 */
package com.teldebex.prt.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.constants.AppConstants;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SpilitDetails;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.NetworkChecker;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * CommonUtils.java
 * This class functions as a "Utility" class for general purposes such as SHOWING ERRORS or general
 * functionalities that can be reused in various classes.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Joins all latitudes into one comma-separated string and all longitudes into another, and
     * returns them as a two-element list: index 0 holds latitudes, index 1 longitudes. Points
     * (1,2) and (3,4) give ["1,3", "2,4"], and an empty input gives two empty strings.
     * getLocationPoint reverses this.
     */
    public static ArrayList<String> setLocationPoint(ArrayList<Placemarker> locationList) {
        StringBuilder latServStr = new StringBuilder();
        StringBuilder lonServStr = new StringBuilder();
        for (int i = 0; i < locationList.size(); i++) {
            // A comma goes before every element except the first, so there is no leading or
            // trailing separator.
            if (i != 0) {
                latServStr.append(",");
                lonServStr.append(",");
            }

            latServStr.append((locationList.get(i).latitude));
            lonServStr.append((locationList.get(i).longitude));
        }
        ArrayList<String> breakPoint = new ArrayList<>();
        breakPoint.add(latServStr.toString());
        breakPoint.add(lonServStr.toString());
        return breakPoint;
    }

    /**
     * Joins break-point values with commas, e.g. [3, 7, 12] becomes "3,7,12"; getBreakPoint reads
     * this back.
     */
    public static String setBreakPoint(ArrayList<Integer> breakPointsList) {
        StringBuilder breakPointsStr = new StringBuilder();
        for (int i = 0; i < breakPointsList.size(); i++) {
            if (i != 0) {
                breakPointsStr.append(",");
            }
            breakPointsStr.append((breakPointsList.get(i)));
        }
        return breakPointsStr.toString();
    }

    /**
     * Parses a comma-separated list of ints as written by setBreakPoint. StringTokenizer skips
     * empty tokens, so "3,,7" gives [3, 7]. A null string or a non-numeric token is caught and
     * printed, and items parsed before the failure stay in the result, so "3,x,7" gives [3].
     */
    public static ArrayList<Integer> getBreakPoint(String breakPointsList) {
        ArrayList<Integer> listData = new ArrayList<>();
        try {
            StringTokenizer st = new StringTokenizer(breakPointsList, ",");
            while (st.hasMoreElements()) {
                listData.add(Integer.parseInt(st.nextToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * Same comma join as setBreakPoint but for long values: [1000, 2000] becomes "1000,2000".
     */
    public static String setSplitDistanceTime(ArrayList<Long> splitTimeList) {
        StringBuilder splitDistanceTime = new StringBuilder();
        for (int i = 0; i < splitTimeList.size(); i++) {
            if (i != 0) {
                splitDistanceTime.append(",");
            }
            splitDistanceTime.append((splitTimeList.get(i)));
        }
        return splitDistanceTime.toString();
    }

    /**
     * Long counterpart of getBreakPoint: parsing stops at the first bad token and returns what was
     * read so far, and null input gives an empty list.
     */
    public static ArrayList<Long> getSplitDistanceTime(String splitDistanceTimeList) {
        ArrayList<Long> listData = new ArrayList<>();
        try {
            StringTokenizer st = new StringTokenizer(splitDistanceTimeList, ",");
            while (st.hasMoreElements()) {
                listData.add(Long.parseLong(st.nextToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * Rebuilds points from the two strings made by setLocationPoint. The lists are tokenized
     * separately and then paired by index. The longitude string must hold at least as many entries
     * as the latitude string, and every entry must parse as an int.
     */
    public static ArrayList<Placemarker> getLocationPoint(String latList, String lonList) {

        ArrayList<Placemarker> listData = new ArrayList<>();

        ArrayList<String> listLatData = new ArrayList<>();

        ArrayList<String> listLonData = new ArrayList<>();

        try {
            StringTokenizer st = new StringTokenizer(latList, ",");
            while (st.hasMoreElements()) {
                listLatData.add((st.nextToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            StringTokenizer noti = new StringTokenizer(lonList, ",");
            while (noti.hasMoreElements()) {
                listLonData.add((noti.nextToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loop count comes from the latitude list alone, so extra longitudes are ignored.
        for (int i = 0; i < listLatData.size(); i++) {
            int lat = Integer.parseInt(listLatData.get(i));
            int lon = Integer.parseInt(listLonData.get(i));
            listData.add(new Placemarker(lat, lon));
        }
        return listData;
    }

    /**
     * Rounds with HALF_UP, so 2.5 to 0 places gives 3.0. new BigDecimal(double) keeps the exact
     * binary value: 2.675 is stored slightly below 2.675, so rounding it to 2 places gives 2.67.
     */
    public static double roundDecimalH(double value, int decimalPlace) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Same as roundDecimalH but with HALF_EVEN, so 2.5 to 0 places gives 2.0 and 3.5 gives 4.0.
     * The speed formatters below use this variant.
     */
    public static double roundDecimal(double value, int decimalPlace) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_EVEN);
        return bd.doubleValue();
    }

    /**
     * Returns the distance in meters from Location.distanceBetween. Only results[0] is read,
     * because the other slots hold bearings. Any exception leaves the result at 0.
     */
    public static double calcGeoDistance(double lat1, double lng1, double lat2, double lng2) {

        double calculatedDistance = 0;

        try {
            float[] results = new float[3];
            Location.distanceBetween(lat1, lng1, lat2, lng2, results);
            calculatedDistance = results[0];

        } catch (Exception e) {
        }

        return calculatedDistance;
    }

    /**
     * Converts "mm:ss" or "hh:mm:ss[.fraction]" into milliseconds. The split is on ':' or '.'.
     * "05:30" gives 2 parts: 5*60000 + 30*1000 = 330000. "1:02:03.45" gives 4 parts: 3600000 +
     * 120000 + 3000 = 3723000, and the fractional part is ignored. A non-numeric part is reported
     * to Crashlytics and the result is 0.
     */
    public static long timestrToLong(String timeStr) {
        long result;
        String[] arr = timeStr.split(":|\\.");
        for (int i = 0; i < arr.length; ++i) {
            // Trimming lets "1 : 02" parse, because Integer.parseInt rejects surrounding spaces.
            arr[i] = arr[i].trim();
        }
        try {
            int millis;
            int seconds;
            if (arr.length == 2) { // 00:00
                millis = Integer.parseInt(arr[0]) * 60 * 1000;
                seconds = Integer.parseInt(arr[1]);
            } else { // 00:00:00 or 00:00:00.00
                millis = Integer.parseInt(arr[0]) * 60 * 60 * 1000 +
                        Integer.parseInt(arr[1]) * 60 * 1000;
                seconds = Integer.parseInt(arr[2]);
            }
            result = millis + seconds * 1000;
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            result = 0L;
        }
        return result;
    }

    /**
     * Checks if the device is currently online.
     */
    public static boolean isOnline() {
        // Delegates to the NetworkChecker singleton, so the answer is whatever that shared
        // instance reports.
        NetworkChecker networkChecker = NetworkChecker.getInstance();
        return networkChecker.isOnline();
    }

    /**
     * A method to show an alert dialog
     *
     * @param message:         message you want to display
     * @param currentActivity: the current Activity the alert dialog should be launched in
     */
    public static void showAlert(String message, Activity currentActivity) {
        //set up an alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        // setCancelable(false) means a back press or an outside touch won't close the alert. Only
        // the OK button dismisses it, and that button does nothing more here.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(currentActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //nothing happen
                    }
                });

        // show() can throw, for example when the activity's window is already gone. The failure is
        // printed and swallowed so the caller carries on.
        try {
            //show the alert
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A method to show an alert dialog
     *
     * @param message:         message you want to display
     * @param currentActivity: the current Activity the alert dialog should be launched in
     */
    public static void showAlert(String message, Context currentActivity, DialogInterface.OnClickListener okFunction) {
        //set up an alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        // Accepts any Context and hands the caller's listener straight to the OK button. A null
        // listener means OK only dismisses the alert.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(currentActivity.getString(R.string.ok), okFunction);
        try {
            //show the alert
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A method to show an alert dialog
     *
     * @param message:         message you want to display
     * @param currentActivity: the current Activity the alert dialog should be launched in
     */
    public static void showAlertActivity(String message, final Activity currentActivity) {
        //set up an alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        // OK finishes the given activity, so dismissing this alert also closes the screen that
        // showed it.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(currentActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        currentActivity.finish();
                    }
                });
        try {
            //show the alert
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Context overload of showAlert but typed to Activity; the caller's listener
     * decides what OK does.
     */
    public static void showAlertActivityWithAction(String message, Activity currentActivity, DialogInterface.OnClickListener okFunction) {
        //set up an alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(currentActivity.getString(R.string.ok), okFunction);
        try {
            //show the alert
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and return a horizontal download progress dialog.
     *
     * @param cancelAction: a method that is called if user presses the cancel button
     */
    public static ProgressDialog createDownloadProgressDialog(Context context,
                                                              DialogInterface.OnClickListener cancelAction) {
        // Builds the dialog but does not show it: the caller must call show() and feed progress.
        // Because the dialog is not cancelable, the negative button wired to cancelAction is the
        // user's only way out.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.downloading_file));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), cancelAction);
        return dialog;
    }

    /**
     * Returns [latitude, longitude] as Doubles, in that order.
     */
    public static ArrayList<Double> getLocationInDouble(Placemarker pl) {
        ArrayList<Double> latlng = new ArrayList<>();
        latlng.add(Double.valueOf(pl.latitude));
        latlng.add(Double.valueOf(pl.longitude));
        return latlng;
    }

    /**
     * Converts speed (m/s) to String in miles/hour.
     */
    public static String getSpeedInMile(double speedInMeter) {
        // 2.2369362920544 is mph per m/s: 10 m/s gives 22.369..., which rounds to "22.37 mph".
        double speed = (speedInMeter * 2.2369362920544);
        return roundDecimal(speed, 2) + " mph";
    }

    public static String getSpeedInKm(double speedInMeter) {
        // 3.6 is km/h per m/s: 10 m/s gives "36.0 kmph".
        double speed = (speedInMeter * 3.6);
        return roundDecimal(speed, 2) + " kmph";
    }

    /**
     * Wraps each split time in a SpilitDetails labeled with the km unit string and its 1-based
     * index. [300000, 310000] gives labels "<km> 1" and "<km> 2" carrying those times. Empty input
     * gives an empty list.
     */
    public static ArrayList<SpilitDetails> getSplitPaceKm(Context context, ArrayList<Long> splitList) {
        ArrayList<SpilitDetails> splitDetailsList = new ArrayList<>();
        if (splitList.size() > 0) {
            for (int i = 0; i < splitList.size(); i++) {
                SpilitDetails spilitDetails = new SpilitDetails();
                spilitDetails.setDistance(context.getString(R.string.unit_km) + " " + (i + 1));
                spilitDetails.setTime(splitList.get(i));
                splitDetailsList.add(spilitDetails);
            }
        }
        return splitDetailsList;
    }

    /**
     * Mile version of getSplitPaceKm, using the miles unit string for the labels.
     */
    public static ArrayList<SpilitDetails> getSplitPaceMile(Context context, ArrayList<Long> splitList) {
        ArrayList<SpilitDetails> spilitDetailsList = new ArrayList<>();
        if (splitList.size() > 0) {
            for (int i = 0; i < splitList.size(); i++) {
                SpilitDetails spilitDetails = new SpilitDetails();
                spilitDetails.setDistance(context.getString(R.string.unit_miles) + " " + (i + 1));
                spilitDetails.setTime(splitList.get(i));
                spilitDetailsList.add(spilitDetails);
            }
        }
        return spilitDetailsList;
    }

    /**
     * Divides distance by a time given in milliseconds: 1000 and 200000 give 1000 / 200 = 5.0 per
     * second. Negative results, and the infinity produced by a zero time, are returned as 0.
     */
    public static double getSpeed(double distance, double time) {
        double speed = distance / (time / 1000.0);
        if (speed <= 0 || Double.isInfinite(speed))
            return 0;
        return speed;
    }

    /**
     * set localization language for app
     *
     * @param context - current context
     */
    public static void setLocalizationLanguage(Context context) {
        // The profile's languagePreference is an id key into SUPPORTED_LOCALES. The mapped locale
        // code is applied to the context's resources.
        int appLanguageId = User.getCurrentUser().getUserProfile().languagePreference;
        String appLanguage = AppConstants.SUPPORTED_LOCALES.get(appLanguageId);
        LangUtils.setLanguage(context, appLanguage);
        Log.d(TAG, String.format("set language: %s(%d)", appLanguage, appLanguageId));
    }

    /**
     * Returns the profile's language id, not the locale code.
     */
    public static int getLocalizationLanguage(Context context) {
        int appLanguageName = User.getCurrentUser().getUserProfile().languagePreference;
        String appLanguage = AppConstants.SUPPORTED_LOCALES.get(appLanguageName);
        return appLanguageName;
    }

    public static boolean isLocaleSupported(String language) {
        // The input is lowercased before it is matched against the map values, so "EN" matches an
        // "en" value; null input throws.
        return AppConstants.SUPPORTED_LOCALES.containsValue(language.toLowerCase());
    }

    /**
     * Copies the list into a new array of the same size and order.
     */
    public static String[] getStringArray(ArrayList<String> arr) {
        String str[] = new String[arr.size()];
        for (int j = 0; j < str.length; j++) {
            str[j] = arr.get(j);
        }
        return str;
    }

    /**
     * Detaches a view tree from its drawables before it is discarded. It clears the background's
     * callback, recurses depth-first through the children and then removes them. AdapterView is
     * skipped because its removeAllViews throws UnsupportedOperationException. A null view returns
     * at once.
     */
    public static void unbindDrawables(View view) {

        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        try {
            if (!(view instanceof AdapterView<?>) && view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the total of the given workout times.
     */
    public static long getRemainingTime(ArrayList<Long> workoutArr) {
        // Sums all entries, so an empty list gives 0. Each running total is printed to standard
        // output.
        long preTotalTime = 0;
        for (int i = 0; i < workoutArr.size(); i++) {
            preTotalTime += workoutArr.get(i);
            System.out.println("preTotalTime" + preTotalTime);
        }
        return preTotalTime;
    }

    /**
     * Returns now plus an offset in seconds. Each week after the first adds 604800, and a day
     * offset chosen by the time and dayOfWeek pair is added on top. For week 2, time 3, dayOfWeek
     * 3: 604800 + 4*86400 = 950400 seconds ahead. dayOfWeek 1, or any pair not listed, adds no day
     * offset.
     */
    public static Date getProjectedDateForWeek(int week, int dayOfWeek, int time) {
        int result = (week - 1) * 3600 * 24 * 7; //SECONDS IN A WEEK
        switch (time) {
            case 2:
                switch (dayOfWeek) {
                    case 2:
                        result += 3600 * 24 * 2;
                        break;
                }
                break;
            case 3:
                switch (dayOfWeek) {
                    case 2:
                        result += 3600 * 24 * 2;
                        break;
                    case 3:
                        result += 3600 * 24 * 4;
                        break;
                }
                break;
            case 4:
                switch (dayOfWeek) {
                    case 2:
                        result += 3600 * 24;
                        break;
                    case 3:
                        result += 3600 * 24 * 3;
                        break;
                    case 4:
                        result += 3600 * 24 * 4;
                        break;
                }
                break;
        }

        // The offset is added to the current instant, so the projected date keeps the current time
        // of day.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, result);
        return cal.getTime();
    }

    public static String getHeaderForSession(Context context, int dayOfWeek, int week) {
        // Builds "<day> N / <week> M" from localized labels; day 2 of week 5 gives "<day> 2 /
        // <week> 5".
        return context.getString(R.string.day) + " " +
                dayOfWeek + " / " +
                context.getString(R.string.week) + " " +
                week;
    }

    public static float getTypedValueFloat(int id) {
        // Reads a float-typed resource through the application context. resolveRefs=true follows a
        // reference to another resource before the value is read.
        final TypedValue typedValue = new TypedValue();
        final Resources resources = PrtApplication.getContext().getResources();
        resources.getValue(id, typedValue, true);
        return typedValue.getFloat();
    }

    public static void openBrowser(Context context, String url) {
        // Starts an ACTION_VIEW intent for the URL. If no app can handle it or the URL is bad, the
        // exception is only logged.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static int toInt(String str) {
        // Truncates toward zero: "7,9" becomes 7.9 and then 7. Unparseable input gives 0.
        return (int) toDouble(str);
    }

    public static double toDouble(String str) {
        double ret = 0;
        try {
            // Commas become dots so decimal commas parse: "3,5" gives 3.5. Null or unparseable
            // text is logged and 0 is returned.
            str = str.replaceAll(",", ".");
            ret = Double.parseDouble(str);
        } catch (Exception e) {
            Log.e(TAG, "toDouble. " + e.toString());
        }
        return ret;
    }

    public static boolean deviceHasGoogleAccount() {
        AccountManager accMan = AccountManager.get(PrtApplication.getContext());
        // True when at least one account of type "com.google" is registered on the device.
        Account[] accArray = accMan.getAccountsByType("com.google");
        return accArray.length >= 1;
    }

    /**
     * Builds HTML share text for a finished session. It adds a date line, total time, distance and
     * pace, places them between two localized default phrases, and ends with a link to the app's
     * site. Unit preference 0 selects miles and any other value selects kilometres.
     */
    public static String generateSharingText(SessionInProgress sessionInProgressData) {
        Context context = PrtApplication.getContext();
        PreferencesManager prefManager = new PreferencesManager(context);
        int unit = User.getCurrentUser().getUserProfile().unitPreference;
        String date = new SimpleDateFormat(context.getString(R.string.date_format)).
                format(sessionInProgressData.completionDate);

        String totalTime = "";
        // Under one hour (3600000 ms) the time is shown as m:ss, so 1500000 ms gives "25:00".
        // Longer sessions use hh:mm:ss.
        if (sessionInProgressData.timer < 3600000) {
            totalTime = StringUtils.timeToStrMillisRound("%01d:%02d", sessionInProgressData.timer);
        } else {
            totalTime = StringUtils.timeToStrMillisRound("%02d:%02d:%02d", sessionInProgressData.timer);
        }

        String totalDistance = "";
        String totalPace = "";
        if (unit == 0) {
            totalDistance = UnitsUtils.convertToMilesStrWithUnits(sessionInProgressData.distance);
            // The pace is divided by 1000 before the UnitsUtils conversion, then formatted as m:ss
            // per unit.
            totalPace = StringUtils.timeToStrRound("%01d:%02d", UnitsUtils.convertAbsolutePaceToSecondsPerMile(sessionInProgressData.pace / 1000.0)) +
                    " / " + context.getString(R.string.unit_miles);

        } else {
            totalDistance = UnitsUtils.convertToKmsStrWithUnits(sessionInProgressData.distance);
            totalPace = StringUtils.timeToStrRound("%01d:%02d", UnitsUtils.convertAbsolutePaceToSecondsPerKm(sessionInProgressData.pace / 1000.0)) +
                    " / " + context.getString(R.string.km);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Lines are separated with <br> tags, so the text must be rendered as HTML for the breaks
        // to show.
        stringBuilder.append("<br>");
        stringBuilder.append(context.getString(R.string.share_date) + " " + date + " <br>")
                .append(context.getString(R.string.share_total_time) + " " + totalTime + "<br> ")
                .append(context.getString(R.string.share_distance) + " " + totalDistance + " <br>")
                .append(context.getString(R.string.share_pace) + " " + totalPace + "<br>");

        StringBuilder app = new StringBuilder();
        app.append(context.getString(R.string.share_default1)).append(stringBuilder.toString()).append(" " + context.getString(R.string.share_default2));
        app.append(" <a href=\" http://www.sample-app.example/\">")
                .append("www.Sample-App.example").append("</a>");
        return app.toString();
    }

    /**
     * Maps the unit preference to a speed label: 0 gives mph, 1 gives kmph, and any other value
     * gives an empty string. 0 matches the miles branch of generateSharingText.
     */
    public static String measurementUnitString(int unit) {
        switch (unit) {
            case 0:
                return "mph";
            case 1:
                return "kmph";
            default:
                return "";
        }
    }
}
