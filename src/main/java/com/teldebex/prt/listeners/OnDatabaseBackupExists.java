package com.teldebex.prt.listeners;

/**
 * A single callback reporting whether a database backup was found.
 */
public interface OnDatabaseBackupExists {
    public void onComplete(boolean exists);
}
