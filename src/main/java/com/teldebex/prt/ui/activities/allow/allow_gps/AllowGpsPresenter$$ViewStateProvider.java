/*
 * Gives Moxy the view state for AllowGpsPresenter; each call returns a new AllowGpsView$$State
 * that queues commands meant for the view.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class AllowGpsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AllowGpsView$$State();
    }
}
