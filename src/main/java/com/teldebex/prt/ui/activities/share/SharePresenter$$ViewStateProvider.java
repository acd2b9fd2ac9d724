/*
 * Supplies SharePresenter with a new ShareView$$State, which receives the presenter's view calls.
 */
package com.teldebex.prt.ui.activities.share;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

@SuppressWarnings("unchecked")
public class SharePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ShareView$$State();
  }
}
