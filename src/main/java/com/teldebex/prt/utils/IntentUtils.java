/*
 * Opens system settings screens: either the main settings list or the app-details page of a fixed
 * package.
 */
package com.teldebex.prt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentUtils {

    public static void openPhoneSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openAppSettings(Context context) {
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" Uri. The package name is fixed
        // here, not read from the context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.teldebex.prt"));
        context.startActivity(intent);
    }
}
