/*
 * Gives Moxy the view state for TermOfUsePresenter: each call returns a new TermOfUseView$$State,
 * which queues the commands sent to the view.
 */
package com.teldebex.prt.ui.activities.term_of_use;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class TermOfUsePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TermOfUseView$$State();
    }
}
