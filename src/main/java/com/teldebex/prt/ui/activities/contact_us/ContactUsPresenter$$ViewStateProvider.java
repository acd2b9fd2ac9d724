/*
 * Supplies the presenter library with a new ContactUsView$$State to act as ContactUsPresenter's
 * view state.
 */
package com.teldebex.prt.ui.activities.contact_us;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class ContactUsPresenter$$ViewStateProvider extends moxy.ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ContactUsView$$State();
    }
}
