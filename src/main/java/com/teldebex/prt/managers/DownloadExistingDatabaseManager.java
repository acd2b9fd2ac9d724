package com.teldebex.prt.managers;

import android.util.Log;

import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.DatabaseSyncListener;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.FileUtils;

import java.io.File;

/**
 * Async downloader for a user's saved database.
 */
public class DownloadExistingDatabaseManager implements DatabaseSyncListener {
    private static final String TAG = "DownloadExistingDB";
    private String mName = "";
    public String nameVal = "";
    private CompleteListener mListener;

    public DownloadExistingDatabaseManager(String name) {
        // A blank name is only logged; the object is still constructed.
        if (name == null || name.isEmpty()) {
            Log.e(TAG, "The `name` cannot be blank.");
        }
        mName = name;
        nameVal = name;
    }

    /**
     * Starts the process and stores the listener to notify on completion.
     * @param listener - The completion listener to call when the process is complete.
     */
    public void processDataWithCompletionBlock(CompleteListener listener) {
        mListener = listener;
        restartProcess();
    }

    /**
     * Downloads the database backup from the cloud if it has not been downloaded yet,
     * otherwise notifies the listener right away.
     */
    public void restartProcess() {
        DatabaseSyncManager dbSync = DatabaseSyncManager.getInstance();
        // The cloud download runs at most once per DatabaseSyncManager instance. Later calls
        // report completion straight away.
        if (dbSync.downloadedOnlineDB == false) {
            // Registering this object replaces whatever listener DatabaseSyncManager had before.
            dbSync.setListener(this);
            dbSync.downloadDatabaseFromCloud();
        } else {
            if (mListener != null) {
                mListener.onComplete();
            }
        }
    }

    /**
     * DatabaseSyncListener callbacks.
     */
    // we load the *correct* database into memory.
    @Override
    public void downloadWasCompleted(final PRTDatabaseBackup db) {
        final DatabaseSyncManager dbSync = DatabaseSyncManager.getInstance();
        dbSync.setListener(this);
        if (db != null) {
            dbSync.setLocalDb(db);

            // The local db is replaced only by a backup newer than the last sync. Example: version
            // 1500 against a saved 1200 is restored, but 1200 against 1200 is not.
            if (db.version() > dbSync.lastSyncTimestamp()) {

                final String pathToDatabase = PrtApplication.getDbPath();
                final String pathToLocalDatabase = PrtApplication.getLocalStoragePath();
                db.databaseDataAndroid.getDataInBackground(new GetDataCallback() {
                    @Override
                    public void done(byte[] data, ParseException e) {
                        if (e != null) {
                            Log.e(TAG, "Did fail to get database data from cloud");
                            if (mListener != null) {
                                // Completion is still reported when the data cannot be fetched,
                                // and the existing local db stays in place.
                                mListener.onComplete();
                            }
                        } else {

                            Log.d(TAG, "LOAD CLOUD DB !");
                            // Purchases are read before the file is replaced, so they can be
                            // written back into the restored db.
                            PrtDbAdapter adapter = PrtApplication.getPrtDbAdapter();
                            // storing existing purchased exercises to be able to apply again after data restore is completed
                            int[] purchases = adapter.getPurchased();
                            // Copy the cloud data to the prt db folder and open the new copy
                            adapter.closeDb();
                            // The db is closed before its file is overwritten. The data goes to
                            // local storage first and is then copied to the db path.
                            FileUtils.write(pathToLocalDatabase, data);
                            FileUtils.copy(new File(pathToLocalDatabase), new File(pathToDatabase));

                            // Restoring purchases and invalidating the tables happen only after
                            // the db has been reopened.
                            adapter.openDb();
                            adapter.restorePurchases(purchases);

                            adapter.invalidateTickOffsetsTable();
                            adapter.invalidateProfileTable();
                            dbSync.saveLastSyncTimestamp(db.version());

                            if (mListener != null) {
                                mListener.onComplete();
                            }
                        }
                    }
                });

            } else {
                if (mListener != null) {
                    mListener.onComplete();
                }
            }
        } else {
            // No backup exists, so start with an empty one for the current user.
            dbSync.setLocalDb(new PRTDatabaseBackup());
            dbSync.getLocalDb().user = User.getCurrentUser();
            if (mListener != null) {
                mListener.onComplete();
            }
        }
    }

    @Override
    public void downloadFailedWithError(Exception error) {
        DatabaseSyncManager dbSync = DatabaseSyncManager.getInstance();
        dbSync.setListener(this);
        // When nothing could be loaded, a fresh backup belonging to the current user is used, the
        // same as when no backup exists.
        dbSync.setLocalDb(new PRTDatabaseBackup());
        dbSync.getLocalDb().user = User.getCurrentUser();
        if (mListener != null) {
            mListener.onComplete();
        }
    }

    // we do not care about this in this case.
    @Override
    public void backupFailedWithError(Exception error) {
    }

    @Override
    public void backupWasSuccessfull() {

    }

    public String name() {
        return nameVal;
    }

    public void setName(String name) {
        nameVal = name;
    }



}
