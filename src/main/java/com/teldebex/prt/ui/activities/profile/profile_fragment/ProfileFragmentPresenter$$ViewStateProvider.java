/*
 * Moxy view-state provider that returns a new ProfileFragmentView$$State each time a view state is
 * requested.
 */
package com.teldebex.prt.ui.activities.profile.profile_fragment;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ProfileFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileFragmentView$$State();
    }
}
