/*
 * Adds the map-related calls of the post-workout outdoor screen on top of BaseEditPostWorkoutView.
 * Each is marked one-shot, so a queued call reaches a view only once.
 */
package com.teldebex.prt.ui.activities.post_workout.outdoor;

import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.ui.activities.post_workout.base.BaseEditPostWorkoutView;

import java.util.List;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface PostWorkoutOutdoorView extends BaseEditPostWorkoutView {
    /**
     * This annotation decides which strategy class the state class passes to each command.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void drawWay(List<Placemarker> placemarkers);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setSteps(List<Placemarker> placemarkers);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setMapZoom(List<Placemarker> placemarkers, float percentOfMinuteToMove);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setStepMarkersVisible(boolean isStepMarkersVisible);
}
