/*
 * Adds to BaseView the two actions the terms presenter asks for: opening a URL given as a string
 * resource id and moving to the home screen. The annotation makes their commands run once instead
 * of replaying.
 */
package com.teldebex.prt.ui.activities.term_of_use;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface TermOfUseView extends BaseView {

    void openUrl(int urlId);

    void startHomeActivity();
}
