/*
 * Supplies the view state for SignPresenter: each call returns a new SignView$$State, which queues
 * and forwards the presenter's view commands.
 */
package com.teldebex.prt.ui.activities.sign;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SignPresenter$$ViewStateProvider extends ViewStateProvider {
    
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        MvpViewState<? extends MvpView> viewState = new SignView$$State();
        return viewState;
    }
}
