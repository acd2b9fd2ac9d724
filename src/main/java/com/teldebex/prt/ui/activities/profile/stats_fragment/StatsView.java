/*
 * Declares the four stat calls that StatsFragment turns into list rows. Each is annotated
 * one-shot, so StatsView$$State delivers it once and never replays it.
 */
package com.teldebex.prt.ui.activities.profile.stats_fragment;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface StatsView extends BaseView {

    /**
     * The strategy is set on each method because the interface has no class-level default.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setTotalDistance(double totalDistance, int distanceUnitRes);
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setTotalTime(String time, int timeUnitRes);
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setCalories(long calories);
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setPace(String pace, int distanceUnitRes);

}
