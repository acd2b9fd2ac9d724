/*
 * Parse object stored under the PRTDatabaseBackup class name, carrying a user, an Android database
 * file and a pending-upload flag.
 */
package com.teldebex.prt.model;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("PRTDatabaseBackup")
public class PRTDatabaseBackup extends ParseObject {

    public User user;

    public ParseFile databaseDataAndroid;

    public boolean pendingUpload;

    public static String parseClassName() {
        return "PRTDatabaseBackup";
    }

    /**
     * The version is the object's last server update time in epoch milliseconds, or 0 for an
     * object not yet saved, whose update time is null.
     */
    public long version() {
        Date date = getUpdatedAt();
        return date != null ? date.getTime() : 0;
    }
}
