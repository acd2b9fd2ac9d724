/*
 * Handles user account flows (email and Facebook signup, anonymous, email and Facebook login,
 * logout, password reset and restoring a saved session) by delegating to a LoginManager,
 * SignupManager and ParseWrapper, each built with this object as its listener. Their results come
 * back through the callback methods below, which may attach fresh preference and profile objects
 * and then forward to the one UserManagerListener given at construction; each forward is skipped
 * when that listener is null. Email and Facebook signup pass their own inline listeners, whose
 * success paths write the current user through PrtDbAdapter. Saved identifiers are read from
 * preferences through PreferencesManager.
 */
package com.teldebex.prt.managers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.LoginListener;
import com.teldebex.prt.listeners.ParseWrapperListener;
import com.teldebex.prt.listeners.SignupListener;
import com.teldebex.prt.listeners.UserManagerListener;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.ParseWrapper;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserPreferences;
import com.teldebex.prt.model.UserProfile;

import java.util.HashMap;
import java.util.List;

public class UserManager implements LoginListener, SignupListener, ParseWrapperListener {

    private static final String TAG = "UserManager";

    /**
     * Each helper is created in the constructor with this object as its callback target, so their
     * outcomes arrive in the callback section of this class.
     */
    private LoginManager mLoginManager;
    private SignupManager mSignupManager;
    private ParseWrapper mParseWrapper;

    /**
     * Can be null; every forwarding callback checks it first, so events with no listener are
     * dropped silently.
     */
    private UserManagerListener mListener;


    /********************************************************************************/
    // Constructors
    /********************************************************************************/

    public UserManager(UserManagerListener listener) {
        super();
        mListener = listener;
        mLoginManager = new LoginManager(this);
        mSignupManager = new SignupManager(this);
        mParseWrapper = new ParseWrapper(this);
    }


    /********************************************************************************/
    // Custom methods
    /********************************************************************************/

    public void createUserWithEmail(String email, String password, final String firstName, final String lastName) {
        // The names are not taken from the signup result: once signup succeeds they are copied
        // onto the current user's profile, the migration state is set to true and the record is
        // written with updateUser; the inline listener does not call mListener.
        mSignupManager.signupWithUsername(email, password, firstName, lastName, new SignupListener() {

            @Override
            public void onSignupSuccess(User user, boolean didCreate) {
                // Writes to User.getCurrentUser() rather than the user argument, so the names land
                // on whichever account is current when this callback runs.
                User.getCurrentUser().getUserProfile().firstname = firstName;
                User.getCurrentUser().getUserProfile().lastname = lastName;
                User.getCurrentUser().updateMigrationState(true);
                updateUser();
            }

            @Override
            public void onSignupError(Exception exception) {
                // Signup errors on this path are only logged; the UserManagerListener is not told.
                Log.e(TAG, exception.getLocalizedMessage());
                exception.printStackTrace();
            }
        });
    }

    public void createUserWithFacebookAccount(Activity activity) {
        // On success the current user record is written with updateUser before the analytics event
        // is sent.
        mSignupManager.signUpWithFacebookSuccessBlock(activity, new SignupListener() {

            @Override
            public void onSignupSuccess(User user, boolean didCreate) {
                updateUser();
                PrtApplication.getAnalytics().sendEvent("Registration_Facebook_Succes");
            }

            @Override
            public void onSignupError(Exception exception) {

            }
        });
    }

    /**
     * LoginManager was built with this object as its listener, so the outcomes of these three
     * login methods arrive through onLoginSuccess or onLoginError.
     */
    public void loginWithAnonymousUser() {
        mLoginManager.anonymousLogin();
    }

    public void loginUserWithEmail(String email, String password) {
        mLoginManager.loginWithUsername(email, password);
    }

    public void loginWithFacebookAccount(Activity activity) {
        mLoginManager.loginWithFacebook(activity);
    }

    public void logoutCurrentUser() {
        // Clears the current user's identifiers, restores defaults and empties the avatar URL and
        // bitmap string before User.logOut; any exception is printed and swallowed, and if it
        // comes earlier User.logOut is skipped.
        try {
            User user = User.getCurrentUser();
            user.resetIdentifiers();
            user.setDefaults();
            User.getCurrentUser().getUserProfile().setAvatarUrl(null);
            User.getCurrentUser().getUserProfile().setAvatarBitmapString(null);
            User.logOut();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean userIsAnonymous(User user) {
        return mParseWrapper.userIsAnonymous(user);
    }

    /**
     * True only when the local id, Parse id and session token are all non-empty; a missing key
     * reads as the empty default and counts as absent, so two out of three still gives false.
     */
    public boolean hasSavedUserIdentifiers() {
        Context context = PrtApplication.getContext();
        PreferencesManager preferencesManager = new PreferencesManager(context);
        String localId = preferencesManager.getString("userIdentifierKey", "");
        String parseId = preferencesManager.getString("userParseIdentifierKey", "");
        String sessionId = preferencesManager.getString("userParseSessionKey", "");
        boolean hasLocalId = localId.length() > 0;
        boolean hasParseId = parseId.length() > 0;
        boolean hasSessionId = sessionId.length() > 0;
        return hasLocalId && hasParseId && hasSessionId;
    }

    /**
     * Only the session token is used here; with none saved nothing is called and no callback
     * fires, so the listener hears neither success nor failure.
     */
    public void loadSavedUser() {
        Context context = PrtApplication.getContext();
        PreferencesManager preferencesManager = new PreferencesManager(context);
        String sessionId = preferencesManager.getString("userParseSessionKey", "");
        if(!sessionId.isEmpty()) {
            // The outcome arrives through onBecomeUser or onFailToBecomeUserWithSessionId.
            mParseWrapper.becomeUserWithSessionId(sessionId);
        }
    }

    public void resetUserPasswordWithEmail(String email) {
        mParseWrapper.requestPasswordResetForEmail(email);
    }


    /********************************************************************************/
    // Callbacks
    /********************************************************************************/

    /**
     * LoginListener and SignupListener Implementations
     */

    @Override
    public void onBecomeUser(User user) {
        // A restored user gets brand-new, empty preference and profile objects before being handed
        // on; a null user is reported as a load failure with a null exception.
        if(user != null) {
            // Initialize the preferences object and the user profile object
            UserPreferences userPreferences = new UserPreferences();
            UserProfile userProfile = new UserProfile();
            user.setUserPreferences(userPreferences);
            user.setUserProfile(userProfile);

            if(mListener != null) {
                mListener.onLoadSavedUser(user);
            }

        } else {
            if(mListener != null) {
                mListener.onFailToLoadSavedUserWithError(null);
            }
        }
    }

    /**
     * Email-availability results are accepted and ignored.
     */
    public void onCheckIfEmailIsTakenWithStatus(boolean emailIsTaken) {}
    public void onFailToCheckIfEmailIsTakenWithError(Exception exception) {}

    @Override
    public void onFailToCompletePasswordResetWithError(Exception e) {
        if(mListener != null) {
            mListener.onFailToResetPasswordWithError(e);
        }
    }

    @Override
    public void onCompletePasswordReset() {
        if(mListener != null) {
            mListener.onResetPassword();
        }
    }

    @Override
    public void onFailToBecomeUserWithSessionId(String sessionId, Exception exception) {
        // Logs the session id together with the error, then reports to the listener through the
        // same failure method used for a null user in onBecomeUser.
        String message = String.format("Did fail to become user with session ID %s with error %s", sessionId, exception.getLocalizedMessage());
        Log.d(TAG, message);
        exception.printStackTrace();
        if(mListener != null) {
            mListener.onFailToLoadSavedUserWithError(exception);
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        // Builds fresh preference and profile objects but carries over first name, last name,
        // gender, height and weight from the profile the user already had; other profile fields
        // are not copied and preferences start new. A null user skips this and is still forwarded
        // to onLoginUser.
        if(user != null) {
            // Initialize the preferences object and the user profile object
            UserPreferences userPreferences = new UserPreferences();
            UserProfile userProfile = new UserProfile();
            // Requires user.getUserProfile() to be non-null at this point.
            userProfile.firstname = user.getUserProfile().firstname;
            userProfile.lastname = user.getUserProfile().lastname;
            userProfile.gender = user.getUserProfile().gender;
            userProfile.height = user.getUserProfile().height;
            userProfile.weight = user.getUserProfile().weight;

            user.setUserPreferences(userPreferences);
            user.setUserProfile(userProfile);
        }


        if(mListener != null) {
            mListener.onLoginUser(user);
        }
    }

    @Override
    public void onLoginError(Exception e) {
        if(mListener != null) {
            mListener.onFailToLoginWithError(e);
        }
    }

    @Override
    public void onSignupSuccess(User user, boolean didCreate) {
        // The didCreate flag from SignupManager is passed through unchanged.
        if(mListener != null) {
            mListener.onCreateUser(user, didCreate);
        }
    }

    @Override
    public void onSignupError(Exception e) {
        if(mListener != null) {
            mListener.onFailToCreateUserWithError(e);
        }
    }


    /**
     * ParseWrapperListener implementation
     */
    public void onDownloadDatabaseBackupFromCloud(PRTDatabaseBackup databaseBackup) {}
    /**
     * These backup, placemarker and history callbacks have empty bodies, so those ParseWrapper
     * results go nowhere.
     */
    public void onFailToDownloadDatabaseBackupWithError(Exception e) {}
    public void onUploadDatabaseBackupToCloud(PRTDatabaseBackup databaseBackup) {}
    public void onFailToUploadDatabaseBackupToCloudWithError(Exception e) {}
    public void onLoadPlacemarkers(List<Placemarker> placemarkers) {}
    public void onFailToLoadPlacemarkersWithError(Exception exception) {}
    public void onLoadUserHistory(HashMap<String, String> recordsHistory) {}
    public void onFailToLoadUserHistoryWithError(Exception exception) {}


    /**
     * Helpers
     */
    private void saveUser() {
        Context context = PrtApplication.getContext();
        PrtDbAdapter prtDbAdapter = new PrtDbAdapter(context);
        boolean didSave = prtDbAdapter.saveUser();
        if(didSave) {
            Log.d(TAG, "Saved the new user.");
        } else {
            Log.e(TAG, "Couldn't save the new user!");
        }
    }

    private void updateUser() {
        // Opens a new PrtDbAdapter on the application context for each call.
        Context context = PrtApplication.getContext();
        PrtDbAdapter prtDbAdapter = new PrtDbAdapter(context);
        // The boolean result only selects a debug or an error log line; callers get no signal of
        // failure.
        boolean didSave = prtDbAdapter.updateUser();
        if(didSave) {
            Log.d(TAG, "Updated the new user.");
        } else {
            Log.e(TAG, "Couldn't update the user!");
        }
    }
}
