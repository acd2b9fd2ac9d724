/*
 * Gives Moxy the view state for BaseSignPresenter: a new BaseSignView$$State each time.
 */
package com.teldebex.prt.ui.activities.sign;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BaseSignPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseSignView$$State();
    }
}
