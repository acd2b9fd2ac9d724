/*
 * Declares the sign screen's commands beyond those of BaseSignView: switching between the SIGN_UP
 * and SIGN_IN pages and starting either Facebook flow. Each command is delivered once through
 * OneExecutionStateStrategy.
 */
package com.teldebex.prt.ui.activities.sign;

import com.teldebex.prt.managers.UserManager;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface SignView extends BaseSignView {
    @StateStrategyType(OneExecutionStateStrategy.class)
    void setState(States state);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void startFacebookLogin(UserManager userManager);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void createUserWithFacebook(UserManager userManager);

    enum States {
        SIGN_UP,
        SIGN_IN
    }
}
