/*
 * Makes sure the current user exists online before continuing. A user who is not offline goes
 * straight to the listener's success callback, while an offline user is passed to a LoginManager
 * built with that same listener for anonymous login.
 */
package com.teldebex.prt.managers;

import com.teldebex.prt.listeners.LoginListener;
import com.teldebex.prt.model.User;

public class SaveOfflineUserToParseManager {

    private LoginManager mLoginManager;

    public void saveOfflineUserIfNecessaryWithSuccessBlock(LoginListener listener) {

        mLoginManager = new LoginManager(listener);

        if (!User.getCurrentUser().isOfflineUser()) {
            listener.onLoginSuccess(User.getCurrentUser());
            return;
        }

        mLoginManager.anonymousLoginFromOfflineUser();
    }
}
