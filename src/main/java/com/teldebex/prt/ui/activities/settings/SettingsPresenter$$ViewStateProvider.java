/*
 * Supplies the Settings presenter with a new SettingsView$$State each time Moxy asks for its view
 * state.
 */
package com.teldebex.prt.ui.activities.settings;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

@SuppressWarnings("unchecked")
public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new SettingsView$$State();
  }
}
