/*
 * Contract shared by screens and their presenters for finishing, showing a toast by text or
 * resource, and toggling progress; each command is delivered once rather than replayed on
 * reattach.
 */
package com.teldebex.prt.ui.base;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BaseView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishView();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showToast(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showToast(int resourceId);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setProgressDialog(boolean isProgress);
}
