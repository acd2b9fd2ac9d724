/*
 * Declares the field-error callbacks the sign-up presenter drives. The interface annotation gives
 * its commands OneExecutionStateStrategy.
 */
package com.teldebex.prt.ui.activities.sign.sign_up;

import com.teldebex.prt.ui.activities.sign.BaseSignView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface SignUpView extends BaseSignView {

    void setErrorFirstName();

    void setErrorLastName();

    void setErrorEmail();

    /**
     * resId is a string resource picked by the presenter, either the fill-value message or the
     * too-short message.
     */
    void setErrorPassword(int resId);

    void setErrorRepeatPassword(int resId);
}
