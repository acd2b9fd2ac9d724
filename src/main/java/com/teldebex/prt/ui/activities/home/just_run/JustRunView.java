/*
 * Declares the screen-specific calls JustRunPresenter makes on top of BaseHomeView. Each uses
 * OneExecutionStateStrategy, so a call is delivered once and is not replayed when the view
 * re-attaches.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import com.teldebex.prt.ui.activities.home.common.BaseHomeView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface JustRunView extends BaseHomeView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void startTrainingProgram(int location);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setIndoorState();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setOutdoorState();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setBackgroundImageVisible(boolean isVisible);
}
