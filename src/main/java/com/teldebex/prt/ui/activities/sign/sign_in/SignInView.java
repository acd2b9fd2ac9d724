/*
 * Sign-in page commands on top of BaseSignView; the annotation on the interface gives each method
 * declared here one-shot delivery.
 */
package com.teldebex.prt.ui.activities.sign.sign_in;

import com.teldebex.prt.ui.activities.sign.BaseSignView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface SignInView extends BaseSignView {
    void startForgotPassword();
    void setErrorEmail();
    void setErrorPassword(int resId);
}
