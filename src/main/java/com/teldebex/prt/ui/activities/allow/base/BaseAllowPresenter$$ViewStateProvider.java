/*
 * Gives BaseAllowPresenter its view state: each call builds a new BaseAllowView$$State that queues
 * and forwards view commands.
 */
package com.teldebex.prt.ui.activities.allow.base;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

@SuppressWarnings("ALL")
public class BaseAllowPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseAllowView$$State();
    }

}
