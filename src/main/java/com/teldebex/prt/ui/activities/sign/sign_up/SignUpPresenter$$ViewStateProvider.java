/*
 * Gives Moxy the view state for SignUpPresenter, a new SignUpView$$State that forwards view
 * commands.
 */
package com.teldebex.prt.ui.activities.sign.sign_up;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SignUpPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SignUpView$$State();
    }
}
