/*
 * Callbacks for loading, creating and logging in a user and for resetting a password, each with
 * its own failure method.
 */
package com.teldebex.prt.listeners;

import com.teldebex.prt.model.User;

public interface UserManagerListener {

    public void onLoadSavedUser(User user);
    public void onFailToLoadSavedUserWithError(Exception error);
    /**
     * A success flag is reported alongside the created user.
     */
    public void onCreateUser(User user, boolean success);
    public void onFailToCreateUserWithError(Exception error);
    public void onLoginUser(User user);
    public void onFailToLoginWithError(Exception error);
    public void onResetPassword();
    public void onFailToResetPasswordWithError(Exception error);
}
