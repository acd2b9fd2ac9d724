/*
 * Appends diagnostic lines to log.txt under the app's external files folder, opening the file
 * again on each call.
 */
package com.teldebex.prt.utils;

import android.util.Log;

import com.teldebex.prt.PrtApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtils {
    private static final String TAG = "LogUtils";
    private static final String LOG_FILE_NAME = "log.txt";

    /**
     * Appends text as one line to log.txt in the app's "PRT" files folder.
     */
    public static void appendLog(String text) {
        File logFile = new File(PrtApplication.getContext().getExternalFilesDir("PRT"), LOG_FILE_NAME);
        // Append mode keeps earlier lines, and try-with-resources closes the writer even when the
        // write fails.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(text).append('\n');
        } catch (IOException e) {
            Log.e(TAG, "appendLog. " + e.toString());
        }
    }
}
