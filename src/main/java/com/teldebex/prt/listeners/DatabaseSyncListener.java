package com.teldebex.prt.listeners;

import com.teldebex.prt.model.PRTDatabaseBackup;

/**
 * Listener used to let anyone listening know when a syncing operation
 * has been completed.
 */
public interface DatabaseSyncListener {

    /**
     * Called when backing up a database
     * has been completed.
     */
    public void backupWasSuccessfull();

    /**
     * Called when backing up a database
     * has encountered an error.
     *
     * @param error the error message.
     */
    public void backupFailedWithError(Exception error);

    /**
     * Called when downloading a database
     * has been completed.
     *
     * @param db the results of the download.
     */
    public void downloadWasCompleted(PRTDatabaseBackup db);

    /**
     * Called when downloading a database
     * has encountered an error.
     *
     * @param error the error message.
     */
    public void downloadFailedWithError(Exception error);

}
