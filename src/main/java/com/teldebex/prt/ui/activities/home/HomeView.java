/*
 * Declares the home screen's view contract on top of BaseView. Calls default to
 * AddToEndSingleStrategy, which replays the latest call per method to a reattached view, while
 * page selection and unselection run once.
 */
package com.teldebex.prt.ui.activities.home;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface HomeView extends BaseView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void selectPage(int position);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void unSelectPage(int position);

    void reloadNavigationMenu();

    void onSessionFinished(int program, int session);

    void onNewTrainingProgramIntent();
}
