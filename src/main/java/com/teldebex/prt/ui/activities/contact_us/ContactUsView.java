/*
 * Declares the calls ContactUsPresenter makes on the contact screen beyond those inherited from
 * BaseView. Each is marked one-shot, so a queued call reaches the next attached view once and is
 * not replayed after.
 */
package com.teldebex.prt.ui.activities.contact_us;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ContactUsView extends BaseView {
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void setUserName(String userName);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void requestFocusOnMessage();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void requestFocusOnName();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void sendMail(String name, String message);
}
