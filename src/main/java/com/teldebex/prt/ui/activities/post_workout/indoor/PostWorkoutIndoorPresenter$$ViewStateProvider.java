/*
 * Supplies a new PostWorkoutIndoorView$$State as the view state Moxy uses for the indoor
 * presenter.
 */
package com.teldebex.prt.ui.activities.post_workout.indoor;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class PostWorkoutIndoorPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PostWorkoutIndoorView$$State();
    }
}
