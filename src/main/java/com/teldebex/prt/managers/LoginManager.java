/*
 * Runs the app's login flows and reports each outcome to the one LoginListener given at
 * construction. anonymousLogin works offline and synchronously by saving the current user locally.
 * The other three methods delegate to ParseWrapper and forward its success or error callback.
 * Username and Facebook login check network availability first and, when offline, report an error
 * without calling ParseWrapper. Every call to the listener is skipped when the listener is null.
 */
package com.teldebex.prt.managers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.LoginListener;
import com.teldebex.prt.listeners.ParseWrapperListener;
import com.teldebex.prt.model.ParseWrapper;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.NetworkUtils;

public class LoginManager {
    private final static String TAG = "LoginManager";

    private ParseWrapper mParseWrapper;
    private LoginListener mListener;
    private DownloadExistingDatabaseManager dlDBstate;
    private ParseWrapperListener mParseWrapperListener;

    public LoginManager(LoginListener listener) {
        mListener = listener;
        mParseWrapper = new ParseWrapper(mParseWrapperListener);
    }

    /**
     * Reports success with User.getCurrentUser() right after saveUserDataToDisk returns, with no
     * network call.
     */
    public void anonymousLogin() {
        Log.d(TAG, "Offline Anonymous user logged");
        saveUserDataToDisk();
        if (mListener != null) {
            mListener.onLoginSuccess(User.getCurrentUser());
        }
    }

    private void saveUserDataToDisk() {
        Context context = PrtApplication.getContext();
        PrtDbAdapter dbAdapter = new PrtDbAdapter(context);

        // Defaults and identifiers are applied to the current user before the database save, and
        // the migration state is set to true only after that save.
        User.getCurrentUser().setDefaults();
        User.getCurrentUser().saveIdentifiers();

        dbAdapter.saveUser();
        User.getCurrentUser().updateMigrationState(true);
    }

    public void anonymousLoginFromOfflineUser() {
        // On success the listener gets User.getCurrentUser(), not the user object passed to this
        // callback, after that current user's identifiers are saved.
        mParseWrapper.loginWithAnonymousUserWithSuccessBlock(new LoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                Log.d(TAG, "Anonymous user logged");
                Log.d(TAG, "User Id " + user.getObjectId());
                User.getCurrentUser().saveIdentifiers();

                if (mListener != null) {
                    mListener.onLoginSuccess(User.getCurrentUser());
                }
            }

            @Override
            public void onLoginError(Exception e) {
                if (mListener != null) {
                    mListener.onLoginError(e);
                }
            }
        });
    }

    public void loginWithUsername(String username, String password) {
        if (!NetworkUtils.isNetworkAvailable()) {
            // The offline error carries the localized "cannot connect" string as its message. The
            // return means the listener gets this single error and ParseWrapper is never called.
            Exception e = new Exception(PrtApplication.getContext().getString(R.string.cannot_connect_to_the_internet));
            if (mListener != null) {
                mListener.onLoginError(e);
            }
            return;
        }

        // Success passes the callback's own user to the listener, unlike
        // anonymousLoginFromOfflineUser.
        mParseWrapper.loginWithUsername(username, password, new LoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                if (mListener != null) {
                    mListener.onLoginSuccess(user);
                }
            }

            @Override
            public void onLoginError(Exception e) {
                if (mListener != null) {
                    mListener.onLoginError(e);
                }
            }
        });
    }

    /**
     * The activity is handed to ParseWrapper for the Facebook flow; the network check and error
     * forwarding match loginWithUsername.
     */
    public void loginWithFacebook(Activity activity) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Exception e = new Exception(PrtApplication.getContext().getString(R.string.cannot_connect_to_the_internet));
            if (mListener != null) {
                mListener.onLoginError(e);
            }
            return;
        }

        mParseWrapper.loginWithFacebookSuccessBlock(activity, new LoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                if (mListener != null) {
                    mListener.onLoginSuccess(user);
                }
            }

            @Override
            public void onLoginError(Exception e) {
                if (mListener != null) {
                    mListener.onLoginError(e);
                }
            }
        });
    }
}
