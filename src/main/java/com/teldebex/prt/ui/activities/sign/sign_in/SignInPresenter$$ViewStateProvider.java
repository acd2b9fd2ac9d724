/*
 * Supplies the view state for SignInPresenter: each call returns a new SignInView$$State, which
 * queues and forwards the presenter's commands.
 */
package com.teldebex.prt.ui.activities.sign.sign_in;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SignInPresenter$$ViewStateProvider extends ViewStateProvider {
    
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        MvpViewState<? extends MvpView> viewState = new SignInView$$State();
        return viewState;
    }
}
