/*
 * Declares the display and navigation calls a post-workout screen must accept, on top of BaseView.
 * Metric calls take text already formatted by the presenter plus, where there is one, a string
 * resource id for the unit. Every method is marked with OneExecutionStateStrategy, so a call is
 * delivered once and is not replayed to a view that attaches after it was delivered.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import com.teldebex.prt.ui.base.BaseView;

import java.util.Date;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Common methods for all post workout screens.
 */
public interface BasePostWorkoutView extends BaseView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setDistance(String distance, int unit);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setTime(String time, int unit);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setTimeUnit(int unit);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setPace(String pace, int unit);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setCalories(String calories);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setTitle(int title);

    /**
     * Overload of setTitle for program sessions; the int-only version takes a resource id.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setTitle(String title, int week, int day);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setDate(Date completionDate);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void startShareActivity(boolean isJustRun, int id);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setDateWithWeather(Date completionDate, String weather, int units);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void startInstagramShareActivity(boolean isJustRun, int id);
}
