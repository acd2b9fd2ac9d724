/*
 * Gives Moxy the view state for InstagramPresenter: a new ShareView$$State each time, which
 * buffers the commands sent to the share view.
 */
package com.teldebex.prt.ui.activities.share.instagram;

import com.teldebex.prt.ui.activities.share.ShareView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class InstagramPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ShareView$$State();
    }
}
