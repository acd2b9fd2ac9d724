/*
 * Decides when to offer the rate-the-app dialog, keeping its counters in the "apprater"
 * preferences. appLaunched records the launch, then shows the dialog only when the given program's
 * stored progress is complete, unless the user has opted out. resetAppRater restores the defaults.
 */
package com.teldebex.prt.tools;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.fragments.RateAppObliqueDialogFragment;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.utils.CommonUtils;

public class AppRater {

    public static void appLaunched(Context context, int programId) {
        PreferencesManager prefs = new PreferencesManager(context, "apprater");

        // Despite the variable name, true means the user chose not to see the dialog again, so the
        // method returns without recording anything.
        boolean isShowAgain = prefs.getBoolean("dontshowagain", false);
        if (isShowAgain)
            return;

        // The launch count and first-launch time are stored here but play no part in the decision
        // below.
        long launch_count = prefs.getLong("launch_count", 0);
        prefs.putLong("launch_count", launch_count + 1);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            prefs.putLong("date_firstlaunch", System.currentTimeMillis());
        }

        if (isSessionProgramAccomplished(context, programId))
            showRateDialog(context);
    }

    public static boolean isSessionProgramAccomplished(Context context, int programId) {
        PrtDbAdapter dbAdapter = new PrtDbAdapter(context);
        double progress = dbAdapter.getProgramProgress(programId);
        // The comparison is exact: only progress equal to 1 counts, so 0.99 does not show the
        // dialog.
        if (progress == 1)
            return true;
        else
            return false;
    }

    public static void resetAppRater(Context context) {
        PreferencesManager prefs = new PreferencesManager(context, "apprater");
        prefs.putBoolean("dontshowagain", false);
        prefs.putLong("launch_count", 0);
        prefs.putLong("date_firstlaunch", 0);
    }

    private static void showRateDialog(Context context) {
        BaseObliqueDialogFragment dialog = new RateAppObliqueDialogFragment();
        Bundle args = new Bundle();
        args.putInt("locale", CommonUtils.getLocalizationLanguage(context));
        dialog.setArguments(args);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                "rate_app_dialog");
    }
}
