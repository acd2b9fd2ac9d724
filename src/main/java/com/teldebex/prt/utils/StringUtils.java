package com.teldebex.prt.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import com.teldebex.prt.R;
import com.teldebex.prt.fragments.DislikeFragment;

public class StringUtils {

    /**
     * Shortest password the sign-in and sign-up forms accept (R.string.password_to_short).
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isValidEmail(String email) {
        return !isNullOrEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * A name (or the login field) only has to hold something besides blanks.
     */
    public static boolean isValidUsername(String username) {
        return username != null && username.trim().length() > 0;
    }

    /**
     * Formats a time given in seconds, rounded to the nearest second. The format decides the
     * fields: three (e.g. "%02d:%02d:%02d") take hours, minutes and seconds; two (e.g.
     * "%01d:%02d") take the whole minutes and seconds. 3725.4 gives "01:02:05" or "62:05".
     */
    public static String timeToStrRound(String format, double seconds) {
        return formatSeconds(format, Math.round(seconds));
    }

    /**
     * Like timeToStrRound, for a time in milliseconds: 89600 ms gives "1:30" with "%01d:%02d".
     */
    public static String timeToStrMillisRound(String format, double millis) {
        return timeToStrRound(format, millis / 1000.0);
    }

    /**
     * Durations in minutes and seconds (or hours, minutes and seconds when the format has three
     * fields), from milliseconds rounded to the nearest second.
     */
    public static String timeToStrMillisMinutesRound(String format, double millis) {
        return timeToStrMillisRound(format, millis);
    }

    /**
     * Like timeToStrMillisRound, but drops the part of a second instead of rounding it.
     */
    public static String timeToStrMillis(String format, long millis) {
        return formatSeconds(format, millis / 1000);
    }

    private static String formatSeconds(String format, long totalSeconds) {
        long seconds = totalSeconds % 60;
        if (countFormatFields(format) >= 3) {
            return String.format(format, totalSeconds / 3600, totalSeconds % 3600 / 60, seconds);
        }
        return String.format(format, totalSeconds / 60, seconds);
    }

    private static int countFormatFields(String format) {
        int fields = 0;
        for (int i = 0; i < format.length() - 1; i++) {
            if (format.charAt(i) == '%') {
                if (format.charAt(i + 1) != '%') {
                    fields++;
                }
                i++;
            }
        }
        return fields;
    }

    /**
     * Upper-cases the first letter of every word: "my stats" gives "My Stats".
     */
    public static String capitalize(String str) {
        StringBuilder builder = new StringBuilder(str.length());
        boolean wordStart = true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is: "save" gives "Save".
     */
    public static String capitalizeFirstChar(CharSequence text) {
        String str = text.toString();
        return str.isEmpty() ? str : str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Program title with its week and day: "<title>, <week> 3, <day> 2".
     */
    public static String getTitle(Resources resources, String title, int week, int day) {
        return title + ", " + getSubTitle(resources, week, day);
    }

    /**
     * "<week> 3, <day> 2" from the localized week and day labels.
     */
    public static String getSubTitle(Resources resources, int week, int day) {
        return String.format("%s %d, %s %d", resources.getString(R.string.week), week,
                resources.getString(R.string.day), day);
    }

    /**
     * Marks the clickable part of text (its last occurrence) as a link: underlined, in the
     * orange text colour. The click itself is handled by the view that shows the text.
     */
    public static CharSequence getClickableText(String text, String clickable, Context context) {
        SpannableString spannable = new SpannableString(text);
        int start = text.lastIndexOf(clickable);
        if (start >= 0) {
            int end = start + clickable.length();
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_text)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The string in English whatever the app language (DislikeFragment builds the resources).
     */
    public static String getStringInEnglish(Context context, int id) {
        return DislikeFragment.newInstance().getStringInEnglish(context, id);
    }
}
