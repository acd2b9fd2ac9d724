/*
 * Reports the signed-up user and whether it is new, or the error.
 */
package com.teldebex.prt.listeners;

import com.teldebex.prt.model.User;

public interface SignupListener {

    public void onSignupSuccess(User user, boolean isNewUser);
    public void onSignupError(Exception error);
}
