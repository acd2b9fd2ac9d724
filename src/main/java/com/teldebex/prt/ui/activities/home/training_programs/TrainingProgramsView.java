/*
 * Declares the calls a presenter can make on the training-programs screen, with Moxy strategy
 * annotations that the matching view-state class mirrors in each command's constructor.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import com.teldebex.prt.ui.activities.home.common.BaseHomeView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Methods without their own annotation use one-shot delivery: they are queued while no view is
 * attached and dropped after running once.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface TrainingProgramsView extends BaseHomeView {

    /**
     * The four AddToEndSingle methods keep only their latest call per method and replay it
     * whenever a view reattaches.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void collapseView(int collapsingProgramPosition, boolean shouldCollapseAllPrograms);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void expandView(int expandingProgramPosition, boolean shouldCollapseAllPrograms);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void enableProgramsClick(int animationDuration);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProgramsClickable(boolean enable);

    void updateProgram(ProgramHolder holder);

    void scrollProgramTo(int programPosition, int yPartToScrollTo);

    void startProgram(SessionViewModel viewModel, int programPosition);

    void showResetSessionDialog(SessionViewModel session, int adapterPosition);

    void showResetProgramDialog(int programPosition);

    void startPromoActivity(int position);

    void unlockProgram(ProgramHolder holder);
}
