/*
 * Gives Moxy the view state for AllowAccelerometerPresenter; each call returns a new
 * AllowAccelerometerView$$State that queues commands meant for the view.
 */
package com.teldebex.prt.ui.activities.allow.allow_accelerometer;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class AllowAccelerometerPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AllowAccelerometerView$$State();
    }
}
