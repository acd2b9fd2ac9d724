/*
 * Gives Moxy a new BaseView$$State whenever a BasePresenter needs a view state to buffer its
 * commands.
 */
package com.teldebex.prt.ui.base;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BasePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseView$$State();
    }
}
