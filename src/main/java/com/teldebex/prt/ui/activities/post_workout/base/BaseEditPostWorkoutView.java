package com.teldebex.prt.ui.activities.post_workout.base;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Every command of this view not marked otherwise runs only once. It is queued while no view is attached, replayed on
 * the next attach, then dropped, so dialogs and navigation are not repeated.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface BaseEditPostWorkoutView extends BasePostWorkoutView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setShareButtonsVisible(boolean visible);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setSaveButtonVisible(boolean visible);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setDistanceEditEnabled(boolean enabled);

    void updateDistanceBackground(boolean active);

    void showPickTimeDialog(long time);

    void setDistanceBackgroundVisible(boolean visible);

    void setTimeBackgroundVisible(boolean visible);

    void removeFocusFromEdit();

    void showSplitStatActivity(boolean hasHR, int activityId);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setMenuVisible(boolean menuVisible);

    /**
     * Redeclared from the parent view. The state class sends it with the same once-only strategy
     * as the other unmarked methods here.
     */
    @Override
    void setTimeUnit(int unitId);

    void hideKeyboard();

    void startMotivateActivity();

    void showEditRunDialog();

    void showConfirmDeleteDialog();

    void startHomeActivity();

    void startHomeActivity(int activityId, int mode);

}
