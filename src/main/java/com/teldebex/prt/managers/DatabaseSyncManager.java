package com.teldebex.prt.managers;

import android.content.Context;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.listeners.DatabaseSyncListener;
import com.teldebex.prt.listeners.ParseWrapperListener;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.ParseWrapper;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

/**
 * A single shared manager that backs up and downloads the database through ParseWrapper. It
 * reports to one DatabaseSyncListener at a time.
 */
public class DatabaseSyncManager implements ParseWrapperListener {

    private static final String TAG = "DatabaseSyncManager";
    private static DatabaseSyncManager sInstance;
    private ParseWrapper mParseWrapper = new ParseWrapper(this);
    private PRTDatabaseBackup mLocalDb;
    private SaveOfflineUserToParseManager mMakeUserOnlineService = new SaveOfflineUserToParseManager();
    /**
     * Set to true when a download ends, whether it succeeded or failed. After that,
     * DownloadExistingDatabaseManager no longer starts a download.
     */
    public boolean downloadedOnlineDB;
    private boolean mBackupIsInProgress;
    /**
     * Only one listener is held. Setting a new one replaces the old, which then receives no more
     * callbacks.
     */
    private DatabaseSyncListener mListener;

    /**
     * Gets the singleton instance of this class.
     *
     * @return the DatabaseSyncManager singleton.
     */
    public static DatabaseSyncManager getInstance() {

        if (sInstance == null) {
            sInstance = new DatabaseSyncManager();
        }

        return sInstance;
    }

    /**
     * Sets the listener...
     * @param listener - The DatabaseSyncListener to notify of the updates to the data.
     */
    public void setListener(DatabaseSyncListener listener) {
        mListener = listener;
    }


    /**
     * Sets the current DB
     * @param db The PRTDatabaseBackup of the db to sync
     */
    public void setLocalDb(PRTDatabaseBackup db) { mLocalDb = db; }

    /**
     * Returns the current PRTDatabaseBackup object, creating an empty one if none is set.
     * @return The current PRTDatabaseBackup object
     */
    public PRTDatabaseBackup getLocalDb() {
        if (mLocalDb == null) {
            mLocalDb = new PRTDatabaseBackup();
        }
        return mLocalDb;
    }

    public boolean needsToBackupDatabaseInCloud() {
        boolean result = false;
        if (!User.getCurrentUser().isAnonymous()) {
            // Anonymous users never need a backup. Otherwise a backup is needed when there is no
            // local db, when the local version is newer than the last sync, or when an upload is
            // pending. Example: version 1200 against a last sync of 1000 needs a backup.
            if (mLocalDb == null || mLocalDb.version() > lastSyncTimestamp() || mLocalDb.pendingUpload) {
                result = true;
            }
        }
        return result;
    }

    public long lastSyncTimestamp() {
        Context ctx = PrtApplication.getContext();
        PreferencesManager prefs = new PreferencesManager(ctx);
        // Defaults to 0 when nothing has been saved, so any positive version counts as newer.
        return prefs.getLong("DBSyncServiceLastSaveTimestamp", 0);
    }

    public void saveLastSyncTimestamp(long val) {
        Context ctx = PrtApplication.getContext();
        PreferencesManager prefs = new PreferencesManager(ctx);
        prefs.putLong("DBSyncServiceLastSaveTimestamp", val);
    }

    public void backupDatabaseInCloud() {

        if (!NetworkUtils.isNetworkAvailable()) {
            Exception error = new Exception(PrtApplication.getContext().getString(R.string.cannot_connect_to_the_internet));

            if (mListener != null) {
                mListener.backupFailedWithError(error);
            }
        } else {

            // Uploads only when the db is marked pendingUpload and no upload is already running.
            // Both upload callbacks clear the in-progress flag.
            if (mLocalDb != null && mLocalDb.pendingUpload && !mBackupIsInProgress) {
                mBackupIsInProgress = true;
                mParseWrapper.uploadDatabaseBackupInCloud(mLocalDb);
            } else {
                // The db is not uploaded, so report it as a failed backup.
                Exception error = new Exception("No need to backup the db to the cloud.");
                // A skipped upload is reported through backupFailedWithError, the same callback
                // used for a real failure.
                Log.d(TAG, error.getLocalizedMessage());
                if (mListener != null) {
                    mListener.backupFailedWithError(error);
                }

            }

        }
    }

    public void downloadDatabaseFromCloud() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Exception error = new Exception("No internet connection!");
            if (mListener != null) {
                mListener.downloadFailedWithError(error);
            }
        } else {

            // For an anonymous user nothing is requested and the download is reported as failed.
            if (!User.getCurrentUser().isAnonymous()) {
                mParseWrapper.downloadDatabaseBackupFromCloudForUser(User.getCurrentUser());
            } else {
                onFailToDownloadDatabaseBackupWithError(new Exception("No database to download for an anonymous user."));
            }

        }
    }

    /**
     * Only the database backup callbacks do any work here; the others are empty to satisfy
     * ParseWrapperListener.
     */
    @Override
    public void onBecomeUser(User user) {
        // nothing to do here
    }

    @Override
    public void onFailToBecomeUserWithSessionId(String sessionId, Exception error) {
        // nothing to do here
    }

    @Override
    public void onCheckIfEmailIsTakenWithStatus(boolean isTaken) {
        // nothing to do here
    }

    @Override
    public void onFailToCheckIfEmailIsTakenWithError(Exception error) {
        // nothing to do here
    }


    @Override
    public void onLoadUserHistory(HashMap<String, String> history) {
        // nothing to do here ...
    }

    @Override
    public void onFailToLoadUserHistoryWithError(Exception error) {
        // nothing to do here ...
    }

    @Override
    public void onCompletePasswordReset() {
        // nothing to do here
    }

    @Override
    public void onFailToCompletePasswordResetWithError(Exception error) {
        // nothing to do here
    }

    @Override
    public void onLoadPlacemarkers(List<Placemarker> placemarkers) {
        // nothing to do here
    }

    @Override
    public void onFailToLoadPlacemarkersWithError(Exception error) {
        // nothing to do here
    }

    @Override
    public void onUploadDatabaseBackupToCloud(PRTDatabaseBackup db) {
        // The flag is cleared before the listener is told, so backupWasSuccessfull can start
        // another backup.
        mBackupIsInProgress = false;
        // Save timestamp for reference point
        saveLastSyncTimestamp(db.version());
        // And set the pending upload flag to false
        db.pendingUpload = false;

        if (mListener != null) {
            mListener.backupWasSuccessfull();
        }
    }

    @Override
    public void onFailToUploadDatabaseBackupToCloudWithError(Exception error) {
        mBackupIsInProgress = false;
        if (mListener != null) {
            mListener.backupFailedWithError(error);
        }
    }

    @Override
    public void onDownloadDatabaseBackupFromCloud(PRTDatabaseBackup db) {
        downloadedOnlineDB = true;
        if (mListener != null) {
            mListener.downloadWasCompleted(db);
        }
    }

    @Override
    public void onFailToDownloadDatabaseBackupWithError(Exception error) {
        // Also set on failure, so later calls do not try the download again.
        downloadedOnlineDB = true;
        if (mListener != null) {
            mListener.downloadFailedWithError(error);
        }
    }
}
