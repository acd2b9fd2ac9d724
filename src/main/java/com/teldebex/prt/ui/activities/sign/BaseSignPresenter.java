/*
 * Handles the results of sign-up, login, saved-user and password-reset requests issued through its
 * UserManager, which receives this presenter as its listener. On a successful login it merges the
 * returned user with the current user, resets the application, rebuilds the local database through
 * a chain of completion callbacks, reloads and merges the user again, saves the profile, and only
 * then hides the progress dialog and opens the home screen. Sign-up skips the database rebuild and
 * saves at once. Failures hide the progress dialog and show the exception's localized message.
 */
package com.teldebex.prt.ui.activities.sign;

import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.UserManagerListener;
import com.teldebex.prt.managers.DownloadExistingDatabaseManager;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.ui.base.BasePresenter;

public class BaseSignPresenter<T extends BaseSignView> extends BasePresenter<T> implements UserManagerListener {

    private static final String TAG = BaseSignPresenter.class.getSimpleName();
    private final DownloadExistingDatabaseManager dlDBstate = new DownloadExistingDatabaseManager("");
    /**
     * Subclasses issue their user requests through this manager; its callbacks arrive in the
     * listener methods below.
     */
    protected final UserManager userManager = new UserManager(this);

    @Override
    public void onCreateUser(final User user, boolean isSignUp) {
        Log.d(TAG, "onCreateUser");
        // For a sign-up the home screen opens even when user is null; only the profile save,
        // backup and analytics event are skipped.
        if (isSignUp) {
            if (user != null) {
                updateUserAfterLogin(user);
                prtDbAdapter.saveUserProfile();

                Log.d(TAG, String.format("Signed up: username=%s, email=%s, firstname=%s, lastname=%s",
                        User.getCurrentUser().getUsername(), User.getCurrentUser().getEmail(),
                        User.getCurrentUser().getUserProfile().firstname, User.getCurrentUser().getUserProfile().lastname));

                makeBackup(null);
                //send statistic event
                PrtApplication.getAnalytics().sendEvent("Registration_App_Succes");
            }
            getViewState().setProgressDialog(false);
            getViewState().startHomeActivity();

        } else {
            // The non-sign-up branch repeats the onLoginUser sequence step for step, so changes to
            // one usually belong in the other too.
            if (user == null) {
                getViewState().setProgressDialog(false);
                return;
            }
            updateUserAfterLogin(user);

            Log.d(TAG, String.format("Logged in: username=%s, email=%s, firstname=%s, lastname=%s",
                    User.getCurrentUser().getUsername(), User.getCurrentUser().getEmail(),
                    User.getCurrentUser().getUserProfile().firstname, User.getCurrentUser().getUserProfile().lastname));

            PrtApplication.reset();

            //Remove database folder and clear info about database
            PrtApplication.removeDatabaseAndClearInfo();

            // Each step starts inside the previous one's onComplete, so the database is copied,
            // then processed, then the user reloaded; the progress dialog stays up until the
            // innermost callback finishes.
            PrtApplication.copyEmbededDbToDefaultDestination(new CompleteListener() {
                @Override
                public void onComplete() {

                    dlDBstate.processDataWithCompletionBlock(new CompleteListener() {
                        @Override
                        public void onComplete() {

                            prtDbAdapter.loadUser();

                            // The merge runs a second time because loadUser may replace the
                            // current user's data, and the fields from the returned user need to
                            // be applied again before saving.
                            updateUserAfterLogin(user);
                            prtDbAdapter.saveUserProfile();

                            getViewState().setProgressDialog(false);
                            getViewState().startHomeActivity();
                        }
                    });
                }
            });
        }


    }

    @Override
    public void onFailToCreateUserWithError(Exception e) {
        e.printStackTrace();
        Log.d(TAG, String.valueOf(e.getMessage()));
        getViewState().setProgressDialog(false);
        getViewState().showToast(e.getLocalizedMessage());
    }

    @Override
    public void onLoginUser(final User user) {
        Log.d(TAG, "onLoginUser");
        if (user == null) {
            getViewState().setProgressDialog(false);
            return;
        }
        // Merged before the reset so the log line below already shows the combined fields.
        updateUserAfterLogin(user);

        Log.d(TAG, String.format("Logged in: username=%s, email=%s, firstname=%s, lastname=%s",
                User.getCurrentUser().getUsername(), User.getCurrentUser().getEmail(),
                User.getCurrentUser().getUserProfile().firstname, User.getCurrentUser().getUserProfile().lastname));

        PrtApplication.reset();

        //Remove database folder and clear info about database
        PrtApplication.removeDatabaseAndClearInfo();

        // Same callback chain as the login branch of onCreateUser: copy embedded database, process
        // it, reload and merge the user, save, then navigate.
        PrtApplication.copyEmbededDbToDefaultDestination(new CompleteListener() {
            @Override
            public void onComplete() {

                dlDBstate.processDataWithCompletionBlock(new CompleteListener() {
                    @Override
                    public void onComplete() {

                        prtDbAdapter.loadUser();

                        updateUserAfterLogin(user);
                        prtDbAdapter.saveUserProfile();

                        getViewState().setProgressDialog(false);
                        getViewState().startHomeActivity();
                    }
                });
            }
        });
    }

    @Override
    public void onFailToLoginWithError(Exception e) {
        e.printStackTrace();
        Log.d(TAG, String.valueOf(e.getMessage()));
        getViewState().setProgressDialog(false);
        getViewState().showToast(e.getLocalizedMessage());
    }

    @Override
    public void onLoadSavedUser(User user) {
        Log.d(TAG, "onLoadSavedUser");
    }

    @Override
    public void onFailToLoadSavedUserWithError(Exception e) {
        e.printStackTrace();
        Log.d(TAG, String.valueOf(e.getMessage()));
    }

    @Override
    public void onResetPassword() {
        Log.d(TAG, "onResetPassword");
    }

    @Override
    public void onFailToResetPasswordWithError(Exception e) {
        e.printStackTrace();
        Log.d(TAG, String.valueOf(e.getMessage()));
    }

    /**
     * Merges user with the current user in both directions. First, keys missing from user are
     * filled from the current user. Then null current values become defaults ("android", "", ""),
     * and any empty value is replaced by user's. Example: user has firstname "Ann" and the
     * profile's firstname is null; the first check puts nothing, the profile value becomes "",
     * then "Ann". With platformId null on both, the current user ends up with "android" and user
     * stays without one.
     */
    private void updateUserAfterLogin(User user) {
        if (user != null) {
            User currentUser = User.getCurrentUser();
            UserProfile userProfile = currentUser.getUserProfile();

            if (user.getString("platformId") == null && currentUser.platformId != null)
                user.put("platformId", currentUser.platformId);

            if (user.getString("firstname") == null && userProfile.firstname != null)
                user.put("firstname", userProfile.firstname);

            if (user.getString("lastname") == null && userProfile.lastname != null)
                user.put("lastname", userProfile.lastname);

            if (currentUser.platformId == null)
                currentUser.platformId = "android";

            if (userProfile.firstname == null)
                userProfile.firstname = "";

            if (userProfile.lastname == null)
                userProfile.lastname = "";

            // The defaults above guarantee these fields are non-null here, so isEmpty cannot fail
            // on them; the result can become null again if user lacks the key.
            if (currentUser.platformId.isEmpty())
                currentUser.platformId = user.getString("platformId");

            if (userProfile.firstname.isEmpty())
                userProfile.firstname = user.getString("firstname");

            if (userProfile.lastname.isEmpty())
                userProfile.lastname = user.getString("lastname");
        }
    }
}
