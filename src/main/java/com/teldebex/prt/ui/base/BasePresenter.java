/*
 * Base Moxy presenter that hands subclasses the app-wide preferences manager, the database adapter
 * and the current user, all captured at construction. It also checks whether the user is signed in
 * non-anonymously and starts a cloud database backup when one is due. makeBackup asks the shared
 * sync manager first, registers the caller's listener or a logging fallback, and returns whether a
 * backup was started.
 */
package com.teldebex.prt.ui.base;

import android.util.Log;

import com.parse.ParseAnonymousUtils;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.DatabaseSyncListener;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.User;

import moxy.MvpPresenter;

public class BasePresenter<T extends BaseView> extends MvpPresenter<T> {

    private static final String TAG = BasePresenter.class.getSimpleName();

    protected final PreferencesManager preferencesManager;
    protected final PrtDbAdapter prtDbAdapter;
    protected final User user;

    public BasePresenter() {
        preferencesManager = PrtApplication.getPreferencesManager();
        prtDbAdapter = PrtApplication.getPrtDbAdapter();
        // This is a snapshot taken at construction, while isAuth reads the current user again on
        // each call.
        user = User.getCurrentUser();
    }

    protected boolean isAuth() {
        // A user linked through ParseAnonymousUtils counts as not signed in even if the session is
        // authenticated.
        return !ParseAnonymousUtils.isLinked(User.getCurrentUser()) && User.getCurrentUser().isAuthenticated();
    }

    protected boolean makeBackup(DatabaseSyncListener syncListener) {
        DatabaseSyncManager manager = DatabaseSyncManager.getInstance();
        if (manager.needsToBackupDatabaseInCloud()) {
            // The listener is set on the shared manager before the backup starts, so the result
            // reaches it; a null argument falls back to the logging listener below.
            manager.setListener(syncListener == null ? databaseSyncListener : syncListener);
            manager.backupDatabaseInCloud();
            return true;
        }

        // A false result means no backup was needed and no listener was registered.
        return false;
    }

    /**
     * Fallback listener that only writes each backup or download outcome to the debug log.
     */
    private final DatabaseSyncListener databaseSyncListener = new DatabaseSyncListener() {

        @Override
        public void backupWasSuccessfull() {
            Log.d(TAG, "DatabaseSyncListener backupWasSuccessfull");
        }

        @Override
        public void backupFailedWithError(Exception e) {
            Log.d(TAG, "DatabaseSyncListener " + e.getMessage());
        }

        @Override
        public void downloadWasCompleted(PRTDatabaseBackup backup) {
            Log.d(TAG, "DatabaseSyncListener downloadWasCompleted");
        }

        @Override
        public void downloadFailedWithError(Exception e) {
            Log.d(TAG, "DatabaseSyncListener downloadFailedWithError " + e.getMessage());
        }
    };
}
