/*
 * Reports free storage with StatFs block counts, for the app's internal files directory and for
 * its external files directory "PRT". The internal figure comes back as a formatted string and the
 * external one as raw bytes. The logging method formats both and logs them.
 */
package com.teldebex.prt.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;

public class FreeSpaceUtils {
    public static String getInternalFreeSpaceMemory(Context context) {
        String size;
        try {

            File path = context.getFilesDir();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Available blocks times block size, formatted for display. If StatFs fails, a fixed
            // message is returned instead.
            size = Formatter.formatFileSize(context, availableBlocks * blockSize);

        } catch (Exception e) {
            Log.i("TAG", e.getMessage());
            size = "can't get the internal memory size parameter";
        }
        return size;
    }

    public static long getExternalFreeSpaceMemory(Context context) {
        long size;
        try {
            // getExternalFilesDir can return null when external storage is unavailable. The
            // resulting exception is caught and 0 is returned.
            StatFs stat = new StatFs(context.getExternalFilesDir("PRT").getPath());
            // Both factors are cast to long before multiplying, so the product of two ints can't
            // overflow.
            size = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        } catch (Exception e) {
            Log.i("TAG", e.getMessage());
            size = 0;
        }
        return size;
    }

    public static void getExternalAndInternalFreeSpace(String TAG, Context context) {
        Log.i(TAG, "free space on internal memory: " + getInternalFreeSpaceMemory(context));
        Log.i(TAG, "free space on external memory: " + Formatter.formatFileSize(context, FreeSpaceUtils.getExternalFreeSpaceMemory(context)));
    }

}
