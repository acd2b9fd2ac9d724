package com.teldebex.prt.ui.activities.profile.stats_fragment;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Supplies the state object that holds StatsView commands while no fragment is attached.
 */
public class StatsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new StatsView$$State();
    }
}
