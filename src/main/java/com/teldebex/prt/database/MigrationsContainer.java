/*
 * Holds the ordered schema steps for the app database and runs them over a version range. Entry i
 * in mMigrations moves the schema from version i to version i+1. The constructor fills the list
 * before onUpgrade walks it upward or onDowngrade walks it backward. Every step writes through the
 * one SQLiteDatabase given to the constructor, and a null entry marks a version with no schema
 * change. isColumnExist is a standalone probe that lets one step skip work that is already done.
 */
package com.teldebex.prt.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldebex.prt.utils.AudioDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrationsContainer implements Migration {

    /**
     * Wider tickOffset layout than the one created at version 1: it adds color, file, description
     * and type columns. Both the 2-to-3 and 3-to-4 steps build the table from it.
     */
    public static final String CREATE_TICKS_TABLE = "CREATE TABLE tickOffset(_id INTEGER PRIMARY KEY, sessionId NUMERIC, " +
            "timeToChangeColor NUMERIC, offset NUMERIC, file TEXT, color TEXT, textDescription TEXT, type TEXT)";
    public static final String ADD_USERPIC_COLIMN = "ALTER TABLE userProfile ADD COLUMN userpic LONGTEXT;";
    /**
     * Index equals the version a step starts from, so the position of each add in
     * setupActualMigrations is part of the schema contract.
     */
    private List<Migration> mMigrations = new ArrayList<>();

    private SQLiteDatabase mDb;
    private int mOldVersion;
    private int mNewVersion;

    public static boolean isColumnExist(SQLiteDatabase database, String tableName, String columnName){
        int isExist;
        try {
            // LIMIT 0 returns no rows but still reports the table's column names, so the check
            // costs no data read.
            Cursor cursor = database.rawQuery("SELECT * FROM "+tableName+" LIMIT 0", null);
            if (cursor == null) {
                return false;
            }
            isExist = cursor.getColumnIndex(columnName);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing table makes rawQuery throw, which lands here and counts as the column
            // being absent.
            return false;
        }
        // getColumnIndex gives -1 for an unknown name, so any other index means the column is
        // present.
        return isExist != -1;
    }

    public MigrationsContainer(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDb = db;
        mOldVersion = oldVersion;
        mNewVersion = newVersion;
        // The list is built at once, so a caller can construct and immediately call onUpgrade or
        // onDowngrade.
        setupActualMigrations(db);
    }

    @Override
    public void onUpgrade() {
        // Runs steps oldVersion through newVersion minus 1. For example, 0 to 6 runs indices 0 to
        // 5 and skips the null at index 1. newVersion may not exceed the list size of 6, or get
        // throws.
        for (int currentDbVersion = mOldVersion; currentDbVersion < mNewVersion; currentDbVersion++) {
            Migration migration = mMigrations.get(currentDbVersion);
            if (migration != null) {
                migration.onUpgrade();
            }
        }
    }

    @Override
    public void onDowngrade() {
        // Walks backward from oldVersion minus 1 down to newVersion. For example, 6 to 4 undoes
        // index 5, then index 4.
        for (int currentDbVersion = mOldVersion - 1; currentDbVersion >= mNewVersion; currentDbVersion--) {
            Migration migration = mMigrations.get(currentDbVersion);
            if (migration != null) {
                migration.onDowngrade();
            }
        }
    }

    private void setupActualMigrations(SQLiteDatabase db) {
        // Version 0 to 1 builds the six base tables that later steps alter or drop.
        Migration migration_1_new = new Migration() {
            @Override
            public void onUpgrade() {
                execute("CREATE TABLE program(_id INTEGER PRIMARY KEY, name TEXT, title TEXT, description TEXT, isPurchased NUMERIC, referenceDate datetime)");
                execute("CREATE TABLE session(_id INTEGER PRIMARY KEY, programId NUMERIC, day NUMERIC, week NUMERIC, description TEXT, durationInSeconds NUMERIC, isFreeByDefault NUMERIC)");
                execute("CREATE TABLE sessionInProgress(_id INTEGER PRIMARY KEY, time NUMERIC, start NUMERIC, programId NUMERIC, sessionId NUMERIC, completed NUMERIC, timer NUMERIC, distance NUMERIC, pace NUMERIC, speed NUMERIC, sLatitude VARCHAR, sLongitude VARCHAR, trainingTime NUMERIC, sBreakPoint VARCHAR, timePerMile VARCHAR, timePerKm VARCHAR)");
                execute("CREATE TABLE sound (_id INTEGER PRIMARY KEY, sessionId NUMERIC, file TEXT, time NUMERIC)");
                execute("CREATE TABLE tickOffset(_id INTEGER PRIMARY KEY, sessionId NUMERIC, offset NUMERIC)");
                execute("CREATE TABLE justRunSession(_id INTEGER PRIMARY KEY, time NUMERIC, start NUMERIC, timer NUMERIC, distance NUMERIC, pace NUMERIC, speed NUMERIC, programId NUMERIC, sessionId NUMERIC, completed NUMERIC, tracker NUMERIC, sLatitude VARCHAR, sLongitude VARCHAR, sBreakPoint VARCHAR, timePerMile VARCHAR, timePerKm VARCHAR)");
            }

            @Override
            public void onDowngrade() {
                execute("DROP TABLE program");
                execute("DROP TABLE session");
                execute("DROP TABLE sessionInProgress");
                execute("DROP TABLE sound");
                execute("DROP TABLE tickOffset");
                execute("DROP TABLE justRunSession");
            }
        };

        // Version 2 to 3 extends both run tables with the same new columns and adds the marker,
        // preference and profile tables. It then rebuilds the four content tables.
        Migration migration_new_3 = new Migration() {
            @Override
            public void onUpgrade() {
                execute("ALTER TABLE sessionInProgress ADD COLUMN calories NUMERIC;");
                execute("ALTER TABLE sessionInProgress ADD COLUMN weather INTEGER;");
                execute("ALTER TABLE sessionInProgress ADD COLUMN temperature NUMERIC;");
                execute("ALTER TABLE sessionInProgress ADD COLUMN location INTEGER;");
                execute("ALTER TABLE sessionInProgress ADD COLUMN note TEXT;");
                execute("ALTER TABLE sessionInProgress ADD COLUMN completionDate INTEGER;");

                execute("CREATE TABLE placemarkers(_id INTEGER PRIMARY KEY, altitude REAL, bearing REAL, " +
                        "horizontalAccuracy INTEGER, latitude REAL, longitude REAL, offset INTEGER, sessionId NUMERIC, speed REAL, timeStamp INTEGER, " +
                        "active NUMERIC, isJustRun NUMERIC)");

                execute("CREATE TABLE userPreferences(_id INTEGER PRIMARY KEY, uuid TEXT UNIQUE, userUuid TEXT UNIQUE, pauseMusicDuringInstructions NUMERIC, countdownEnabled NUMERIC, audioFeedbackEnabled NUMERIC, timeFeedbackEnabled NUMERIC, distanceFeedbackEnabled NUMERIC, paceFeedbackEnabled NUMERIC," +
                        " warmupCoolDownEnabled NUMERIC, playlistLoopEnabled NUMERIC, playlistShuffleEnabled NUMERIC, feedbackFrequency REAL, audioFeedbackVolume REAL)");
                execute("CREATE TABLE userProfile(_id INTEGER PRIMARY KEY, uuid TEXT NOT NULL UNIQUE, userUuid TEXT NOT NULL UNIQUE, firstName TEXT, lastName TEXT, gender INTEGER, languagePreference INTEGER, unitPreference INTEGER, weight REAL, height REAL)");

                execute("ALTER TABLE sessionInProgress ADD COLUMN rating INTEGER;");
                execute("ALTER TABLE justRunSession ADD COLUMN trainingTime NUMERIC;");
                execute("ALTER TABLE justRunSession ADD COLUMN calories NUMERIC;");
                execute("ALTER TABLE justRunSession ADD COLUMN weather INTEGER;");
                execute("ALTER TABLE justRunSession ADD COLUMN temperature NUMERIC;");
                execute("ALTER TABLE justRunSession ADD COLUMN location INTEGER;");
                execute("ALTER TABLE justRunSession ADD COLUMN note TEXT;");
                execute("ALTER TABLE justRunSession ADD COLUMN completionDate INTEGER;");
                execute("ALTER TABLE justRunSession ADD COLUMN rating INTEGER;");

                //recreate these tables with the current schema
                execute("DROP TABLE program");
                execute("DROP TABLE session");
                execute("DROP TABLE sound");
                execute("DROP TABLE tickOffset");

                // Each table is recreated only after the drops above, since CREATE TABLE fails on
                // a name that still exists. The plain DROP TABLE also needs these tables present,
                // which the version 0 step guarantees.
                execute("CREATE TABLE program(_id INTEGER PRIMARY KEY, name TEXT, title TEXT, description TEXT, isPurchased NUMERIC, referenceDate datetime)");
                execute("CREATE TABLE session(_id INTEGER PRIMARY KEY, programId NUMERIC, day NUMERIC, week NUMERIC, description TEXT, durationInSeconds NUMERIC, isFreeByDefault NUMERIC)");
                execute("CREATE TABLE sound (_id INTEGER PRIMARY KEY, sessionId NUMERIC, file TEXT, time NUMERIC)");
                execute(CREATE_TICKS_TABLE);

                // Passing null instead of a table list is the only difference from the call in the
                // next step.
                PrtDbAdapter.initDatabase(mDb, null);
            }

            @Override
            public void onDowngrade() {
            }
        };

        // Version 3 to 4 rebuilds tickOffset with the wider layout and empties session, tickOffset
        // and sound before refilling them.
        Migration migration_update_session_data = new Migration() {
            @Override
            public void onUpgrade() {
                AudioDataUtils.removeAudioFiles();
                execute("DROP TABLE tickOffset");
                execute(CREATE_TICKS_TABLE);
                String[] tables = new String[]{"session", "tickOffset", "sound"};
                List<String> resultTables = Arrays.asList(tables);
                for (String table : resultTables) {
                    // The freshly recreated tickOffset is already empty; only session and sound
                    // lose rows here.
                    execute("DELETE FROM " + table);
                }
                // The same three names just emptied are passed along, so the list and the deletes
                // stay in step.
                PrtDbAdapter.initDatabase(mDb, resultTables);
            }

            @Override
            public void onDowngrade() {

            }
        };

        // Version 4 to 5 adds the userpic column.
        Migration migration_add_userpic_colimn = new Migration() {
            @Override
            public void onUpgrade() {

                // ALTER TABLE ADD COLUMN fails if the column already exists, so the probe lets a
                // rerun of this step pass quietly. This uses the constructor's db, which is the
                // same object as mDb.
                if (!isColumnExist(db, "userProfile", "userpic")){
                    try {
                        execute(ADD_USERPIC_COLIMN);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onDowngrade() {

            }
        };

        // Version 5 to 6 adds the photo table; AUTOINCREMENT keeps row ids from being reused after
        // deletes.
        Migration migrationCreateSessionPhotoTabe = new Migration() {
            @Override
            public void onUpgrade() {
                execute("CREATE TABLE sessionPhoto (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "sessionId INTEGER NOT NULL," +
                        "filePath TEXT NOT NULL," +
                        "isJustRun INTEGER NOT NULL);");
            }

            @Override
            public void onDowngrade() {
                execute("DROP TABLE sessionPhoto;");
            }
        };

        mMigrations.add(migration_1_new);
        // This placeholder keeps later steps at their version index. Version 1 to 2 changes
        // nothing here, since DbOpenHelper rebuilds any file below version 2.
        mMigrations.add(null);
        mMigrations.add(migration_new_3);
        mMigrations.add(migration_update_session_data);
        mMigrations.add(migration_add_userpic_colimn);
        mMigrations.add(migrationCreateSessionPhotoTabe);
    }

    /**
     * An SQLException from execSQL is not caught here, so it stops the loop. SQLiteOpenHelper runs
     * onCreate and onUpgrade in a transaction, so a failing step there rolls back the whole run.
     */
    private void execute(String sql) {
        mDb.execSQL(sql);
    }


}
