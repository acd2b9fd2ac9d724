package com.teldebex.prt.ui.activities.profile.stats_fragment;

import com.teldebex.prt.R;
import com.teldebex.prt.managers.UserStatsManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.ui.base.BasePresenter;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.HashMap;

/**
 * Sends the all-time totals of the completed sessions to the view, one row each: distance, time,
 * calories and average pace, in the units of the current user's profile.
 */
public class StatsPresenter extends BasePresenter<StatsView> {

    // Statistic types of UnitsUtils.stringForStatValue
    private static final int STAT_TYPE_TIME = 1;
    private static final int STAT_TYPE_PACE = 2;

    public StatsPresenter() {
        // The rows wait in the view state until the fragment attaches.
        loadStats();
    }

    /**
     * The fragment clears its rows before calling this, so the totals of the new user replace the
     * old ones.
     */
    public void onUserUpdated() {
        loadStats();
    }

    private void loadStats() {
        // Read afresh: after a logout the current user is no longer the one this presenter
        // started with.
        User currentUser = User.getCurrentUser();
        UserProfile profile = currentUser.getUserProfile();
        HashMap<String, String> stats = new UserStatsManager().loadAllStatsForUser(currentUser);

        StatsView viewState = getViewState();

        // Distance is summed in meters.
        double distanceInMeters = CommonUtils.toDouble(stats.get("distance"));
        if (profile.isMetricSystemUsed()) {
            viewState.setTotalDistance(UnitsUtils.convertToKms(distanceInMeters), R.string.km);
        } else {
            viewState.setTotalDistance(UnitsUtils.convertToMiles(distanceInMeters), R.string.unit_miles);
        }

        // Time is summed in seconds and shown as h:mm:ss.
        viewState.setTotalTime(UnitsUtils.stringForStatValue(stats.get("time"), STAT_TYPE_TIME), R.string.share_hour);

        viewState.setCalories(Long.parseLong(stats.get("calories")));

        // Pace is the average of the sessions' paces in ms per meter, shown per mile or per km.
        viewState.setPace(UnitsUtils.stringForStatValue(stats.get("pace"), STAT_TYPE_PACE),
                profile.isMetricPaceSystemUsed() ? R.string.km : R.string.unit_miles);
    }
}
