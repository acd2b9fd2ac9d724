/*
 * View contract for the allow screen, adding to BaseView a training start that runs once and is
 * dropped after it is applied.
 */
package com.teldebex.prt.ui.activities.allow.base;

import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BaseAllowView extends BaseView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void startTraining(int type, int location, Session session);
}
