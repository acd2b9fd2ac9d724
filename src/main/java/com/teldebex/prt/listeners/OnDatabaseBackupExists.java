package com.teldebex.prt.listeners;

/**
 * Reports whether a database backup was found, or the error that kept the query from telling.
 */
public interface OnDatabaseBackupExists {
    public void onComplete(boolean exists);
    public void onError(Exception error);
}
