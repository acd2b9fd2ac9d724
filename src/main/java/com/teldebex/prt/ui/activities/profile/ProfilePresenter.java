/*
 * Runs the profile screen's logic. It reads the current user's profile to set the logged-in state,
 * name and avatar, and holds gender, weight and height edits as pending until they are saved or
 * the user logs out. Logout saves the user and, if the sync manager asks for it, backs up to the
 * cloud. It then wipes the local data, copies the embedded database back and reinitialises the
 * view. Account deletion goes down the same path as logout. Every view update goes through
 * getViewState(), so Moxy can deliver it to the attached activity.
 */
package com.teldebex.prt.ui.activities.profile;

import android.graphics.Bitmap;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.listeners.DatabaseSyncListener;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.ui.base.BasePresenter;
import com.teldebex.prt.utils.BitmapUtils;

public class ProfilePresenter extends BasePresenter<ProfileView> {

    private static final String TAG = ProfilePresenter.class.getSimpleName();

    private UserProfile userProfile;
    private boolean isAuthorized;
    /**
     * Set by onProfileChanged and cleared only in resetUser's completion callback; it decides
     * whether a back press prompts to save.
     */
    private boolean isProfileUpdated;
    /**
     * These pending values reach userProfile only on save, logout or account deletion.
     */
    private int newGender;
    private double newWeight;
    private double newHeight;

    public ProfilePresenter() {
        init();
    }

    /**
     * Runs at construction and again after resetUser, reloading whichever user is current at that
     * moment. After logout, this shows the logged-out state. The name is shown as first and last
     * name on two lines.
     */
    private void init() {
        userProfile = User.getCurrentUser().getUserProfile();
        isAuthorized = isAuth();
        getViewState().setAuthorizedState(isAuthorized);
        getViewState().setMenuButtonVisible(isAuthorized);
        if (isAuthorized) {
            getViewState().setName(userProfile.firstname + "\n" + userProfile.lastname);
            updateAvatar();
        }
    }

    /**
     * The locally stored avatar string, converted to a bitmap, is used first. If the string is
     * missing or converts to null, the code falls back to the avatar URL, which the view ignores
     * when it is null.
     */
    private void updateAvatar() {
        String string64 = userProfile.getAvatarStringBitmap();
        if (string64 != null) {
            Bitmap bitmap = BitmapUtils.convertStringToBitmap(string64);
            if (bitmap != null) {
                getViewState().setAvatar(bitmap);
                return;
            }
        }
        String bitmapUrl = userProfile.getAvatarUrl();
        getViewState().setAvatar(bitmapUrl);
    }

    public void onPageChanged(int position) {
        // For example, an authorized user on position 2 gets the menu hidden; only the first tab
        // shows it.
        getViewState().setMenuButtonVisible(isAuthorized && position == 0);
    }

    public void onAvatarPicked(Bitmap bitmap) {
        // Updates the in-memory profile and saves it locally right away, since picking an avatar
        // does not mark the profile as having pending edits.
        userProfile.setAvatarBitmapString(BitmapUtils.convertBitmapToString(bitmap));
        prtDbAdapter.saveUser();
    }

    public void onMenuClicked() {
        // The menu is the logout entry, so clicks do nothing when the user is not authorized.
        if (isAuthorized) {
            getViewState().showLogoutDialog();
        }
    }

    public void onLoginClicked() {
        getViewState().openSignInScreen();
    }

    public void onAvatarClicked() {
        getViewState().startPickPhoto();
    }

    public void onLogoutConfirmed() {
        // Pending edits are copied into the profile first, so logout's saveUser stores them. The
        // progress dialog stays up until resetUser's copy callback hides it.
        getViewState().setProgressDialog(true);
        if (isProfileUpdated) {
            userProfile.gender = newGender;
            userProfile.weight = newWeight;
            userProfile.height = newHeight;
            logout();
        } else {
            logout();
        }
    }

    public void onDeleteAccountConfirmed() {
        getViewState().setProgressDialog(true);
        // Same steps as logout: pending edits are applied and then the logout path runs.
        if (isProfileUpdated) {
            userProfile.gender = newGender;
            userProfile.weight = newWeight;
            userProfile.height = newHeight;
        }
        logout();
    }

    private void logout() {
        // Saving first means any cloud backup includes the latest profile. All four listener
        // callbacks call resetUser, so the reset goes ahead whatever the backup outcome.
        prtDbAdapter.saveUser();
        DatabaseSyncManager databaseSyncManager = DatabaseSyncManager.getInstance();
        if (databaseSyncManager.needsToBackupDatabaseInCloud()) {
            databaseSyncManager.setListener(new DatabaseSyncListener() {
                @Override
                public void backupWasSuccessfull() {
                    resetUser();
                }

                @Override
                public void backupFailedWithError(Exception error) {
                    resetUser();
                }

                @Override
                public void downloadWasCompleted(PRTDatabaseBackup databaseBackup) {
                    resetUser();
                }

                @Override
                public void downloadFailedWithError(Exception error) {
                    resetUser();
                }
            });
            databaseSyncManager.backupDatabaseInCloud();
        } else {
            resetUser();
        }
    }

    private void resetUser() {
        // Order matters: the local data is cleared and the user logged out before the embedded
        // database is copied back. Only after the copy finishes does the callback restore the UI.
        prtDbAdapter.clearDatabase(false);
        UserManager userManager = new UserManager(null);
        userManager.logoutCurrentUser();

        DatabaseSyncManager manager = DatabaseSyncManager.getInstance();
        // Removes the listener installed by logout from the shared sync manager.
        manager.setListener(null);
        manager.setLocalDb(null);
        PrtApplication.reset();
        PrtApplication.removeDatabaseAndClearInfo();

        PrtApplication.copyEmbededDbToDefaultDestination(() -> {
            // Clears the pending-edit flag so a back press after logout finishes without a save
            // prompt; init then refreshes the header.
            isProfileUpdated = false;
            getViewState().setProgressDialog(false);
            getViewState().invalidateFragments();
            init();
        });
    }

    public void onBackPressed() {
        if (isProfileUpdated) {
            getViewState().showSaveDialog();
        } else {
            getViewState().finishView();
        }
    }

    public void onProfileChanged(int gender, double weight, double height) {
        // Only stores the values; nothing is persisted until onSaveConfirmed or a logout or
        // deletion.
        newGender = gender;
        newWeight = weight;
        newHeight = height;
        isProfileUpdated = true;
    }

    public void onSaveConfirmed() {
        userProfile.gender = newGender;
        userProfile.weight = newWeight;
        userProfile.height = newHeight;
        // The profile is saved locally and a cloud backup is started without waiting for it, then
        // the screen closes straight away.
        prtDbAdapter.saveUser();
        makeBackup();
        getViewState().finishView();
    }

    private void makeBackup() {
        DatabaseSyncManager databaseSyncManager = DatabaseSyncManager.getInstance();
        if (databaseSyncManager.needsToBackupDatabaseInCloud()) {
            // This replaces any listener on the shared sync manager; every outcome is only logged.
            databaseSyncManager.setListener(new DatabaseSyncListener() {

                @Override
                public void backupWasSuccessfull() {
                    Log.d(TAG, "Backup was Successfull");
                }

                @Override
                public void backupFailedWithError(Exception error) {
                    Log.e(TAG, "Did fail to save database in cloud with error " + error.getLocalizedMessage());
                }

                @Override
                public void downloadWasCompleted(PRTDatabaseBackup databaseBackup) {
                    Log.d(TAG, "Download was Completed");
                }

                @Override
                public void downloadFailedWithError(Exception error) {
                    Log.e(TAG, "Download was Error " + error.getLocalizedMessage());
                }

            });
            databaseSyncManager.backupDatabaseInCloud();
        }
    }

}
