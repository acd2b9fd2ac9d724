/*
 * Callbacks for the cloud operations of ParseWrapper, which DatabaseSyncManager builds with itself
 * as the listener; every operation has a success method carrying its result and a failure method
 * carrying the Exception.
 */
package com.teldebex.prt.listeners;

import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.User;

import java.util.HashMap;
import java.util.List;

public interface ParseWrapperListener {

    public void onBecomeUser(User user);
    /**
     * The session id that failed is passed back with the error.
     */
    public void onFailToBecomeUserWithSessionId(String sessionId, Exception error);
    public void onCheckIfEmailIsTakenWithStatus(boolean isTaken);
    public void onFailToCheckIfEmailIsTakenWithError(Exception error);
    public void onLoadUserHistory(HashMap<String, String> history);
    public void onFailToLoadUserHistoryWithError(Exception error);
    public void onCompletePasswordReset();
    public void onFailToCompletePasswordResetWithError(Exception error);

    public void onLoadPlacemarkers(List<Placemarker> placemarkers);
    public void onFailToLoadPlacemarkersWithError(Exception error);

    /**
     * DatabaseSyncManager acts only on these four backup callbacks and leaves the rest empty.
     */
    public void onDownloadDatabaseBackupFromCloud(PRTDatabaseBackup db);
    public void onFailToDownloadDatabaseBackupWithError(Exception error);
    public void onUploadDatabaseBackupToCloud(PRTDatabaseBackup db);
    public void onFailToUploadDatabaseBackupToCloudWithError(Exception error);
}
