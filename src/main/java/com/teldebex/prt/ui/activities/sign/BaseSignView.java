/*
 * Sign-screen view contract that adds navigation to the home screen on top of BaseView's methods.
 */
package com.teldebex.prt.ui.activities.sign;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BaseSignView extends BaseView {

    /**
     * Delivered once; not repeated when a view re-attaches after it ran.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void startHomeActivity();
}
