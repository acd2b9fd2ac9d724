/*
 * Shows the user's totals as rows in a RecyclerView, adding one row for each StatsView call. The
 * fragment and its StatsAdapter share one list: each set method appends a StatsViewModel and
 * notifies the adapter, so rows appear in the order the calls arrive. onUserUpdated empties the
 * list and then calls presenter.onUserUpdated.
 */
package com.teldebex.prt.ui.activities.profile.stats_fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.profile.UserUpdateListener;
import com.teldebex.prt.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

public class StatsFragment extends BaseFragment implements StatsView, UserUpdateListener {

    @InjectPresenter
    StatsPresenter presenter;

    private StatsAdapter adapter = new StatsAdapter();
    /**
     * This is the same instance the adapter reads after setList, which is why list.add followed by
     * a notify updates the screen.
     */
    private List<StatsViewModel> list = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_stats;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        // The list is cleared before it is handed to the adapter, so a re-created view starts with
        // no rows even if this fragment kept rows from an earlier view.
        list.clear();
        adapter.setList(list);
    }

    @Override
    public void setTotalDistance(double totalDistance, int distanceUnitRes) {
        list.add(new StatsViewModel(getString(R.string.total_distance),
                String.valueOf(totalDistance), getString(distanceUnitRes).toLowerCase()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalTime(String time, int timeUnitRes) {
        // Colons are removed from the title. For example, a title ending in ":" loses that
        // character.
        list.add(new StatsViewModel(getString(R.string.share_total_time).replace(":", ""),
                time, getString(timeUnitRes).toLowerCase()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCalories(long calories) {
        list.add(new StatsViewModel(getString(R.string.calories_burned),
                String.valueOf(calories), getString(R.string.cal).toLowerCase()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPace(String pace, int distanceUnitRes) {
        // The unit is shown per distance. For example, a unit string "KM" becomes "/km".
        list.add(new StatsViewModel(getString(R.string.average_pace),
                pace, "/".concat(getString(distanceUnitRes).toLowerCase())));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserUpdated() {
        // The adapter is not notified here, so the old rows stay on screen until the next set
        // method calls notifyDataSetChanged.
        list.clear();
        presenter.onUserUpdated();
    }
}
