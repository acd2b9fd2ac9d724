/*
 * Gives the home presenter a new BaseHomeView$$State, through which all of its view calls are
 * queued and delivered.
 */
package com.teldebex.prt.ui.activities.home.common;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BaseHomePresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new BaseHomeView$$State();
	}
}
