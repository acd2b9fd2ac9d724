/*
 * Declares the share screen's view contract on top of BasePostWorkoutView, marking each call
 * declared or redeclared here with OneExecutionStateStrategy so Moxy delivers it once to a view.
 */
package com.teldebex.prt.ui.activities.share;

import android.graphics.Bitmap;

import com.teldebex.prt.ui.activities.post_workout.base.BasePostWorkoutView;

import java.util.Date;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ShareView extends BasePostWorkoutView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setBackground(Bitmap background);
    @StateStrategyType(OneExecutionStateStrategy.class)
    void startShareToFacebook();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void startShareToOther();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setBackground(int backgroundRes);
    /**
     * Redeclared from the parent interface only so that it carries the strategy annotation.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    @Override
    void setDateWithWeather(Date date, String weather, int weatherIconRes);
}
