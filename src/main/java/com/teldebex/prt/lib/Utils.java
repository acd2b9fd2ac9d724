/*
 * Stateless static helpers for the workout screens. They project a session date within a training
 * week, build day/week headers, format seconds as minutes:seconds, and report free storage space.
 * Each method stands alone; the two free-space getters are combined only by the logging helper.
 */
package com.teldebex.prt.lib;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import com.teldebex.prt.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	/**
	 * Returns the current time plus an offset in seconds: whole weeks for (day - 1), plus a day
	 * offset chosen by workouts per week and size. Example: day 2, 3 workouts, size 3 gives 604800
	 * + 345600 = 950400 seconds, eleven days ahead. Any combination not listed adds nothing beyond
	 * the week offset.
	 */
	public static Date getProjectedDateForWeek(int day, int size, int numberOfWorkouts, Date currentDate) {
		int projectedDay = 0;
		int timeValue = 0;
		timeValue = ((day - 1) * 3600 * 24) * 7;
		switch (numberOfWorkouts) {
			case 2:
				switch (size) {
					case 1:
						projectedDay = 0;
						timeValue += projectedDay;
						break;
					case 2:
						projectedDay = 2 * 24 * 3600;
						timeValue += projectedDay;
						break;
				}
				break;
			case 3:
				switch (size) {
					case 1:
						projectedDay = 0;
						timeValue += projectedDay;
						break;
					case 2:
						projectedDay = 2 * 24 * 3600;
						timeValue += projectedDay;
						break;
					case 3:
						projectedDay = 4 * 24 * 3600;
						timeValue += projectedDay;
						break;
				}
				break;
			case 4:
				switch (size) {
					case 1:
						projectedDay = 0;
						timeValue += projectedDay;
						break;
					case 2:
						projectedDay = 24 * 3600;
						timeValue += projectedDay;
						break;
					case 3:
						projectedDay = 3 * 24 * 3600;
						timeValue += projectedDay;
						break;
					case 4:
						projectedDay = 4 * 24 * 3600;
						timeValue += projectedDay;
						break;
				}
				break;
		}
		Date date = null;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, timeValue);
		date = cal.getTime();
		return date;
	}

	/**
	 * Joins the localized day and week labels with their numbers, separated by " / ".
	 */
	public static String getHeaderForSession(Context context, int day, int week) {
		return (new StringBuilder()).append(context.getString(R.string.day)).append(" ").append(day)
				.append(" / ").append(context.getString(R.string.week)).append(" ").append(week).toString();
	}
	
	public static String getFormattedTimeString(int time) {
		// Seconds are zero-padded to two digits, so 125 becomes "2:05"; minutes are neither padded
		// nor capped.
		int seconds = time%60;
		return (new StringBuilder().append(time/60).append(":").append(((seconds<10)?("0"):("")) + seconds)).toString();
	}

	/**
	 * Get current free space for internal memory.
	 */
	@SuppressWarnings("deprecation")
	public static String getInternalFreeSpaceMemory(Context context) {

		// Returned unchanged if StatFs or formatting throws.
		String data = "can't get the internal memory size parameter";
		try {
			File root = Environment.getDataDirectory();
			StatFs stat = new StatFs(root.getPath());
			long blockSize = stat.getBlockSize();
			// Free size is available blocks times block size, in bytes, then formatted for
			// display.
			long totalBlocks = stat.getAvailableBlocks();
			data = Formatter.formatFileSize(context, totalBlocks * blockSize);
		} catch (Exception ex) {
			Log.i("TAG", ex.getMessage());
		}

		return data;
	}

	@SuppressWarnings("deprecation")
	public static long getExternalFreeSpaceMemory(Context context) {
		// Returns raw available bytes on external storage, or 0 when the lookup throws.
		long data = 0;
		try {
			File extstore = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(extstore.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getAvailableBlocks();
			
			data = totalBlocks*blockSize;
			
			long freeExtMemory = data/(1024*1024);
			
		} catch (Exception ex) {
			Log.i("TAG", ex.getMessage());
		}
		return data;
	}

	public static void getExternalAndInternalFreeSpace(String TAG, Context context) {
		Log.i(TAG, "free space on internal memory: " + Utils.getInternalFreeSpaceMemory(context));
		Log.i(TAG, "free space on external memory: " + Utils.getExternalFreeSpaceMemory(context));
	}

}
