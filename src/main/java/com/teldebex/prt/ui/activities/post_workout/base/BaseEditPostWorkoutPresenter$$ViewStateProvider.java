/*
 * Supplies Moxy with a new BaseEditPostWorkoutView$$State as the view state for
 * BaseEditPostWorkoutPresenter.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BaseEditPostWorkoutPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseEditPostWorkoutView$$State();
    }
}
