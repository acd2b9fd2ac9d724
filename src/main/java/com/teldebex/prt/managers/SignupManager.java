/*
 * Runs account sign-up, either by username and password or through the Facebook route of
 * ParseWrapper, after making sure any offline user has first been saved online. Both routes check
 * the network, call SaveOfflineUserToParseManager, and continue only from its success callback.
 * The username route spans several callbacks: it stores the credentials, asks ParseWrapper whether
 * the email is taken, and resumes in onCheckIfEmailIsTakenWithStatus, which this class receives as
 * the wrapper's listener. Errors go to the constructor's listener, and success goes both to it and
 * to the per-call success listener.
 */
package com.teldebex.prt.managers;

import android.app.Activity;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.listeners.LoginListener;
import com.teldebex.prt.listeners.ParseWrapperListener;
import com.teldebex.prt.listeners.SignupListener;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.ParseWrapper;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class SignupManager implements ParseWrapperListener {
    private static final String TAG = "SignupManager";

    private ParseWrapper mParseWrapper;
    private SignupListener mListener;
    /**
     * Per-call listener, replaced by each sign-up call. It receives success from both routes, but
     * errors only from the final username sign-up step.
     */
    private SignupListener mSuccessListener;
    private SaveOfflineUserToParseManager mMakeUserOnlineManager;

    /**
     * Held between signupWithUsername and the email-check callback, which carries only a status.
     * They stay empty until a sign-up call sets them.
     */
    private String mUsername = "";
    private String mPassword = "";
    private String mFirstName = "";
    private String mLastName = "";

    public SignupManager(SignupListener listener) {
        mListener = listener;

        mParseWrapper = new ParseWrapper(this);
        mMakeUserOnlineManager = new SaveOfflineUserToParseManager();
    }

    public void signupWithUsername(final String username, String password, String firstName, String lastName, SignupListener successListener) {
        // Stored before the network check, so even a refused call overwrites the values from an
        // earlier one.
        mUsername = username;
        mPassword = password;
        mFirstName = firstName;
        mLastName = lastName;
        mSuccessListener = successListener;

        // Without a network the error goes only to mListener, not to successListener.
        if (!NetworkUtils.isNetworkAvailable()) {
            Exception error = new Exception(PrtApplication.getContext().getString(R.string.cannot_connect_to_the_internet));

            if (mListener != null)
                mListener.onSignupError(error);

            return;
        }

        mMakeUserOnlineManager.saveOfflineUserIfNecessaryWithSuccessBlock(new LoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                // The reply arrives in onCheckIfEmailIsTakenWithStatus or in
                // onFailToCheckIfEmailIsTakenWithError.
                mParseWrapper.checkIfEmailIsTaken(username);
            }

            @Override
            public void onLoginError(Exception error) {
                if (mListener != null) {
                    mListener.onSignupError(error);
                }
            }
        });
    }

    public void signUpWithFacebookSuccessBlock(final Activity activity, SignupListener successListener) {
        mSuccessListener = successListener;

        if (!NetworkUtils.isNetworkAvailable()) {
            Exception error = new Exception(PrtApplication.getContext().getString(R.string.cannot_connect_to_the_internet));

            if (mListener != null)
                mListener.onSignupError(error);

            return;
        }

        mMakeUserOnlineManager.saveOfflineUserIfNecessaryWithSuccessBlock(new LoginListener() {
            @Override
            public void onLoginSuccess(User user) {

                // Unlike the username route, this route forwards the wrapper's status unchanged.
                mParseWrapper.signupWithFacebookSuccessBlock(activity, new SignupListener() {
                    @Override
                    public void onSignupSuccess(User user, boolean status) {
                        if (mListener != null) {
                            mListener.onSignupSuccess(user, status);
                        }

                        if (mSuccessListener != null) {
                            mSuccessListener.onSignupSuccess(user, status);
                        }
                    }

                    @Override
                    public void onSignupError(Exception error) {
                        if (mListener != null) {
                            mListener.onSignupError(error);
                        }
                    }
                });
            }

            @Override
            public void onLoginError(Exception error) {
                if (mListener != null) {
                    mListener.onSignupError(error);
                }
            }
        });
    }

    /**
     * The wrapper callbacks for placemarkers, password reset, history, backups and sessions have
     * no effect here; only the two email-check callbacks drive sign-up.
     */
    @Override
    public void onLoadPlacemarkers(List<Placemarker> placemarkers) {

    }

    @Override
    public void onFailToLoadPlacemarkersWithError(Exception error) {

    }

    @Override
    public void onCheckIfEmailIsTakenWithStatus(boolean status) {

        // true means the name is already in use, which ends sign-up with an error sent to
        // mListener alone.
        if (status) {
            if (mListener != null) {
                Exception user_not_found = new Exception(PrtApplication.getContext().getString(R.string.username_is_taken));
                mListener.onSignupError(user_not_found);
            }
        } else {
            // Uses the fields saved by signupWithUsername. Success is reported with status true,
            // whatever status the wrapper passed.
            mParseWrapper.signupWithUsername(mUsername, mPassword, mFirstName, mLastName, new SignupListener() {
                @Override
                public void onSignupSuccess(User user, boolean status) {
                    if (mListener != null) {
                        mListener.onSignupSuccess(user, true);
                    }

                    if (mSuccessListener != null) {
                        mSuccessListener.onSignupSuccess(user, true);
                    }
                }

                @Override
                public void onSignupError(Exception error) {
                    if (mListener != null) {
                        mListener.onSignupError(error);
                    }

                    if (mSuccessListener != null) {
                        mSuccessListener.onSignupError(error);
                    }
                }
            });
        }

    }

    @Override
    public void onFailToCheckIfEmailIsTakenWithError(Exception error) {
        // A failed check reaches mListener only; mSuccessListener is not called.
        if (mListener != null) {
            mListener.onSignupError(error);
        }
    }

    @Override
    public void onCompletePasswordReset() {

    }

    @Override
    public void onFailToCompletePasswordResetWithError(Exception error) {

    }

    @Override
    public void onLoadUserHistory(HashMap<String, String> results) {

    }

    @Override
    public void onFailToLoadUserHistoryWithError(Exception error) {

    }

    @Override
    public void onDownloadDatabaseBackupFromCloud(PRTDatabaseBackup databaseBackup) {

    }

    @Override
    public void onFailToDownloadDatabaseBackupWithError(Exception error) {

    }

    @Override
    public void onUploadDatabaseBackupToCloud(PRTDatabaseBackup databaseBackup) {

    }

    @Override
    public void onFailToUploadDatabaseBackupToCloudWithError(Exception error) {

    }

    @Override
    public void onBecomeUser(User user) {

    }

    @Override
    public void onFailToBecomeUserWithSessionId(String sessionId, Exception error) {

    }
}
