/*
 * Opens the prt.db SQLite file at schema version 6 and hands all schema work to
 * MigrationsContainer. A new file runs every step from 0 to 6. An upgrade from version 2 or later
 * runs only the steps between the two versions. A file below version 2 is wiped and rebuilt from
 * scratch.
 */
package com.teldebex.prt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teldebex.prt.tools.AppRater;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static String TAG = "PrtDbAdapter.OpenHelper";

    private Context mContext;

    DbOpenHelper(Context context) {
        // The 6 here must match the 0-to-6 range in onCreate, because MigrationsContainer holds
        // one step per version up to 6.
        super(context, "prt.db", null, 6);
        mContext = context;
        Log.i(TAG, "Init database helper");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Create database");
        new MigrationsContainer(db, 0, 6).onUpgrade();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrade database");
        // Example: going from 4 to 6 runs steps 4 and 5, while a version 1 file takes the else
        // branch and loses all its rows.
        if (oldVersion >= 2) {
            new MigrationsContainer(db, oldVersion, newVersion).onUpgrade();
        } else {
            //drop all old tables and recreate the schema
            db.execSQL("DROP TABLE IF EXISTS android_metadata");
            db.execSQL("DROP TABLE IF EXISTS program");
            db.execSQL("DROP TABLE IF EXISTS session");
            db.execSQL("DROP TABLE IF EXISTS sessionInProgress");
            db.execSQL("DROP TABLE IF EXISTS sound");
            db.execSQL("DROP TABLE IF EXISTS tickOffset");
            db.execSQL("DROP TABLE IF EXISTS justRunSession");
            onCreate(db);
        }

        AppRater.resetAppRater(mContext);

    }
}
