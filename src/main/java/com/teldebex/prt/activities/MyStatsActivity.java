/*
 * Shows the current user's all-time running totals (distance, time, average pace and calories)
 * from the database adapter and opens a per-stat detail screen when a tile is tapped. onCreate
 * wires the four tile containers and the unit labels once. onResume reapplies fonts and reloads
 * every value, so the screen is rebuilt each time it returns to the foreground. Values are
 * converted to miles or kilometres from the user profile's unit and pace preferences, and tile
 * taps pass a stat code 0 to 3 to MyStatsIndividualActivity.
 */
package com.teldebex.prt.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.utils.UnitsUtils;

public class MyStatsActivity extends PrtBaseActivity implements View.OnClickListener{
    private View mTotalDistanceContainer;
    private View mTotalTimeContainer;
    private View mAveragePaceContainer;
    private View mCaloriesBurnedContainer;

    private TextView mTotalDistanceUnit;
    private TextView mAveragePaceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer index 6 matches the "selected_menu_item" value stored in onResume.
        initNavigationDrawer(R.layout.activity_mystats, 6, true);

        mTotalDistanceContainer = findViewById(R.id.mystats_total_distance_container);
        mTotalTimeContainer = findViewById(R.id.mystats_total_time_container);
        mAveragePaceContainer = findViewById(R.id.mystats_average_pace_container);
        mCaloriesBurnedContainer = findViewById(R.id.mystats_calories_burned_container);

        mTotalDistanceContainer.setOnClickListener(this);
        mTotalTimeContainer.setOnClickListener(this);
        mAveragePaceContainer.setOnClickListener(this);
        mCaloriesBurnedContainer.setOnClickListener(this);

        // Only the two unit labels whose text depends on user preferences are kept as fields;
        // refreshValues rewrites them on each resume.
        mTotalDistanceUnit = (TextView) findViewById(R.id.mystats_total_distance_unit);
        mAveragePaceUnit = (TextView) findViewById(R.id.mystats_average_pace_unit_length);


        initToolbar();

        sendOpenEvent();
    }

    private void sendOpenEvent() {
        PrtApplication.getAnalytics().sendEvent("PRT_Statistic_Open");
    }

    private void refreshFonts() {
        Typeface tfNumbers = FontHelper.getTypeface(R.string.font_oswald_regular);

        ((TextView)findViewById(R.id.mystats_total_distance_label)).setTypeface(tfNumbers);
        ((TextView)findViewById(R.id.mystats_total_time_label)).setTypeface(tfNumbers);
        ((TextView)findViewById(R.id.mystats_average_pace_label)).setTypeface(tfNumbers);
        ((TextView)findViewById(R.id.mystats_calories_burned_label)).setTypeface(tfNumbers);

        mTotalDistanceUnit.setTypeface(tfNumbers);
        ((TextView)findViewById(R.id.mystats_total_time_unit)).setTypeface(tfNumbers);
        mAveragePaceUnit.setTypeface(tfNumbers);
        ((TextView)findViewById(R.id.mystats_calories_burned_unit)).setTypeface(tfNumbers);
    }

    private void refreshValues() {
        // A preference value of 0 means miles; any other value falls through to kilometres, for
        // both distance and pace.
        int distanceUnit = User.getCurrentUser().getUserProfile().unitPreference;
        int paceUnit = User.getCurrentUser().getUserProfile().pacePreference;

        double distance;
        if (distanceUnit == 0) { // Miles
            // The factor converts meters to miles, so the stored total is read as meters. For
            // example, 10000 gives 6.21 miles, or 10.0 km in the other branch.
            distance = getPrtDbAdapter().getTotalDistance() * 0.000621371192;
            mTotalDistanceUnit.setText(getString(R.string.unit_miles));
        } else {
            distance = getPrtDbAdapter().getTotalDistance() * 0.001;
            mTotalDistanceUnit.setText(getString(R.string.km));
        }
        ((TextView)findViewById(R.id.mystats_total_distance_value)).setText(String.valueOf(CommonUtils.roundDecimalH(distance, 2)));

        // The pattern gives hours:minutes:seconds, with the hours field not zero-padded.
        long totalTimeMS = getPrtDbAdapter().getTotalTimeMillis();
        ((TextView)findViewById(R.id.mystats_total_time_value))
                .setText(StringUtils.timeToStrMillis("%01d:%02d:%02d", totalTimeMS));

        // The pace is converted per mile or per km, and the result is compared below against an
        // hour expressed in milliseconds.
        double avgPace = getPrtDbAdapter().getAvgPace();
        double paceDistance;
        if (paceUnit == 0) { // Miles
            paceDistance = UnitsUtils.convertAbsolutePaceToSecondsPerMile(avgPace);
            mAveragePaceUnit.setText(getString(R.string.unit_miles));
        } else {
            paceDistance = UnitsUtils.convertAbsolutePaceToSecondsPerKm(avgPace);
            mAveragePaceUnit.setText(getString(R.string.km));
        }
        // Tested on the pace after unit conversion, so the hours-or-not format matches the shown
        // value.
        boolean isHourOrMore = paceDistance >= 3600 * 1000;
        ((TextView)findViewById(R.id.mystats_average_pace_value))
                .setText(StringUtils.timeToStrMillisRound(isHourOrMore ? "%02d:%02d:%02d" : "%01d:%02d", paceDistance));

        ((TextView)findViewById(R.id.mystats_calories_burned_value))
                .setText(String.valueOf(Math.round(getPrtDbAdapter().getTotalCaloriesBurned())));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFonts();
        // Values are reloaded on every resume so that totals changed while the screen was in the
        // background are shown.
        refreshValues();
        mAppPreferences.putInt("selected_menu_item", 6);
        playStartAnimation();
    }

    private void playStartAnimation() {
        // The first argument rises from 1 to 4 in the same top-to-bottom order as the tiles.
        alphaAnimateElements(1, new View[]{mTotalDistanceContainer});
        alphaAnimateElements(2, new View[]{mTotalTimeContainer});
        alphaAnimateElements(3, new View[]{mAveragePaceContainer});
        alphaAnimateElements(4, new View[]{mCaloriesBurnedContainer});
    }

    @Override
    public void onClick(View v) {
        // The codes 0 to 3 sent here are the stat types that MyStatsIndividualActivity.initTitle
        // maps to a screen title.
        switch (v.getId()) {
            case R.id.mystats_total_distance_container:
                startActivity(MyStatsIndividualActivity.createIntent(this, 0));
                break;

            case R.id.mystats_total_time_container:
                startActivity(MyStatsIndividualActivity.createIntent(this, 1));
                break;

            case R.id.mystats_average_pace_container:
                startActivity(MyStatsIndividualActivity.createIntent(this, 2));
                break;

            case R.id.mystats_calories_burned_container:
                startActivity(MyStatsIndividualActivity.createIntent(this, 3));
                break;
        }
    }

    @Override
    protected boolean needInitPurchaseManager() {
        return true;
    }
}
