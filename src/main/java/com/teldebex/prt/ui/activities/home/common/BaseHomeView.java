/*
 * Declares the commands the home presenter sends to its screen. The annotation makes each command
 * one-shot, so once delivered, a dialog or permission screen is not reopened when the view
 * attaches again.
 */
package com.teldebex.prt.ui.activities.home.common;

import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface BaseHomeView extends BaseView {
    void showLocationDialog(int location);

    void showPlayListDialog(long playListId);

    void showAllowGpsScreen(int location, int status, Session session);

    void showAllowAccelerometerScreen(int location, int status, Session session);
}
