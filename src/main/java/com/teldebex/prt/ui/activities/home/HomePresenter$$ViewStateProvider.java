package com.teldebex.prt.ui.activities.home;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Supplies the state object that holds HomeView commands while no activity is attached.
 */
public class HomePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new HomeView$$State();
    }
}
