package com.teldebex.prt.listeners;

import com.teldebex.prt.model.User;

/**
 * Listener used for receiving notifications
 * when a user has logged in
 * or errors have occurred.
 */
public interface LoginListener {

    /**
     * Called when the user logged in successfully.
     *
     * @param user the user which logged in.
     */
    public void onLoginSuccess(User user);

    /**
     * Called if logging in failed.
     *
     * @param e the error message.
     */
    public void onLoginError(Exception e);
}
