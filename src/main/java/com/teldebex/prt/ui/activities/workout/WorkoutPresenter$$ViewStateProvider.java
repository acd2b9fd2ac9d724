/*
 * Gives Moxy a new WorkoutView$$State for each WorkoutPresenter, and the presenter reaches its
 * view through that state.
 */
package com.teldebex.prt.ui.activities.workout;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class WorkoutPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new WorkoutView$$State();
    }
}
