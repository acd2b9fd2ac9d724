/*
 * Gives Moxy a new ProfileView$$State object whenever ProfilePresenter requests its view state.
 */
package com.teldebex.prt.ui.activities.profile;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ProfilePresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ProfileView$$State();
  }
}
