/*
 * Supplies the presenter's view state: each call returns a new BasePostWorkoutView$$State that
 * records view commands and forwards them to attached views.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BasePostWorkoutPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BasePostWorkoutView$$State();
    }
}
