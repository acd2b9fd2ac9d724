/*
 * Pages through the current user's statistics in chunks of periods, keeping weekly data (period
 * type 0) and monthly data (any other value) apart, each with its own ChunkLoader and list of
 * strings. Row offsets count periods back from today: 0 is the current week or month, -1 the one
 * before. A caller sets period and stat type, then loads chunks through
 * checkCacheAndLoadStatsForOffset or loadStatsForOffset. Each load turns the offset into a date
 * window, marks the chunk touched and appends the rows returned by UserStatsManager.
 * periodNameForIndex labels rows from the same loader's row offsets.
 */
package com.teldebex.prt.managers;

import android.content.Context;
import android.util.Log;

import com.teldebex.prt.R;
import com.teldebex.prt.model.ChunkLoader;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyStatsIndividualManager {
    private final static String TAG = "MyStatsManager";

    private ChunkLoader mWeeklyChunkLoader;
    private ChunkLoader mMonthlyChunkLoader;

    private int mRowOffset;
    private String mRowKey;
    /**
     * 0 selects weekly handling everywhere. periodNameForIndex labels only 1 as monthly, while
     * loaders, lists and date ranges treat every non-zero value as monthly.
     */
    private int mPeriodType;

    /**
     * Set once at construction with the time of day kept; all row offsets are measured from it.
     */
    private Date mToday;
    private Context mContext;

    private List<String> mWeeklyStats = new ArrayList<String>();
    private List<String> mMonthlyStats = new ArrayList<String>();

    private PreferencesManager mPreferencesManager;

    private int mStatType;

    private UserStatsManager mUserStatsManager;

    public MyStatsIndividualManager(Context context) {
        mToday = new Date();
        mContext = context;
        // Both loaders are built with the same arguments (10, -9, true), whose meaning ChunkLoader
        // defines.
        mWeeklyChunkLoader = new ChunkLoader(10, -9, true);
        mMonthlyChunkLoader = new ChunkLoader(10, -9, true);
        mPreferencesManager = new PreferencesManager(mContext);
        mUserStatsManager = new UserStatsManager(mContext);
    }

    public void setPeriodType(int periodType) {
        mPeriodType = periodType;
    }

    public void setStatType(int statType) {
        mStatType = statType;
    }

    public int getStatType() {
        return mStatType;
    }

    /**
     * Maps a list index to its row offset by reading the loader's stored offset list.
     */
    public int offsetForIndex(int idx) {
        return CommonUtils.toInt(getCurrentChunkLoader().getRowOffsets().get(idx));
    }

    public int currentChunkSize() {
        return getCurrentChunkLoader().getChunkSize();
    }

    public int chunkOffsetForItemOffset(int offset) {
        return getCurrentChunkLoader().chunkOffsetForRowOffset(offset);
    }

    public void createChunkForItemOffset(int offset, boolean forward, boolean force) {
        getCurrentChunkLoader().createChunkForRowOffset(offset, forward, force);
    }

    public void loadStatisticsForOffset(int offset) {
        loadStatsForOffset(offset);
    }

    public boolean shouldLoadItemsAfterIndex(int index) {
        // True for exactly one index, six before the last, e.g. index 14 when 20 row offsets
        // exist, so scrolling past that index triggers the next chunk once.
        return index == (getCurrentChunkLoader().getRowOffsets().size() - 1 - 5);
    }

    public void checkCacheAndLoadStatsForOffset(int offset) {
        Log.d(TAG, "checkCacheAndLoadStatsForOffset  chunk offset: " + offset);
        // Touched chunks are keyed by the offset as a decimal string, the same key
        // loadStatsForOffset stores. A null lookup means this offset was never loaded for the
        // current period type.
        Integer numItems = getCurrentChunkLoader().getTouchedChunks().get("" + offset);
        if (numItems == null) {
            loadStatsForOffset(offset);
        }
    }

    public void loadStatsForOffset(int rowOffset) {
        Log.d(TAG, "loadStatsForOffset  rowOffset: " + rowOffset);
        mRowOffset = rowOffset;
        ChunkLoader iChunkLoader = getCurrentChunkLoader();
        Date startDate = chunkStartDateForRowOffset(rowOffset);
        Date endDate = chunkEndDateForRowOffset(rowOffset);

        if (mPeriodType == 0) {
            Log.d(TAG, String.format("LoadStats Weekly - start %s  to  end %s", startDate, endDate));
        } else {
            Log.d(TAG, String.format("LoadStats Monthly - start %s  to  end %s", startDate, endDate));
        }

        mRowKey = "" + rowOffset;
        // The chunk is marked touched with a count of 0 before the fetch, so a later check for
        // this offset skips loading even though no real count is recorded.
        iChunkLoader.getTouchedChunks().put(mRowKey, 0);

        Log.d(TAG, "Downloading chunk offset " + rowOffset);

        // The fetch runs synchronously on the calling thread, and its rows are appended after
        // those of earlier chunks, in load order.
        List<String> dataList = mUserStatsManager.loadStatisticsForUser(User.getCurrentUser(),
                startDate, endDate, mStatType, mPeriodType);

        if (mPeriodType == 0) {
            mWeeklyStats.addAll(dataList);
        } else {
            mMonthlyStats.addAll(dataList);
        }
    }

    public int numberOfItems() {
        return getCurrentChunkLoader().getRowOffsets().size();
    }

    /**
     * Returns a fresh copy, so callers can change the list without touching the stored statistics.
     */
    public List<String> itemsToDisplay() {

        List<String> statList = getCurrentValueList();
        List<String> outputList = new ArrayList<String>();
        for (int i = 0; i < statList.size(); i++) {
            outputList.add(statList.get(i));
        }
        return outputList;
    }

    public String periodNameForIndex(int offset) {

        String outputString = "";

        // The parameter arrives as a list index and is replaced by that row's offset before
        // labeling.
        offset = CommonUtils.toInt(getCurrentChunkLoader().getRowOffsets().get(offset));

        if (mPeriodType == 0) {

            if (offset == 0) {
                outputString = mContext.getString(R.string.this_week);
            } else if (offset == -1) {
                outputString = mContext.getString(R.string.last_week);
            } else {

                Date weekDateForJob = DateTimeUtils.dateForRowOffset(offset, mToday);
                // Every other week is labeled from its preceding Sunday to six days later, e.g.
                // "Mar 03 - Mar 09" in an English locale.
                Date dateForStartJob = DateTimeUtils.closestPrecedingSundayForDate(weekDateForJob);
                Calendar calForStartDate = Calendar.getInstance();
                calForStartDate.setTime(dateForStartJob);
                calForStartDate.add(Calendar.DAY_OF_WEEK, 6);
                Date dateForEndJob = calForStartDate.getTime();

                String format = "MMM dd";
                SimpleDateFormat outputFormat = new SimpleDateFormat(format, mContext.getResources().getConfiguration().locale);
                String startString = outputFormat.format(dateForStartJob);
                String endString = outputFormat.format(dateForEndJob);
                outputString = String.format("%s - %s", startString, endString);
            }

        } else if (mPeriodType == 1) {
            Date monthDate;
            Calendar cal = Calendar.getInstance();
            cal.setTime(mToday);
            // Setting day 1 before adding months keeps the date inside the target month. For
            // example, with today in March and offset -2 the result is 1 January, labeled with the
            // stand-alone month name "January".
            cal.set(Calendar.DATE, 1);
            cal.add(Calendar.MONTH, offset);
            monthDate = cal.getTime();

            SimpleDateFormat month_date = new SimpleDateFormat("LLLL", mContext.getResources().getConfiguration().locale);
            outputString = month_date.format(monthDate);

            Log.d(TAG, String.format("MonthDate: %s   Month Name: %s    TODAY: %s",
                    monthDate, outputString, mToday));
        }

        return outputString;
    }

    public ChunkLoader getCurrentChunkLoader() {
        return (mPeriodType == 0) ? mWeeklyChunkLoader : mMonthlyChunkLoader;
    }

    public List<String> getCurrentValueList() {
        List<String> iValueList = (mPeriodType == 0) ? mWeeklyStats : mMonthlyStats;
        return iValueList;
    }

    public Date chunkStartDateForRowOffset(int rowOffset) {
        Date startDate;
        // The start is always derived back from the end date, so both follow the same row offset.
        Date endDate = chunkEndDateForRowOffset(rowOffset);
        ChunkLoader iChunkLoader = getCurrentChunkLoader();

        if (mPeriodType == 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            // Adding to DAY_OF_WEEK shifts by days, so the window starts chunk size times seven
            // days before the end; a chunk size of 10 gives 70 days.
            cal.add(Calendar.DAY_OF_WEEK, iChunkLoader.getChunkSize() * -7);
            startDate = cal.getTime();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            int monthDiff = cal.get(Calendar.MONTH) - iChunkLoader.getChunkSize();
            // MONTH may be set to a negative value, which a lenient Calendar rolls into earlier
            // years. For example, end date 1 April (MONTH 3) with chunk size 10 gives -7, which
            // resolves to 1 June of the previous year.
            cal.set(Calendar.MONTH, monthDiff);
            startDate = cal.getTime();
        }

        return startDate;
    }

    public Date chunkEndDateForRowOffset(int rowOffset) {
        Date endDate;

        if (mPeriodType == 0) {

            Date weekDateForJob = DateTimeUtils.dateForRowOffset(rowOffset, mToday);
            Date precedingSunday = DateTimeUtils.closestPrecedingSundayForDate(weekDateForJob);
            Date today = DateTimeUtils.getDateWithoutTime(precedingSunday);

            Log.d(TAG, String.format("WeekDate (%d): %s", rowOffset, weekDateForJob));
            Log.d(TAG, String.format("PrecedingSunday (%d): %s", rowOffset, today));

            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            // The end lands at midnight on the Sunday after the Sunday that starts the offset's
            // week.
            cal.add(Calendar.DAY_OF_WEEK, 7);
            endDate = cal.getTime();

        } else {

            Date today = DateTimeUtils.getDateWithoutTime(mToday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.set(Calendar.DATE, 1);

            Log.d(TAG, String.format("DAYONE: %s    --  rowOffset: %d", cal.getTime(), rowOffset));
            // Moves offset plus one months from the first of the current month. For example, with
            // today 15 March, offset 0 gives 1 April and offset -9 gives 1 July of the previous
            // year.
            cal.add(Calendar.MONTH, rowOffset + 1);
            endDate = cal.getTime();
        }

        return endDate;
    }

}
