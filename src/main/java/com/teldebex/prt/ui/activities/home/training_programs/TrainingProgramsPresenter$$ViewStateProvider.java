/*
 * Supplies the training-programs presenter's view state: each getViewState call creates and
 * returns a fresh TrainingProgramsView$$State.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class TrainingProgramsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        TrainingProgramsView$$State viewState = new TrainingProgramsView$$State();
        return viewState;
    }

}
