/*
 * Shows one statistic, chosen by an integer code passed in the launch intent, as a list broken
 * down by week or by month. initStatsType reads the code and sets up a MyStatsIndividualManager
 * with the weekly period at offset 0. The list adapter reads its data from that shared manager.
 * Tapping the weekly or monthly label or underline recolours the tab, switches the manager's
 * period, reloads offset 0 and builds a new adapter.
 */
package com.teldebex.prt.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.adapters.MyStatsIndividualListAdapter;
import com.teldebex.prt.managers.MyStatsIndividualManager;
import com.teldebex.prt.tools.FontHelper;

public class MyStatsIndividualActivity extends PrtBaseActivity implements View.OnClickListener{
    /**
     * This is the intent extra key under which createIntent stores the stat code; 0 to 3 are
     * distance, time, pace and calories.
     */
    public static final String KEY_TYPE = "StatType";

    //Views
    private ListView mLstStats;
    private TextView mTxtWeekly;
    private TextView mTxtMonthly;
    private View mLineWeekly;
    private View mLineMonthly;

    //Data
    private MyStatsIndividualListAdapter mAdapter;
    /**
     * The manager holds the period type, the stat type and the loaded data; the adapter is built
     * over it rather than over a copy.
     */
    private MyStatsIndividualManager mMyStatsManager;
    private int mStatsType;

    public static Intent createIntent(Context context, int statsType) {
        Intent i = new Intent(context, MyStatsIndividualActivity.class);
        i.putExtra(KEY_TYPE, statsType);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationDrawer(R.layout.activity_my_stats_individual, -1, false);

        mLstStats = (ListView) findViewById(R.id.lst_stats);
        mTxtWeekly = (TextView) findViewById(R.id.txt_weekly);
        mTxtMonthly = (TextView) findViewById(R.id.txt_monthly);
        mLineWeekly = findViewById(R.id.line_weekly);
        mLineMonthly = findViewById(R.id.line_monthly);
        mTxtWeekly.setOnClickListener(this);
        mTxtMonthly.setOnClickListener(this);
        mLineWeekly.setOnClickListener(this);
        mLineMonthly.setOnClickListener(this);

        initToolbar();
        // This must run before initTitle, which reads mStatsType, and before initAdapter, which
        // needs the manager.
        initStatsType();
        initTitle();
        initFonts();
        initAdapter();
    }
    public void initStatsType() {
        // When the intent or the extra is missing, the code defaults to 0, which shows total
        // distance.
        mStatsType = getIntent() != null ? getIntent().getIntExtra(KEY_TYPE, 0) : 0;
        mMyStatsManager = new MyStatsIndividualManager(this);
        mMyStatsManager.setPeriodType(0); // weekly
        mMyStatsManager.setStatType(mStatsType);
        mMyStatsManager.checkCacheAndLoadStatsForOffset(0);
    }

    public void initAdapter() {
        mAdapter = new MyStatsIndividualListAdapter(this, R.layout.item_mystats_individual, mMyStatsManager);
        mLstStats.setAdapter(mAdapter);
    }

    public void initFonts() {
        Typeface tf = FontHelper.getTypeface(R.string.font_oswald_regular);
        mTxtWeekly.setTypeface(tf);
        mTxtMonthly.setTypeface(tf);
    }

    public void initTitle() {
        // A code outside 0 to 3 leaves the title unchanged.
        switch (mStatsType) {
            case 0: setTitle(getString(R.string.total_distance)); break;
            case 1: setTitle(getString(R.string.total_time_cap)); break;
            case 2: setTitle(getString(R.string.average_pace)); break;
            case 3: setTitle(getString(R.string.calories_burned)); break;
        }
    }

    /**
     * The blue underline and white text mark the active tab; the inactive tab gets grey colours.
     */
    public void changeView(boolean weekly) {
        int blue = getResources().getColor(R.color.light_blue);
        int grey = getResources().getColor(R.color.light_grey);
        int white = getResources().getColor(R.color.white);
        int greyBtn = getResources().getColor(R.color.btn_grey_text_selector);

        mLineWeekly.setBackgroundColor(weekly ? blue : grey);
        mLineMonthly.setBackgroundColor(weekly ? grey : blue);
        mTxtWeekly.setTextColor(weekly ? white : greyBtn);
        mTxtMonthly.setTextColor(weekly ? greyBtn : white);

        // 0 = weekly, 1 = monthly
        mMyStatsManager.setPeriodType(weekly ? 0 : 1);
        // Switching the period always reloads from offset 0 rather than keeping the previous
        // offset.
        mMyStatsManager.checkCacheAndLoadStatsForOffset(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The analytics event is sent after the superclass handles the back press.
        mGoogleAnalyticsHelper.sendButtonPressEvent("IndividualStat", "backButton");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The label and its underline share one case, so tapping either one does the same
            // thing.
            case R.id.txt_weekly:
            case R.id.line_weekly:
                mGoogleAnalyticsHelper.sendButtonPressEvent("IndividualStat", "weeklyButton");
                changeView(true);
                // A new adapter is built after the manager's period changes, so the list is filled
                // from the newly loaded period data.
                initAdapter();
                break;
            case R.id.txt_monthly:
            case R.id.line_monthly:
                mGoogleAnalyticsHelper.sendButtonPressEvent("IndividualStat", "monthlyButton");
                changeView(false);
                initAdapter();
                break;
        }
    }
}
