/*
 * Supplies the presenter with a new JustRunView$$State, which queues its view calls and forwards
 * them to views.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class JustRunPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new JustRunView$$State();
  }
}
