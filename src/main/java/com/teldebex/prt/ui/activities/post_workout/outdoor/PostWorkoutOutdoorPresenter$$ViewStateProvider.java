package com.teldebex.prt.ui.activities.post_workout.outdoor;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Supplies the view state that replays commands to PostWorkoutOutdoorView.
 */
public class PostWorkoutOutdoorPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PostWorkoutOutdoorView$$State();
    }
}
