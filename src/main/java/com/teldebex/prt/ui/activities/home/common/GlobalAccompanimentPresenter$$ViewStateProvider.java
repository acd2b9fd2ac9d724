/*
 * Gives the accompaniment presenter a new GlobalAccompanimentView$$State, which queues its
 * location and playlist updates for attached views.
 */
package com.teldebex.prt.ui.activities.home.common;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class GlobalAccompanimentPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new GlobalAccompanimentView$$State();
	}
}
