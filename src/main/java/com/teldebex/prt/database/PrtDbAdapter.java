/*
 * Stores and reads a running app's data through one SQLite handle held in a static field that
 * every instance shares. initDatabase seeds the catalogue tables (program, session, sound,
 * tickOffset) from ProgramDataInitialization. The getters turn cursor rows back into model
 * objects. Workouts live in two parallel tables, sessionInProgress for program sessions and
 * justRunSession for free runs, and their placemarkers and photos are matched to them by sessionId
 * plus an isJustRun flag. The user's profile and preferences are single rows with _id 1, copied to
 * and from User.getCurrentUser(). Each save method raises pendingUpload on DatabaseSyncManager's
 * local db. The handle must be open, which the constructor does through openDb, before any
 * instance method runs.
 */
package com.teldebex.prt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.model.CoordsContainer;
import com.teldebex.prt.model.JustRunSession;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SessionPhoto;
import com.teldebex.prt.model.Sound;
import com.teldebex.prt.model.TickOffset;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserPreferences;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps its own open helper, but all queries and writes go through the static
 * myDataBase. Several instances therefore read and write the same connection.
 */
public class PrtDbAdapter {
    private static String TAG = "PrtDbAdapter";
    /**
     * Used only to open the shared handle in openDb and to replace it in getSessionWorkoutJustRun.
     */
    private DbOpenHelper openHelper;
    /**
     * Static and public, so closing or reassigning it through any instance affects every other
     * instance and every static caller such as initDatabase.
     */
    public static SQLiteDatabase myDataBase;

    /**
     * Opening here reuses the shared static handle when it is already open; see openDb.
     */
    public PrtDbAdapter(Context context) {
        // The helper is created even when openDb then returns early because the shared handle is
        // already open.
        openHelper = new DbOpenHelper(context);
        openDb();
    }

    /**
     * Appends seed rows to the named tables inside one transaction; a null tableNames means every
     * catalogue table plus the stamping of unfinished workouts. Nothing is deleted first, so
     * callers that reseed a table clear it themselves, as invalidateTickOffsetsTable does by
     * dropping the table. Example: tableNames ["sound"] inserts only sounds and leaves the workout
     * tables untouched.
     */
    public static void initDatabase(SQLiteDatabase database, List<String> tableNames) {
        Log.i(TAG, "start copying data from class to database");

        ProgramDataInitialization dataInclass = new ProgramDataInitialization();
        List<Program> programs = dataInclass.createPrograms();
        List<Session> sessions = dataInclass.createSessions();
        List<Sound> sounds = dataInclass.createSounds();
        List<TickOffset> ticks = dataInclass.createTicks();

        // A null argument falls back to the shared static handle, which must already be open at
        // this point.
        if (database == null) {
            database = myDataBase;
        }

        // Every insert and update below commits together at endTransaction, or none of them does.
        database.beginTransaction();

        try {

            if (tableNames == null || tableNames.contains("program")) {
                for (Program program : programs) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", program.name);
                    contentValues.put("title", program.title);
                    contentValues.put("description", program.description);
                    // Readers compare this column to 1, so the stored boolean has to land as 1 or
                    // 0.
                    contentValues.put("isPurchased", program.isPurchased);
                    // Stored as epoch milliseconds; getPrograms and getProgramReferenceDate read
                    // it back with getLong.
                    contentValues.put("referenceDate", program.referenceDate.getTime());

                    database.insert("program", null, contentValues);
                }
            }


            if (tableNames == null || tableNames.contains("session")) {
                for (Session session : sessions) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("programId", session.programId);
                    contentValues.put("day", session.day);
                    contentValues.put("week", session.week);
                    contentValues.put("description", session.description);
                    contentValues.put("durationInSeconds", session.durationInSeconds);
                    contentValues.put("isFreeByDefault", session.isFreeByDefault);

                    database.insert("session", null, contentValues);
                }
            }

            if (tableNames == null || tableNames.contains("sound")) {
                for (Sound sound : sounds) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sessionId", sound.sessionId);
                    contentValues.put("file", sound.file);
                    contentValues.put("time", sound.time);

                    database.insert("sound", null, contentValues);
                }
            }

            // Tick offsets share one insert routine with the rebuild path in the instance method
            // invalidateTickOffsetsTable().
            if (tableNames == null || tableNames.contains("tickOffset")) {
                invalidateTickOffsetsTable(database, ticks);
            }

            // Only on a full reseed: every workout row whose completionDate is null or 0 is
            // stamped with the current time, in both workout tables. A run left unfinished with
            // completionDate 0 thus gets today's timestamp and falls inside the date ranges of
            // getCompletedSessionsBetweenStartDate.
            if (tableNames == null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("completionDate", new Date().getTime());
                database.update("sessionInProgress", contentValues,
                        "completionDate is null OR completionDate = 0", null
                );
                database.update("justRunSession", contentValues,
                        "completionDate is null OR completionDate = 0", null
                );

            }

            // Reached only when every step above succeeded. Any exception skips it, so
            // endTransaction rolls back the whole batch.
            database.setTransactionSuccessful();

        } catch (Exception error) {

            // The caller is not told of the failure; the only trace is this log line.
            Log.e(TAG, error.getMessage());

        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one row per tick without its own transaction; when initDatabase calls it, the work
     * is inside initDatabase's transaction. The logged value is the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    private static void invalidateTickOffsetsTable(SQLiteDatabase database, List<TickOffset> ticks) {
        for (TickOffset tick : ticks) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sessionId", tick.sessionId);
            contentValues.put("timeToChangeColor", tick.timeToChangeColor);
            contentValues.put("offset", tick.offset);
            contentValues.put("file", tick.file);
            contentValues.put("color", tick.color);
            contentValues.put("textDescription", tick.textDescription);
            contentValues.put("type", tick.type);
            long insertStatus = database.insert("tickOffset", null, contentValues);
            Log.d("invalidateTickOffsets", "insert = " + insertStatus);
        }
    }

    /**
     * Rebuilds tickOffset from scratch: drop, recreate with a fixed column list, then reseed from
     * ProgramDataInitialization. The steps run outside any transaction, and the catch only prints
     * the error, so callers get no signal if a step fails.
     */
    public void invalidateTickOffsetsTable() {
        try {
            ProgramDataInitialization dataInclass = new ProgramDataInitialization();
            List<TickOffset> ticks = dataInclass.createTicks();
            myDataBase.execSQL("DROP TABLE IF EXISTS tickOffset");
            // This schema includes timeToChangeColor, the column whose absence
            // getTickOffsetForSession tolerates in older tables.
            myDataBase.execSQL("CREATE TABLE tickOffset(_id INTEGER PRIMARY KEY, sessionId NUMERIC, timeToChangeColor NUMERIC, offset NUMERIC, file TEXT, color TEXT, textDescription TEXT, type TEXT)");
            invalidateTickOffsetsTable(myDataBase, ticks);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the userpic column when an older userProfile table lacks it; isColumnExist is checked
     * first so a second call does not repeat the ALTER. getCurrentUserProfile also copes with the
     * column missing.
     */
    public void invalidateProfileTable() {
        try {
            if (!MigrationsContainer.isColumnExist(myDataBase,
                    "userProfile", "userpic")) {
                myDataBase.execSQL("ALTER TABLE userProfile ADD COLUMN userpic LONGTEXT;");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the force variant for programs 1 to 6, because setPurchasedForProgram never turns a
     * stored true back to false.
     */
    public void clearPurchases() {
        setPurchasedForProgramForce(false, 1);
        setPurchasedForProgramForce(false, 2);
        setPurchasedForProgramForce(false, 3);
        setPurchasedForProgramForce(false, 4);
        setPurchasedForProgramForce(false, 5);
        setPurchasedForProgramForce(false, 6);
    }


    /**
     * withPrograms false keeps the catalogue tables and empties only user data. The user-data
     * tables are emptied on every call. Each DELETE is a separate statement, so an exception stops
     * the remaining deletes and the count logging, and is only logged.
     */
    public void clearDatabase(boolean withPrograms) {
        Log.i(TAG, "Clear database");
        try {
            if (withPrograms) {
                myDataBase.execSQL("DELETE FROM program");
                myDataBase.execSQL("DELETE FROM session");
                myDataBase.execSQL("DELETE FROM sound");
                myDataBase.execSQL("DELETE FROM tickOffset");
            }
            myDataBase.execSQL("DELETE FROM sessionInProgress");
            myDataBase.execSQL("DELETE FROM justRunSession");
            myDataBase.execSQL("DELETE FROM placemarkers");
            myDataBase.execSQL("DELETE FROM sessionPhoto");
            myDataBase.execSQL("DELETE FROM userProfile");
            myDataBase.execSQL("DELETE FROM userPreferences");

            Log.i(TAG, "Done clear database");
            // The counts that follow are for logging only and do not change the outcome.
            Log.i(TAG, "Is database really clear? ");
            Log.i(TAG, getCountStr("program"));
            Log.i(TAG, getCountStr("session"));
            Log.i(TAG, getCountStr("sound"));
            Log.i(TAG, getCountStr("tickOffset"));

            Log.i(TAG, getCountStr("sessionInProgress"));
            Log.i(TAG, getCountStr("justRunSession"));
            Log.i(TAG, getCountStr("placemarkers"));
            Log.i(TAG, getCountStr("sessionPhoto"));
            Log.i(TAG, getCountStr("userProfile"));
            Log.i(TAG, getCountStr("userPreferences"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Exception while clear database");
        }
    }

    /**
     * Looks only at the program table; sessions, sounds or workouts are not checked. Empty means
     * no program rows at all.
     */
    public boolean isDatabaseEmpty() {
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"_id"}, null, null, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        // getCount works on a cursor whatever its position, so the moveToFirst above does not
        // affect the result.
        boolean isEmpty = resultCursor.getCount() == 0;
        resultCursor.close();
        return isEmpty;
    }

    /**
     * Loads every program and, for each one, runs a separate session query through
     * getSessionsForProgram. isPurchased here is the raw column value, unlike getProgram, which
     * also consults isFreeBuild.
     */
    public ArrayList<Program> getPrograms() {
        ArrayList<Program> programs = new ArrayList<Program>();
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"*"}, null,
                null, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            // moveToFirst on an empty cursor leaves isAfterLast true, so an empty table returns an
            // empty list.
            while (!resultCursor.isAfterLast()) {
                Program program = new Program();
                program.id = resultCursor.getInt(resultCursor.getColumnIndex("_id"));
                program.name = resultCursor.getString(resultCursor
                        .getColumnIndex("name"));
                program.title = resultCursor.getString(resultCursor
                        .getColumnIndex("title"));
                program.description = resultCursor.getString(resultCursor
                        .getColumnIndex("description"));
                program.isPurchased = resultCursor.getInt(resultCursor
                        .getColumnIndex("isPurchased")) == 1;
                program.referenceDate = new Date(resultCursor.getLong(resultCursor
                        .getColumnIndex("referenceDate")));
                program.sessions = getSessionsForProgram(program.id);
                programs.add(program);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return programs;
    }

    /**
     * The name is passed as a bound argument rather than pasted into the SQL. The program must
     * exist: getInt on an empty cursor throws instead of returning a value.
     */
    public Integer getProgramIdByName(String name) throws SQLException {
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"_id"}, "name=?", new String[]{name},
                null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        int id = resultCursor.getInt(0);
        resultCursor.close();
        return id;
    }

    /**
     * An unknown id leaves the cursor empty. getString then throws, the exception is caught, and
     * the method returns null.
     */
    public String getProgramTitle(int programId) throws SQLException {
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"title"}, "_id=" + programId,
                null, null, null, null, null);
        String programTitle = null;
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            try {
                programTitle = resultCursor.getString(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            resultCursor.close();
        }
        return programTitle;
    }

    /**
     * Returns epoch milliseconds. As with getProgramDescription, the id must exist or getLong
     * throws.
     */
    public long getProgramReferenceDate(int programId) throws SQLException {
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"referenceDate"}, "_id=" + programId,
                null, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        long referenceDate = resultCursor.getLong(resultCursor.getColumnIndex("referenceDate"));
        resultCursor.close();
        return referenceDate;
    }

    public String getProgramDescription(int programId) throws SQLException {
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"description"}, "_id=" + programId,
                null, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        String description = resultCursor.getString(0);
        resultCursor.close();
        return description;
    }

    /**
     * A distinct query on the single week column ordered by week returns each week number once in
     * ascending order. Example: sessions in weeks 2, 1, 1, 2 yield [1, 2].
     */
    public ArrayList<Integer> getWeekListForProgram(int programId) {
        ArrayList<Integer> weekList = new ArrayList<Integer>();
        Cursor resultCursor = myDataBase.query(true, "session",
                new String[]{"week"}, "programId"
                        + "=" + programId, null, null, null, "week", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                weekList.add(resultCursor.getInt(resultCursor
                        .getColumnIndex("week")));
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return weekList;
    }

    /**
     * Sessions of one week of one program, ordered by day. The mapping matches
     * getSessionsForProgram field for field.
     */
    public ArrayList<Session> getSessionsForWeek(int programId, int week) {
        ArrayList<Session> sessions = new ArrayList<Session>();
        Cursor resultCursor = myDataBase.query(true, "session",
                new String[]{"*"}, "programId=" + programId
                        + " and week=" + week, null, null,
                null, "week,day",
                null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                Session session = new Session();
                session.id = resultCursor.getInt(resultCursor
                        .getColumnIndex("_id"));
                session.programId = resultCursor.getInt(resultCursor
                        .getColumnIndex("programId"));
                session.day = resultCursor.getInt(resultCursor
                        .getColumnIndex("day"));
                session.week = resultCursor.getInt(resultCursor
                        .getColumnIndex("week"));
                session.description = resultCursor.getString(resultCursor
                        .getColumnIndex("description"));
                session.durationInSeconds = resultCursor.getInt(resultCursor
                        .getColumnIndex("durationInSeconds"));
                session.isFreeByDefault = resultCursor.getInt(resultCursor
                        .getColumnIndex("isFreeByDefault")) == 1;
                sessions.add(session);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return sessions;
    }

    /**
     * Covers everything from epoch 0 up to the same time of day on the last day of the current
     * month. Example: called on the 10th at 14:00, the upper bound is the month's last day at
     * 14:00. Rows with completionDate 0, such as those reset by resetSession, fall inside the
     * range.
     */
    public ArrayList<SessionInProgress> getAllCompletedSessions() {
        Calendar calendarMax = Calendar.getInstance();
        int maxDay = calendarMax.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendarMax.set(Calendar.DAY_OF_MONTH, maxDay);
        return getCompletedSessionsBetweenStartDate(new Date(0), calendarMax.getTime());
    }

    /**
     * Both bounds are inclusive epoch-millisecond values compared directly against completionDate.
     * Program sessions come first in the list, then just-run rows. Both are built with
     * fillSessionInProgressFromCursor and told apart only by isJustRun.
     */
    public ArrayList<SessionInProgress> getCompletedSessionsBetweenStartDate(Date startDate, Date endDate) {
        ArrayList<SessionInProgress> sessions = new ArrayList<SessionInProgress>();
        String sessionQuery = String.format("SELECT * FROM %s WHERE completionDate >= %d AND completionDate <= %d",
                "sessionInProgress",
                startDate.getTime(),
                endDate.getTime()
        );
        Cursor resultCursor = myDataBase.rawQuery(sessionQuery, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                SessionInProgress session = fillSessionInProgressFromCursor(resultCursor);
                session.isJustRun = false;
                sessions.add(session);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }

        sessionQuery = String.format("SELECT * FROM %s WHERE completionDate >= %d AND completionDate <= %d",
                "justRunSession",
                startDate.getTime(),
                endDate.getTime()
        );
        resultCursor = myDataBase.rawQuery(sessionQuery, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                SessionInProgress session = fillSessionInProgressFromCursor(resultCursor);
                // Just-run rows are mapped to SessionInProgress, so their tracker column is not
                // carried over.
                session.isJustRun = true;
                sessions.add(session);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }

        return sessions;
    }

    /**
     * Ordered by week then day. getLastUncompletedSessionForProgram and
     * getLastCompletedSessionForProgram depend on this order to walk the program in sequence.
     */
    public ArrayList<Session> getSessionsForProgram(int programId) {
        ArrayList<Session> sessions = new ArrayList<Session>();
        Cursor resultCursor = myDataBase.query(true, "session",
                new String[]{"*"}, "programId=" + programId, null, null,
                null, "week,day", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                Session session = new Session();
                session.id = resultCursor.getInt(resultCursor
                        .getColumnIndex("_id"));
                session.programId = resultCursor.getInt(resultCursor
                        .getColumnIndex("programId"));
                session.day = resultCursor.getInt(resultCursor
                        .getColumnIndex("day"));
                session.week = resultCursor.getInt(resultCursor
                        .getColumnIndex("week"));
                session.description = resultCursor.getString(resultCursor
                        .getColumnIndex("description"));
                session.durationInSeconds = resultCursor.getInt(resultCursor
                        .getColumnIndex("durationInSeconds"));
                session.isFreeByDefault = resultCursor.getInt(resultCursor
                        .getColumnIndex("isFreeByDefault")) == 1;
                sessions.add(session);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return sessions;
    }

    /**
     * Selecting only sessionId with distinct=true returns each completed session once, even if the
     * user completed it several times. isProgramCompleted and resetProgram rely on that.
     */
    public List<Integer> getCompletedSessionsIdsForProgram(int programId) {
        List<Integer> completedSessionsIds = new ArrayList<>();
        Cursor resultCursor = myDataBase.query(true, "sessionInProgress",
                new String[]{"sessionId"},
                "(programId = " + programId + ") AND (completed = 1)",
                null, null, null, null, null);

        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                completedSessionsIds.add(resultCursor.getInt(resultCursor
                        .getColumnIndex("sessionId")));
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return completedSessionsIds;
    }

    /**
     * Returns workout row ids rather than session ids, so repeated completions of one session
     * appear once per row.
     */
    public List<Integer> getCompletedSessionsInProgressIdsForProgram(int programId) {
        List<Integer> completedSessionsIds = new ArrayList<>();
        Cursor resultCursor = myDataBase.query(true, "sessionInProgress",
                new String[]{"_id"},
                "(programId = " + programId + ") AND (completed = 1)",
                null, null, null, null, null);

        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                completedSessionsIds.add(resultCursor.getInt(0));
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return completedSessionsIds;
    }

    /**
     * Catalogue session ids for the program, in whatever order SQLite returns them.
     */
    public List<Integer> getSessionsIdsForProgram(int programId) {
        List<Integer> sessionsIds = new ArrayList<>();
        Cursor resultCursor = myDataBase.query(true, "session",
                new String[]{"_id"},
                "(programId = " + programId + ")",
                null, null, null, null, null);

        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                sessionsIds.add(resultCursor.getInt(0));
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return sessionsIds;
    }

    /**
     * Compares counts only. Example: a program with 10 sessions and 10 distinct completed session
     * ids gives true. A program with no sessions and no completions also gives true, since 0
     * equals 0.
     */
    public boolean isProgramCompleted(int programId) {
        List<Integer> completedSessionsIds = getCompletedSessionsIdsForProgram(programId);
        List<Integer> allSessionsIds = getSessionsIdsForProgram(programId);
        return completedSessionsIds.size() == allSessionsIds.size();
    }

    /**
     * Counts completed just-run rows. Distinct over all columns still counts every row, because
     * _id differs between rows.
     */
    public int getJustRunCompletedSession(){
        String selection = "completed=1";
        Cursor resultCursor = myDataBase.query(true, "justRunSession",
                new String[]{"*"}, selection, null, null, null, null, null);
        int count = resultCursor.getCount();
        resultCursor.close();
        return count;
    }

    /**
     * Adds the completed rows of both workout tables. A null cursor counts as 0 for that table.
     */
    public int getAllCompletedSessionsCount() {
        String selection = "completed=1";
        int sessionInProgressCount = 0;
        int justRunSessionCount = 0;

        Cursor sessionInProgressResultCursor = myDataBase.query(true, "sessionInProgress",
                new String[]{"*"}, selection, null, null, null, null, null);
        if (sessionInProgressResultCursor != null) {
            sessionInProgressCount = sessionInProgressResultCursor.getCount();
            sessionInProgressResultCursor.close();
        }

        Cursor justRunResultCursor = myDataBase.query(true, "justRunSession",
                new String[]{"*"}, selection, null, null, null, null, null);
        if (justRunResultCursor != null) {
            justRunSessionCount = justRunResultCursor.getCount();
            justRunResultCursor.close();
        }

        return sessionInProgressCount + justRunSessionCount;
    }

    /**
     * Counts only completed program-session rows; just-run rows are left out.
     */
    public int getCompletedSessionsCount() {
        String selection = "completed=1";
        int completedSessionsCount = 0;

        Cursor sessionInProgressResultCursor = myDataBase.query(true, "sessionInProgress",
                new String[]{"*"}, selection, null, null, null, null, null);
        if (sessionInProgressResultCursor != null) {
            completedSessionsCount = sessionInProgressResultCursor.getCount();
            sessionInProgressResultCursor.close();
        }

        return completedSessionsCount;
    }

    /**
     * Returns null when no session has this id.
     */
    public Session getSession(int sessionId) {
        Session session = null;
        Cursor resultCursor = myDataBase.query(true, "session",
                new String[]{"*"}, "_id=" + sessionId, null, null,
                null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            session = new Session();
            session.id = resultCursor.getInt(resultCursor
                    .getColumnIndex("_id"));
            session.programId = resultCursor
                    .getInt(resultCursor
                            .getColumnIndex("programId"));
            session.day = resultCursor.getInt(resultCursor
                    .getColumnIndex("day"));
            session.week = resultCursor.getInt(resultCursor
                    .getColumnIndex("week"));
            session.description = resultCursor.getString(resultCursor
                    .getColumnIndex("description"));
            session.durationInSeconds = resultCursor.getInt(resultCursor
                    .getColumnIndex("durationInSeconds"));
            session.isFreeByDefault = resultCursor.getInt(resultCursor
                    .getColumnIndex("isFreeByDefault")) == 1;
        }
        if (resultCursor != null) {
            resultCursor.close();
        }
        return session;
    }

    /**
     * Returns null for an unknown id. The id field is copied from the argument, and sessions come
     * from a second query.
     */
    public Program getProgram(int programId) {
        Program program = null;
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"*"}, "_id=" + programId, null, null, null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            program = new Program();
            program.id = programId;
            program.description = resultCursor
                    .getString(resultCursor
                            .getColumnIndex("description"));
            program.name = resultCursor.getString(resultCursor
                    .getColumnIndex("name"));
            // isPurchased is true whenever isFreeBuild returns true, whatever the column holds.
            program.isPurchased = isFreeBuild() ||
                    resultCursor.getInt(resultCursor
                            .getColumnIndex("isPurchased")) == 1;
            program.referenceDate = new Date(
                    resultCursor.getLong(resultCursor
                            .getColumnIndex("referenceDate")));
            program.title = resultCursor.getString(resultCursor
                    .getColumnIndex("title"));
            program.sessions = getSessionsForProgram(programId);
            resultCursor.close();
        }
        return program;
    }

    /**
     * While isFreeBuild returns true, this returns true before reaching the query. Otherwise an
     * unknown id makes getInt throw, which is caught, and the result is false.
     */
    public boolean isProgramPurchased(int programId) {
        if (isFreeBuild()) {
            return true;
        }

        boolean isProgramPurchased = false;
        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"isPurchased"}, "_id=" + programId, null, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            try {
                isProgramPurchased = resultCursor.getInt(resultCursor.getColumnIndex("isPurchased")) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultCursor.close();
        }
        return isProgramPurchased;
    }

    /**
     * Counts the ones in getPurchased. With isFreeBuild returning true, each of the six checks
     * passes.
     */
    public int getCountPurchased() {
        int cnt = 0;
        int[] p = getPurchased();
        for (int i : p) {
            if (i == 1) cnt++;
        }
        return cnt;
    }

    /**
     * Program ids 1 to 6 are fixed here, so index i holds program i+1; clearPurchases and
     * restorePurchases use the same six ids.
     */
    public int[] getPurchased() {

        int[] p = new int[]{
                isProgramPurchased(1) ? 1 : 0,
                isProgramPurchased(2) ? 1 : 0,
                isProgramPurchased(3) ? 1 : 0,
                isProgramPurchased(4) ? 1 : 0,
                isProgramPurchased(5) ? 1 : 0,
                isProgramPurchased(6) ? 1 : 0
        };
        return p;
    }

    /**
     * Merges purchases into the stored flags: a slot becomes 1 if either side has 1, and nothing
     * is ever cleared. purchases must have at least six entries. Example: stored [1,0,0,0,0,0] and
     * given [0,1,0,0,0,0] write [1,1,0,0,0,0].
     */
    public void restorePurchases(int[] purchases) {

        int[] p = getPurchased();
        for (int i = 0; i < p.length; i++) {
            p[i] = (purchases[i] == 1) ? 1 : p[i];
        }

        setPurchasedForProgram((p[0] == 1), 1);
        setPurchasedForProgram((p[1] == 1), 2);
        setPurchasedForProgram((p[2] == 1), 3);
        setPurchasedForProgram((p[3] == 1), 4);
        setPurchasedForProgram((p[4] == 1), 5);
        setPurchasedForProgram((p[5] == 1), 6);

    }

    /**
     * This overload has no isFreeBuild shortcut, so it reflects the stored column. An unknown name
     * leaves the cursor empty; getInt throws, the exception is caught, and the method returns
     * false. The name is a bound argument.
     */
    public boolean isProgramPurchased(String programName) {
        Log.i("TAG", "Take program is purchased from DB with programName - " + programName);
        boolean isProgramPurchased = false;

        Cursor resultCursor = myDataBase.query(true, "program",
                new String[]{"isPurchased"}, "name=?", new String[]{programName}, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            try {
                isProgramPurchased = resultCursor.getInt(resultCursor.getColumnIndex("isPurchased")) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultCursor.close();
        }
        return isProgramPurchased;
    }

    /**
     * True only if a session row with this id has isFreeByDefault = 1. An IllegalStateException
     * from the query is logged and treated as false.
     */
    public boolean isSessionFreeByDefault(int sessionId) {
        boolean isFreeByDefault = false;
        try {
            Cursor resultCursor = myDataBase.query(false, "session",
                    new String[]{"_id"},
                    "(_id = " + sessionId + ") AND (isFreeByDefault = 1)", null, null, null, null, null);
            if (resultCursor != null) {
                if (resultCursor.getCount() > 0) {
                    isFreeByDefault = true;
                }
                resultCursor.close();
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "isSessionFreeByDefault exception " + e);
        }
        return isFreeByDefault;
    }

    /**
     * Clears completed on every workout row for this program and session, and returns true if at
     * least one row changed. completionDate, placemarkers and photos stay as they are.
     */
    public boolean resetProgramSession(int programId, int sessionId) {
        ContentValues cv = new ContentValues();
        cv.put("completed", 0);
        int count = myDataBase.update("sessionInProgress", cv,
                String.format("programId=%d AND sessionId=%d", programId, sessionId), null);
        return count > 0;
    }

    /**
     * True if any row for this program and session is marked completed.
     */
    public boolean isProgramSessionCompleted(int programId, int sessionId) {
        boolean completed = false;
        Cursor resultCursor = myDataBase.query(false,
                "sessionInProgress",
                new String[]{"_id"},
                "(sessionId = "
                        + sessionId + ") AND "
                        + "(programId = "
                        + programId + ") AND "
                        + "(completed = 1)",
                null, null, null, null, null);
        if (resultCursor != null) {
            if (resultCursor.getCount() > 0) {
                completed = true;
            }
            resultCursor.close();
        }

        return completed;
    }

    /**
     * Takes location from the most recent completed row, ordered by completionDate descending. -1
     * comes back only for a null cursor. An existing cursor with no completed row makes getInt
     * throw, so a completed row must exist.
     */
    public int getProgramSessionCompletedLocation(int programId, int sessionId) {
        int location = -1;

        Cursor resultCursor = myDataBase.query(false,
                "sessionInProgress",
                new String[]{"location"},
                "(sessionId = "
                        + sessionId + ") AND "
                        + "(programId = "
                        + programId + ") AND "
                        + "(completed = 1)",
                null, null, null, "completionDate DESC", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            location = resultCursor.getInt(0);
            resultCursor.close();
        }

        return location;
    }

    /**
     * Number of catalogue sessions for the program, used as the denominator in getProgramProgress.
     */
    public int getSessionsForProgramCount(int programId) {
        Cursor resultCursor = myDataBase.query(true,
                "session", new String[]{"*"},
                "programId=" + programId, null,
                null, null, null, null);
        int count = 0;
        if (resultCursor != null) {
            count = resultCursor.getCount();
            resultCursor.close();
        }
        return count;
    }

    /**
     * Divides the number of workout rows with completed > 0 by the program's session count. Rows
     * are counted, not distinct sessions. Example: 3 completed rows out of 12 sessions give 0.25.
     * With no sessions, float division gives NaN (0/0) or Infinity rather than an exception.
     */
    public float getProgramProgress(int programId) {
        Cursor resultCursor = myDataBase.query(true,
                "sessionInProgress",
                new String[]{"_id"},
                "(completed > 0) AND "
                        + "(programId = "
                        + programId + ")", null, null, null, null, null);
        int count = 0;
        if (resultCursor != null) {
            count = resultCursor.getCount();
            resultCursor.close();
        }
        return ((float) count) / ((float) getSessionsForProgramCount(programId));
    }

    /**
     * Never lowers a flag: the stored or current purchase state is combined with the argument
     * before writing. While isFreeBuild returns true, isProgramPurchased(int) is true, so every
     * call writes 1.
     */
    public void setPurchasedForProgram(boolean isPurchassed, int programId) {
        if (isProgramPurchased(programId) || isPurchassed) {
            isPurchassed = true;
        }

        ContentValues cv = new ContentValues();
        int ip = isPurchassed ? 1 : 0;
        cv.put("isPurchased", ip);
        myDataBase.update("program", cv,
                "_id=" + programId, null);
    }

    /**
     * Writes the value as given, which is the only path here that can set a flag back to 0.
     */
    public void setPurchasedForProgramForce(boolean isPurchassed, int programId) {
        ContentValues cv = new ContentValues();
        int ip = isPurchassed ? 1 : 0;
        cv.put("isPurchased", ip);
        myDataBase.update("program", cv,
                "_id=" + programId, null);
    }

    /**
     * Upserts a program-session workout: id <= 0 inserts and stores the new row id, which is -1 if
     * the insert fails; otherwise the row with that id is updated. start and completionDate must
     * be non-null. rating is not written, so an update keeps the stored rating.
     */
    public SessionInProgress saveSessionInProgress(
            SessionInProgress sessionInProgress) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("completed",
                sessionInProgress.completed ? 1 : 0);
        contentValues.put("programId",
                sessionInProgress.programId);
        contentValues.put("sessionId",
                sessionInProgress.sessionId);
        contentValues.put("speed", sessionInProgress.speed);
        contentValues.put("timer", sessionInProgress.timer);
        contentValues.put("distance", sessionInProgress.distance);
        contentValues.put("pace", sessionInProgress.pace);
        contentValues.put("time",
                sessionInProgress.time);
        contentValues.put("trainingTime", sessionInProgress.trainingTime);
        // The route and break points come from the CoordsContainer singleton, not from the object
        // passed in. Any save, including the reset methods below, overwrites them with whatever
        // that container holds.
        contentValues.put("sBreakPoint", CommonUtils.setBreakPoint(CoordsContainer.getInstance().breakPoint));
        // setLocationPoint is called twice on the same path. Element 0 of its result goes to
        // sLatitude and element 1 to sLongitude.
        contentValues.put("sLatitude", CommonUtils.setLocationPoint(CoordsContainer.getInstance().myPath).get(0));
        contentValues.put("sLongitude", CommonUtils.setLocationPoint(CoordsContainer.getInstance().myPath).get(1));
        contentValues.put("start", sessionInProgress.start.getTime());
        // Both pace strings are always saved empty.
        contentValues.put("timePerMile", "");
        contentValues.put("timePerKm", "");
        contentValues.put("calories", sessionInProgress.calories);
        contentValues.put("weather", sessionInProgress.weather);
        contentValues.put("temperature", sessionInProgress.temperature);
        contentValues.put("location", sessionInProgress.location);
        contentValues.put("note", sessionInProgress.note);
        contentValues.put("completionDate", sessionInProgress.completionDate.getTime());

        if (sessionInProgress.id <= 0) {
            sessionInProgress.id = (int) myDataBase.insert(
                    "sessionInProgress", null,
                    contentValues);
        } else {
            myDataBase.update("sessionInProgress",
                    contentValues, "_id="
                            + sessionInProgress.id, null);
        }
        // Raised after the write whether it inserted or updated.
        DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;
        return sessionInProgress;
    }

    /**
     * Sounds come back in ascending time order. mustTakeFromAsset is the same for every sound:
     * true only when both flags are 1. Example: (1, 0) gives false for all.
     */
    public ArrayList<Sound> getSoundsForSession(int sessionId,
                                                int breathingTimeAmount, int countDownEnabled) {
        ArrayList<Sound> sounds = new ArrayList<Sound>();
        Cursor resultCursor = myDataBase.query(true, "sound",
                new String[]{"*"}, "sessionId="
                        + sessionId, null, null, null, "time asc", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                Sound sound = new Sound();
                sound.id = resultCursor.getInt(resultCursor
                        .getColumnIndex("_id"));
                sound.file = resultCursor.getString(resultCursor
                        .getColumnIndex("file"));
                sound.sessionId = sessionId;
                sound.time = resultCursor.getDouble(resultCursor
                        .getColumnIndex("time"));
                sound.mustTakeFromAsset = breathingTimeAmount == 1
                        && countDownEnabled == 1;
                sounds.add(sound);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return sounds;
    }

    /**
     * Ticks come back sorted by offset. Each row's columns are copied into a TickOffset.
     */
    public ArrayList<TickOffset> getTickOffsetForSession(int sessionId) {
        ArrayList<TickOffset> offsets = new ArrayList<TickOffset>();
        Cursor resultCursor = myDataBase.query(true,
                "tickOffset", new String[]{"*"},
                "sessionId=" + sessionId, null, null,
                null, "offset asc", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                TickOffset offset = new TickOffset();
                offset.id = resultCursor.getInt(resultCursor
                        .getColumnIndex("_id"));
                offset.offset = resultCursor.getInt(resultCursor
                        .getColumnIndex("offset"));
                // Tables without this column fall back to the offset itself
                int colIndex = resultCursor.getColumnIndex("timeToChangeColor");
                if (colIndex == -1) {
                    offset.timeToChangeColor = offset.offset;
                } else {
                    offset.timeToChangeColor = resultCursor
                            .getInt(colIndex);
                }
                offset.sessionId = resultCursor.getInt(resultCursor
                        .getColumnIndex("sessionId"));
                offset.file = resultCursor.getString(resultCursor
                        .getColumnIndex("file"));
                offset.color = resultCursor.getString(resultCursor
                        .getColumnIndex("color"));
                offset.textDescription = resultCursor
                        .getString(resultCursor
                                .getColumnIndex("textDescription"));
                offset.type = resultCursor.getString(resultCursor
                        .getColumnIndex("type"));
                offsets.add(offset);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
        return offsets;
    }

    /**
     * Marks every workout of the program as not completed but keeps the rows, dates and routes.
     */
    public void clearAllSessionInProgressForProgram(Integer programId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("completed", 0);
        myDataBase
                .update("sessionInProgress",
                        contentValues,
                        "programId="
                                + programId, null);
    }

    /**
     * Deletes the program-session row, then its placemarkers and photos with isJustRun false, so
     * just-run rows with the same id are not touched.
     */
    public void deleteSessionInProgress(int startedSessionId) {
        myDataBase.delete("sessionInProgress",
                "_id=" + startedSessionId,
                null);
        deletePlacemarkersForSession(startedSessionId, false);
        deletePhotosForSession(startedSessionId, false);
    }

    /**
     * Closes the shared handle for every instance; later calls through any instance need openDb
     * first.
     */
    public void closeDb() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * myDataBase is static, so every adapter shares one handle. Constructing a second adapter
     * reuses the handle while it is open, so other instances keep using it.
     */
    public void openDb() {
        if (myDataBase != null && myDataBase.isOpen()) {
            return;
        }

        try {
            // If the first open throws IllegalStateException, the handle is closed and opened once
            // more. A second failure propagates to the caller.
            myDataBase = openHelper.getWritableDatabase();
        } catch (IllegalStateException e) {
            closeDb();

            myDataBase = openHelper.getWritableDatabase();
            Log.d(TAG + ".openDb()",
                    "Database was closed and then open through exception");
        }

    }

    /**
     * Upserts a just-run row. An id of -1 inserts and stores the new row id in jrSession.id; any
     * other id updates that row and leaves jrSession.id unchanged. programId, sessionId,
     * trainingTime and rating are not written.
     */
    public JustRunSession saveJustRunSession(JustRunSession jrSession, int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("completed",
                jrSession.completed ? 1 : 0);
        contentValues.put("tracker",
                jrSession.tracker ? 1 : 0);
        contentValues.put("time", jrSession.time);
        contentValues.put("start",
                jrSession.start.getTime());

        contentValues.put("timer", jrSession.timer);
        contentValues.put("distance", jrSession.distance);
        contentValues.put("pace", jrSession.pace);
        contentValues.put("speed", jrSession.speed);
        contentValues.put("sLatitude", CommonUtils.setLocationPoint(CoordsContainer.getInstance().myPath).get(0));
        contentValues.put("sLongitude", CommonUtils.setLocationPoint(CoordsContainer.getInstance().myPath).get(1));
        contentValues.put("sBreakPoint", CommonUtils.setBreakPoint(CoordsContainer.getInstance().breakPoint));
        contentValues.put("timePerMile", "");
        contentValues.put("timePerKm", "");
        contentValues.put("calories", jrSession.calories);
        contentValues.put("weather", jrSession.weather);
        contentValues.put("temperature", jrSession.temperature);
        contentValues.put("location", jrSession.location);
        contentValues.put("note", jrSession.note);
        contentValues.put("completionDate", jrSession.completionDate.getTime());
        // The branch depends on the id parameter, not on jrSession.id.
        if (id == -1) {
            jrSession.id = (int) myDataBase.insert(
                    "justRunSession", null,
                    contentValues);
        } else {

            myDataBase.update("justRunSession",
                    contentValues, "_id=" + id,
                    null);
        }
        DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;
        return jrSession;
    }

    /**
     * Overload that stores a SessionInProgress in the just-run table. tracker is always written as
     * 1, and sip.id <= 0 decides between insert and update.
     */
    public SessionInProgress saveJustRunSession(SessionInProgress sip) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("completed",
                sip.completed ? 1 : 0);
        contentValues.put("tracker",
                1);
        contentValues.put("time", sip.time);
        contentValues.put("start",
                sip.start.getTime());

        contentValues.put("timer", sip.timer);
        contentValues.put("distance", sip.distance);
        contentValues.put("pace", sip.pace);
        contentValues.put("speed", sip.speed);
        contentValues.put("sLatitude", CommonUtils.setLocationPoint(CoordsContainer.getInstance().myPath).get(0));
        contentValues.put("sLongitude", CommonUtils.setLocationPoint(CoordsContainer.getInstance().myPath).get(1));
        contentValues.put("sBreakPoint", CommonUtils.setBreakPoint(CoordsContainer.getInstance().breakPoint));
        contentValues.put("timePerMile", "");
        contentValues.put("timePerKm", "");
        contentValues.put("calories", sip.calories);
        contentValues.put("weather", sip.weather);
        contentValues.put("temperature", sip.temperature);
        contentValues.put("location", sip.location);
        contentValues.put("note", sip.note);
        contentValues.put("completionDate", sip.completionDate.getTime());
        if (sip.id <= 0) {
            sip.id = (int) myDataBase.insert(
                    "justRunSession", null,
                    contentValues);
        } else {

            myDataBase.update("justRunSession",
                    contentValues, "_id=" + sip.id,
                    null);
        }

        DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;
        return sip;
    }

    /**
     * Deletes the just-run row, then its placemarkers and photos with isJustRun true.
     */
    public void deleteJustRunSession(int jrSessionId) {
        myDataBase.execSQL("DELETE FROM justRunSession WHERE _id=" + jrSessionId);
        deletePlacemarkersForSession(jrSessionId, true);
        deletePhotosForSession(jrSessionId, true);
    }

    /**
     * Returns the _id of the last row in the query's unordered result. The table must hold at
     * least one row, because jrSession stays null otherwise and reading its id throws.
     * getSessionDataJustRun catches that exception.
     */
    public int lastId() {
        Cursor resultCursor = myDataBase.query(true,
                "justRunSession", new String[]{"*"},
                null, null, null, null, null, null);
        JustRunSession jrSession = null;
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToLast();
            jrSession = new JustRunSession();
            jrSession.id = resultCursor.getInt(resultCursor
                    .getColumnIndex("_id"));
            resultCursor.close();
        }
        return jrSession.id;
    }

    /**
     * -1 means the last just-run row. If lastId throws on an empty table, the id stays -1, the
     * query finds nothing and the method returns null.
     */
    public JustRunSession getSessionDataJustRun(int jrSessionId) {
        JustRunSession jrSession = null;
        try {
            if (jrSessionId == -1) {
                jrSessionId = lastId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor resultCursor = myDataBase.query(true,
                "justRunSession", new String[]{"*"},
                "_id=" + jrSessionId, null,
                null, null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            jrSession = fillJustRunSessionFromCursor(resultCursor);
            resultCursor.close();
        }
        return jrSession;
    }

    /**
     * Replaces the shared handle with this instance's readable database before querying, which
     * changes the handle all other callers use.
     */
    public JustRunSession getSessionWorkoutJustRun(int id) {
        JustRunSession jrSession = null;
        myDataBase = openHelper.getReadableDatabase();
        Cursor resultCursor = myDataBase.query(true,
                "justRunSession", new String[]{"*"},
                "_id=" + id, null, null, null,
                null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            jrSession = fillJustRunSessionFromCursor(resultCursor);
            resultCursor.close();
        }
        return jrSession;
    }


    /**
     * Takes the first matching row in unspecified order, then overwrites programId and sessionId
     * with the arguments. Returns null when nothing matches.
     */
    public SessionInProgress getWorkoutSession(int programId, int sessionId) {
        SessionInProgress session = null;
        Cursor resultCursor = myDataBase.query(true,
                "sessionInProgress", new String[]{"*"},
                "programId=" + programId
                        + " and sessionId="
                        + sessionId, null, null,
                null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            session = fillSessionInProgressFromCursor(resultCursor);
            session.programId = programId;
            session.sessionId = sessionId;
            resultCursor.close();
        }
        return session;
    }

    /**
     * The newest workout for the pair by completionDate, or null. This query form is not distinct.
     */
    public SessionInProgress getLastSessionInProgress(int programId, int sessionId) {
        SessionInProgress sessionInProgress = null;
        Cursor resultCursor = myDataBase.query(
                "sessionInProgress",
                new String[]{"*"},
                "(programId = " + programId + ") AND " +
                        "(sessionId = " + sessionId + ")",
                null,
                null,
                null,
                "completionDate DESC");
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            sessionInProgress = fillSessionInProgressFromCursor(resultCursor);
            resultCursor.close();
        }
        return sessionInProgress;
    }

    /**
     * Looks a program-session workout up by row id; returns null if absent.
     */
    public SessionInProgress getSessionInProgress(int startedSessionId) {
        SessionInProgress sessionInProgress = null;
        Cursor resultCursor = myDataBase.query(
                "sessionInProgress",
                new String[]{"*"},
                "_id = " + startedSessionId,
                null,
                null,
                null,
                null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            sessionInProgress = fillSessionInProgressFromCursor(resultCursor);
            resultCursor.close();
        }
        return sessionInProgress;
    }

    /**
     * Reads a just-run row into a SessionInProgress, so tracker is dropped. Returns null if
     * absent.
     */
    public SessionInProgress getJustRunSession(int id) {
        SessionInProgress sessionInProgress = null;
        Cursor resultCursor = myDataBase.query(
                "justRunSession",
                new String[]{"*"},
                "_id = " + id,
                null,
                null,
                null,
                null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            sessionInProgress = fillSessionInProgressFromCursor(resultCursor);
            resultCursor.close();
        }
        return sessionInProgress;
    }

    /**
     * Each of these single-column updates writes by row id and does nothing if the id is missing.
     * Unlike the save methods, none of them raises pendingUpload.
     */
    public void updateSessionInProgressRating(int id, int rating) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("rating", rating);
        myDataBase.update("sessionInProgress",
                contentValues, "_id = " + id,
                null);
    }

    public void updateSessionInProgressNote(int id, String note) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("note", note);
        myDataBase.update("sessionInProgress",
                contentValues, "_id = " + id,
                null);
    }

    public void updateSessionInProgressTimer(int id, double timer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("timer", timer);
        myDataBase.update("sessionInProgress",
                contentValues, "_id = " + id,
                null);
    }

    public void updateSessionInProgressDistance(int id, double distance) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("distance", distance);
        myDataBase.update("sessionInProgress",
                contentValues, "_id = " + id,
                null);
    }

    public void updateSessionInProgressPace(int id, double pace) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pace", pace);
        myDataBase.update("sessionInProgress",
                contentValues, "_id = " + id,
                null);
    }

    public void updateSessionInProgressCalories(int id, double calories) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("calories", calories);
        myDataBase.update("sessionInProgress",
                contentValues, "_id = " + id,
                null);
    }

    /**
     * Same single-column updates for the just-run table, with the same no-op on a missing id and
     * no pendingUpload.
     */
    public void updateJustRunSessionRating(int id, int rating) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("rating", rating);
        myDataBase.update("justRunSession",
                contentValues, "_id = " + id,
                null);
    }

    public void updateJustRunSessionNote(int id, String note) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("note", note);
        myDataBase.update("justRunSession",
                contentValues, "_id = " + id,
                null);
    }

    public void updateJustRunSessionTimer(int id, double timer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("timer", timer);
        myDataBase.update("justRunSession",
                contentValues, "_id = " + id,
                null);
    }

    public void updateJustRunSessionDistance(int id, double distance) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("distance", distance);
        myDataBase.update("justRunSession",
                contentValues, "_id = " + id,
                null);
    }

    public void updateJustRunSessionPace(int id, double pace) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pace", pace);
        myDataBase.update("justRunSession",
                contentValues, "_id = " + id,
                null);
    }

    public void updateJustRunSessionCalories(int id, double calories) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("calories", calories);
        myDataBase.update("justRunSession",
                contentValues, "_id = " + id,
                null);
    }

    /**
     * SUM over an empty table is NULL, and getDouble reads NULL as 0, so an empty table adds 0.
     * The else branches cover a null cursor.
     */
    public double getTotalDistance() {
        double totalRun;
        double totalJustRun;

        Cursor resultRun = myDataBase.rawQuery("SELECT SUM(distance) FROM sessionInProgress;", null);
        if (resultRun != null) {
            resultRun.moveToFirst();
            totalRun = resultRun.getDouble(0);
            resultRun.close();
        } else {
            totalRun = 0;
        }

        Cursor resultJustRun = myDataBase.rawQuery("SELECT SUM(distance) FROM justRunSession;", null);
        if (resultJustRun != null) {
            resultJustRun.moveToFirst();
            totalJustRun = resultJustRun.getDouble(0);
            resultJustRun.close();
        } else {
            totalJustRun = 0;
        }

        return totalRun + totalJustRun;
    }

    /**
     * Adds the SUM of timer from both tables, read with getLong, so any fractional part of each
     * sum is truncated. getHistory treats timer as milliseconds.
     */
    public long getTotalTimeMillis() {
        long totalRun;
        long totalJustRun;

        Cursor resultRun = myDataBase.rawQuery("SELECT SUM(timer) FROM sessionInProgress;", null);
        if (resultRun != null) {
            resultRun.moveToFirst();
            totalRun = resultRun.getLong(0);
            resultRun.close();
        } else {
            totalRun = 0;
        }

        Cursor resultJustRun = myDataBase.rawQuery("SELECT SUM(timer) FROM justRunSession;", null);
        if (resultJustRun != null) {
            resultJustRun.moveToFirst();
            totalJustRun = resultJustRun.getLong(0);
            resultJustRun.close();
        } else {
            totalJustRun = 0;
        }

        return totalRun + totalJustRun;
    }

    /**
     * Averages the non-zero paces of both tables together, so each workout weighs the same.
     * Example: paces 5.0 and 7.0 give 6.0. With no non-zero pace, the division is 0/0 and returns
     * NaN.
     */
    public double getAvgPace() {
        boolean run = getCount("sessionInProgress") > 0;
        boolean justRun = getCount("justRunSession") > 0;
        List<Double> paces = new ArrayList<>();

        if (run) {
            String selectQuery = "SELECT (pace) FROM sessionInProgress WHERE pace != 0";
            Cursor cursor = myDataBase.rawQuery(selectQuery, null);
            // A new cursor starts before the first row, so moveToNext visits every row, and none
            // on an empty result.
            while (cursor.moveToNext()) {
                paces.add(cursor.getDouble(0));
            }
            cursor.close();
        }

        if (justRun) {
            String selectQuery = "SELECT (pace) FROM justRunSession WHERE pace != 0;";
            Cursor cursor = myDataBase.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                paces.add(cursor.getDouble(0));
            }
            cursor.close();
        }

        double sum = 0;
        for (double val : paces) {
            sum += val;
        }

        return sum / paces.size();
    }

    /**
     * SUM(calories) is passed as a column expression. A NULL sum from an empty table reads as 0.
     */
    public double getTotalCaloriesBurned(){
        double runCalories;
        double justRunCalories;

        Cursor runCursor = myDataBase.query("sessionInProgress",
                new String[]{"SUM(calories)"},
                null, null, null, null, null);
        if (runCursor != null){
            runCursor.moveToFirst();
            runCalories = runCursor.getDouble(0);
            runCursor.close();
        } else {
            runCalories = 0;
        }

        Cursor justRunCursor = myDataBase.query("justRunSession",
                new String[]{"SUM(calories)"},
                null, null, null, null, null);
        if (justRunCursor != null){
            justRunCursor.moveToFirst();
            justRunCalories = justRunCursor.getDouble(0);
            justRunCursor.close();
        } else {
            justRunCalories = 0;
        }

        return runCalories + justRunCalories;
    }

    /**
     * Refills the caller's list in place with one map per just-run row, under the keys "id", "run
     * status", "dis time" and "date". Program-session workouts are not included. A failed query is
     * printed and leaves the list empty.
     */
    public void getHistory(Context context, ArrayList<HashMap<String, String>> history) {
        history.clear();

        Cursor resultCursor = null;

        try {
            resultCursor = myDataBase.query(true, "justRunSession",
                    new String[]{"*"}, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();

                JustRunSession jrs = fillJustRunSessionFromCursor(resultCursor);

                map.put("id", "" + jrs.id);

                if (!jrs.completed) {
                    map.put("run status", context.getString(R.string.in_progress));
                } else {
                    map.put("run status", context.getString(R.string.completed));
                }

                // Tracker runs show the fixed label "1 Mile". Other runs show timer in
                // milliseconds as mm:ss with hours dropped. Example: 3,725,000 ms is 3725 s,
                // giving 5 seconds and 62 % 60 = 2 minutes, so "02:05".
                if (jrs.tracker) {
                    map.put("dis time", "1 Mile");
                } else {
                    int seconds = (int) (jrs.timer / 1000) % 60;
                    int minutes = (int) ((jrs.timer / (1000 * 60)) % 60);
                    map.put("dis time", String.format("%02d:%02d", minutes, seconds));
                }

                // The locale is rebuilt for every row from LangUtils, and the date format comes
                // from string resources.
                Locale locale = new Locale(LangUtils.getLocalizationLanguage(context));
                map.put("date",new SimpleDateFormat(context.getString(R.string.date_format),locale).format(jrs.start));
                history.add(map);

                resultCursor.moveToNext();
            }
            resultCursor.close();
        }
    }

    /**
     * Walks sessions in week,day order and returns the first one whose id is not completed, or
     * null when all are done. Example: order 1..5 with 1, 2 and 4 completed returns session 3.
     */
    public Session getLastUncompletedSessionForProgram(int programId) {
        ArrayList<Session> allSessions = getSessionsForProgram(programId);
        List<Integer> completedSessionsIds = getCompletedSessionsIdsForProgram(programId);
        Session lastUncompletedSession = null;

        for (Session session : allSessions) {
            if (!completedSessionsIds.contains(session.id)) {
                lastUncompletedSession = session;
                break;
            }
        }
        return lastUncompletedSession;
    }

    /**
     * Returns the last session of the unbroken completed run from the start of the program.
     * Example: order 1..5 with 1, 2 and 4 completed returns session 2. If session 1 is not
     * completed, the result is null.
     */
    public Session getLastCompletedSessionForProgram(int programId) {
        ArrayList<Session> allSessions = getSessionsForProgram(programId);
        List<Integer> completedSessionsIds = getCompletedSessionsIdsForProgram(programId);
        Session lastCompletedSession = null;

        for (Session session : allSessions) {
            if (!completedSessionsIds.contains(session.id)) {
                break;
            }
            lastCompletedSession = session;
        }
        return lastCompletedSession;
    }

    /**
     * True if any program-session workout row exists, completed or not.
     */
    public boolean isSessionsInProgress() {
        int count = getCount("sessionInProgress");
        return count > 0;
    }

    /**
     * Builds the log lines for clearDatabase. The table name is pasted into the query, so callers
     * pass fixed names.
     */
    private String getCountStr(String tableName) {
        Cursor resultCursor = myDataBase.query(true, tableName,
                new String[]{"_id"}, null, null, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        String cntStr = "Table:" + tableName + " count of records:" +
                resultCursor.getCount();
        resultCursor.close();
        return cntStr;
    }

    /**
     * Row count of the table, or -1 when the cursor is null.
     */
    public int getCount(String tableName) {
        Cursor resultCursor = myDataBase.query(true, tableName,
                new String[]{"_id"}, null, null, null, null, null, null);
        int count = -1;
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            count = resultCursor.getCount();
            resultCursor.close();
        }
        return count;
    }

    /**
     * Reads the cursor's current row and does not move or close it. Every column named here must
     * be present, since getColumnIndex returns -1 for a missing one. timePerMile and timePerKm
     * come back as the empty strings the save methods store.
     */
    private SessionInProgress fillSessionInProgressFromCursor(Cursor cursor) {

        SessionInProgress sii = new SessionInProgress();
        sii.id = cursor.getInt(cursor.getColumnIndex("_id"));
        sii.time = cursor.getDouble(cursor.getColumnIndex("time"));
        sii.start = new Date(
                cursor.getLong(cursor
                        .getColumnIndex("start")));
        sii.programId = cursor.getInt(cursor
                .getColumnIndex("programId"));
        sii.sessionId = cursor.getInt(cursor
                .getColumnIndex("sessionId"));
        sii.completed = cursor
                .getInt(cursor
                        .getColumnIndex("completed")) == 1;

        sii.timer = cursor.getDouble(cursor.getColumnIndex("timer"));
        sii.distance = cursor.getDouble(cursor.getColumnIndex("distance"));

        sii.trainingTime = cursor.getDouble(cursor
                .getColumnIndex("trainingTime"));

        sii.sLatitude = cursor
                .getString(cursor
                        .getColumnIndex("sLatitude"));

        sii.sLongitude = cursor
                .getString(cursor
                        .getColumnIndex("sLongitude"));

        sii.pace = cursor.getDouble(cursor.getColumnIndex("pace"));

        sii.speed = cursor.getDouble(cursor.getColumnIndex("speed"));

        sii.sBreakPoint = cursor
                .getString(cursor
                        .getColumnIndex("sBreakPoint"));

        sii.timePerMile = cursor
                .getString(cursor
                        .getColumnIndex("timePerMile"));

        sii.timePerKm = cursor
                .getString(cursor
                        .getColumnIndex("timePerKm"));

        sii.calories = cursor.getDouble(cursor
                .getColumnIndex("calories"));
        sii.weather = cursor.getInt(cursor
                .getColumnIndex("weather"));
        sii.temperature = cursor.getDouble(cursor
                .getColumnIndex("temperature"));
        sii.location = cursor.getInt(cursor
                .getColumnIndex("location"));
        sii.note = cursor.getString(cursor
                .getColumnIndex("note"));
        sii.completionDate = new Date(cursor.getLong(cursor
                .getColumnIndex("completionDate")));
        sii.rating = cursor.getInt(cursor
                .getColumnIndex("rating"));
        return sii;
    }

    /**
     * Same mapping as fillSessionInProgressFromCursor plus tracker. The caller positions the
     * cursor and closes it.
     */
    private JustRunSession fillJustRunSessionFromCursor(Cursor cursor) {
        JustRunSession jrs = new JustRunSession();
        jrs.id = cursor.getInt(cursor
                .getColumnIndex("_id"));
        jrs.time = cursor.getDouble(cursor
                .getColumnIndex("time"));
        jrs.start = new Date(
                cursor.getLong(cursor
                        .getColumnIndex("start")));

        jrs.programId = cursor.getInt(cursor
                .getColumnIndex("programId"));
        jrs.sessionId = cursor.getInt(cursor
                .getColumnIndex("sessionId"));

        jrs.completed = cursor
                .getInt(cursor.getColumnIndex("completed")) == 1;

        jrs.timer = cursor.getDouble(cursor.getColumnIndex("timer"));
        jrs.distance = cursor.getDouble(cursor.getColumnIndex("distance"));

        jrs.trainingTime = cursor.getDouble(cursor
                .getColumnIndex("trainingTime"));

        jrs.sLatitude = cursor
                .getString(cursor
                        .getColumnIndex("sLatitude"));

        jrs.sLongitude = cursor
                .getString(cursor
                        .getColumnIndex("sLongitude"));

        jrs.pace = cursor.getDouble(cursor.getColumnIndex("pace"));

        jrs.speed = cursor.getDouble(cursor.getColumnIndex("speed"));

        jrs.sBreakPoint = cursor
                .getString(cursor
                        .getColumnIndex("sBreakPoint"));

        jrs.timePerMile = cursor
                .getString(cursor
                        .getColumnIndex("timePerMile"));
        jrs.timePerKm = cursor
                .getString(cursor
                        .getColumnIndex("timePerKm"));

        jrs.calories = cursor.getDouble(cursor
                .getColumnIndex("calories"));
        jrs.weather = cursor.getInt(cursor
                .getColumnIndex("weather"));
        jrs.temperature = cursor.getDouble(cursor
                .getColumnIndex("temperature"));
        jrs.location = cursor.getInt(cursor
                .getColumnIndex("location"));
        jrs.note = cursor.getString(cursor
                .getColumnIndex("note"));
        jrs.completionDate = new Date(cursor.getLong(cursor
                .getColumnIndex("completionDate")));

        jrs.rating = cursor.getInt(cursor
                .getColumnIndex("rating"));

        jrs.tracker = cursor.getInt(cursor
                .getColumnIndex("tracker")) == 1;


        return jrs;
    }

    /**
     * Returns one session's route points ordered by offset, filtered by sessionId and the
     * isJustRun flag, since both workout tables can hold the same id. A SQLException is printed,
     * and whatever was collected is returned.
     */
    public List<Placemarker> getPlacemarkers(int sessionId, boolean isJustRun) {
        List<Placemarker> placemarkers = new ArrayList<>();
        try {
            Cursor resultCursor = myDataBase.query(true,
                    "placemarkers", new String[]{"*"},
                    String.format("sessionId = %d AND isJustRun = %d", sessionId, isJustRun ? 1 : 0),
                    null, null, null, "offset asc", null);

            if (resultCursor != null) {
                resultCursor.moveToFirst();
                while (!resultCursor.isAfterLast()) {
                    Placemarker placemarker = new Placemarker();

                    placemarker.id = resultCursor.getInt(resultCursor
                            .getColumnIndex("_id"));
                    placemarker.altitude = resultCursor.getDouble(resultCursor
                            .getColumnIndex("altitude"));
                    placemarker.bearing = resultCursor.getDouble(resultCursor
                            .getColumnIndex("bearing"));
                    placemarker.horizontalAccuracy = resultCursor.getInt(resultCursor
                            .getColumnIndex("horizontalAccuracy"));
                    placemarker.latitude = resultCursor.getDouble(resultCursor
                            .getColumnIndex("latitude"));
                    placemarker.longitude = resultCursor.getDouble(resultCursor
                            .getColumnIndex("longitude"));
                    placemarker.offset = resultCursor.getInt(resultCursor
                            .getColumnIndex("offset"));
                    placemarker.sessionId = resultCursor.getInt(resultCursor
                            .getColumnIndex("sessionId"));
                    placemarker.speed = resultCursor.getDouble(resultCursor
                            .getColumnIndex("speed"));
                    placemarker.timeStamp = new Date(resultCursor.getLong(resultCursor
                            .getColumnIndex("timeStamp")));
                    placemarker.active = resultCursor.getInt(resultCursor
                            .getColumnIndex("active")) == 1;
                    placemarker.isJustRun = resultCursor.getInt(resultCursor
                            .getColumnIndex("isJustRun")) == 1;

                    placemarkers.add(placemarker);
                    resultCursor.moveToNext();
                }
                resultCursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return placemarkers;
    }

    /**
     * Photos in insertion order (_id ascending). Only id, sessionId and filePath are filled.
     */
    public List<SessionPhoto> getSessionPhotos(int sessionId, boolean isJustRun) {
        List<SessionPhoto> photos = new ArrayList<>();
        try {
            Cursor resultCursor = myDataBase.query(true,
                    "sessionPhoto", new String[]{"*"},
                    String.format("sessionId = %d AND isJustRun = %d", sessionId, isJustRun ? 1 : 0),
                    null, null, null, "_id asc", null);

            if (resultCursor != null) {
                resultCursor.moveToFirst();
                while (!resultCursor.isAfterLast()) {
                    SessionPhoto photo = new SessionPhoto();

                    photo.id = resultCursor.getInt(resultCursor
                            .getColumnIndex("_id"));
                    photo.sessionId = resultCursor.getInt(resultCursor
                            .getColumnIndex("sessionId"));
                    photo.filePath = resultCursor.getString(resultCursor
                            .getColumnIndex("filePath"));

                    photos.add(photo);
                    resultCursor.moveToNext();
                }
                resultCursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * An id argument of -1 inserts and stores the new row id; any other value updates that row and
     * leaves placemarker.id unchanged. timeStamp must be non-null.
     */
    public Placemarker savePlacemarker(Placemarker placemarker, int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("altitude",
                placemarker.altitude);
        contentValues.put("bearing",
                placemarker.bearing);
        contentValues.put("horizontalAccuracy",
                placemarker.horizontalAccuracy);
        contentValues.put("latitude",
                placemarker.latitude);
        contentValues.put("longitude",
                placemarker.longitude);
        contentValues.put("offset",
                placemarker.offset);
        contentValues.put("sessionId",
                placemarker.sessionId);
        contentValues.put("speed",
                placemarker.speed);
        contentValues.put("timeStamp",
                placemarker.timeStamp.getTime());
        contentValues.put("active",
                placemarker.active ? 1 : 0);
        contentValues.put("isJustRun",
                placemarker.isJustRun ? 1 : 0);

        if (id == -1) {
            placemarker.id = (int) myDataBase.insert(
                    "placemarkers", null,
                    contentValues);
        } else {
            myDataBase.update("placemarkers"
                    , contentValues, "_id="
                    + id, null);
        }
        DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;
        return placemarker;
    }

    /**
     * Stamps each point with the target session and flag, then always inserts. pendingUpload is
     * raised once per point.
     */
    public void savePlacemarkers(List<Placemarker> placemarkers, int sessionId, boolean isJustRun) {
        for (Placemarker placemarker : placemarkers) {
            placemarker.sessionId = sessionId;
            placemarker.isJustRun = isJustRun;
            savePlacemarker(placemarker, -1);
        }
    }

    /**
     * Stores each photo under sessionId. Insert or update is decided inside saveSessionPhotoInDb
     * by photo.id, so a photo with an existing id is rewritten instead of copied.
     */
    public void savePhotosForSession(List<SessionPhoto> photos, int sessionId, boolean isJustRun) {
        for (SessionPhoto photo : photos) {
            photo.sessionId = sessionId;
            saveSessionPhotoInDb(photo, isJustRun);
        }
    }

    /**
     * photo.id == -1 inserts and records the new id; any other value updates that row. isJustRun
     * is written from the argument, not from the photo.
     */
    public SessionPhoto saveSessionPhotoInDb(SessionPhoto photo, boolean isJustRun) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sessionId", photo.sessionId);
        contentValues.put("filePath", photo.filePath);
        contentValues.put("isJustRun",
                isJustRun ? 1 : 0);

        if (photo.id == -1) {
            photo.id = (int) myDataBase.insert(
                    "sessionPhoto", null,
                    contentValues);
        } else {
            myDataBase.update("sessionPhoto"
                    , contentValues, "_id="
                    + photo.id, null);
        }
        DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;

        return photo;
    }

    /**
     * Collects rows whose sessionId matches from both tables, program sessions first, and returns
     * the first, or null. A matching program-session row is therefore preferred over a just-run
     * row.
     */
    public SessionInProgress programSessionForHistorySession(int historySessionId) {

        List<SessionInProgress> sessionInProgresses = new ArrayList<>();

        String sessionQuery = String.format("SELECT * FROM %s WHERE sessionId = %d",
                "sessionInProgress",
                historySessionId);
        Cursor resultCursor = myDataBase.rawQuery(sessionQuery, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                SessionInProgress session = fillSessionInProgressFromCursor(resultCursor);
                sessionInProgresses.add(session);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }

        sessionQuery = String.format("SELECT * FROM %s WHERE sessionId = %d",
                "justRunSession",
                historySessionId
        );
        resultCursor = myDataBase.rawQuery(sessionQuery, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            while (!resultCursor.isAfterLast()) {
                SessionInProgress session = fillSessionInProgressFromCursor(resultCursor);
                sessionInProgresses.add(session);
                resultCursor.moveToNext();
            }
            resultCursor.close();
        }

        return sessionInProgresses.size() > 0 ?
                sessionInProgresses.get(0) :
                null;
    }

    /**
     * programId 0 sends the delete to the just-run table; any other value deletes from
     * sessionInProgress. isJustRun is set before the related rows are deleted, so the matching
     * placemarkers and photos are removed. Any exception returns false.
     */
    public boolean deleteSession(SessionInProgress session) {
        try {
            if (session.programId == 0) {
                int count = myDataBase.delete("justRunSession", "_id = " + session.id, null);
                Log.d(TAG, String.format("Deleted justRunSession id = %d, count = %d", session.id, count));
                session.isJustRun = true;
            } else {
                int count = myDataBase.delete("sessionInProgress", "_id = " + session.id, null);
                Log.d(TAG, String.format("Deleted sessionInProgress id = %d, count = %d", session.id, count));
                session.isJustRun = false;
            }
            deletePlacemarkersForSession(session);
            deletePhotosForSession(session.id, session.isJustRun);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the session's own id and isJustRun flag to pick the placemarkers.
     */
    public boolean deletePlacemarkersForSession(SessionInProgress session) {
        return deletePlacemarkersForSession(session.id, session.isJustRun);
    }

    /**
     * Returns true even when no rows matched; false only when the delete throws.
     */
    public boolean deletePlacemarkersForSession(int sessionId, boolean isJustRun) {
        try {
            int count = myDataBase.delete("placemarkers",
                    String.format("sessionId = %d AND isJustRun = %d", sessionId, isJustRun ? 1 : 0), null);
            Log.d(TAG, String.format("Deleted placemarkers sessionId = %d, isJustRun = %b, count = %d",
                    sessionId, isJustRun, count));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like the placemarker delete: true for zero or more rows, false only on an exception.
     */
    public boolean deletePhotosForSession(int sessionId, boolean isJustRun) {
        try {
            int count = myDataBase.delete("sessionPhoto",
                    String.format("sessionId = %d AND isJustRun = %d", sessionId, isJustRun ? 1 : 0), null);
            Log.d(TAG, String.format("Deleted photos for sessionId = %d, count = %d", sessionId, count));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The row must exist, since a null from getSessionInProgress makes the next line throw. Saving
     * also replaces the stored route with CoordsContainer's current contents, as
     * saveSessionInProgress always does.
     */
    public boolean resetSessionById(int sessionId) {
        SessionInProgress session = getSessionInProgress(sessionId);
        session.completed = false;
        saveSessionInProgress(session);
        return true;
    }

    /**
     * Loads by row id and hands over to the object overload; a missing row reaches it as null.
     */
    public boolean resetSession(int id) {
        SessionInProgress session = getSessionInProgress(id);
        return resetSession(session);
    }

    /**
     * Sets completionDate to epoch 0 and completed to false, saves, then deletes placemarkers.
     * saveSessionInProgress returns its argument, so the null check passes whenever the save
     * returns. Photos are kept. Like every save, this overwrites the stored route from
     * CoordsContainer.
     */
    public boolean resetSession(SessionInProgress session) {
        boolean success;

        session.completionDate = new Date(0);
        session.completed = false;

        session = saveSessionInProgress(session);
        success = session != null;
        if (success) {
            success = deletePlacemarkersForSession(session);
            if (!success) Log.d(TAG, "Couldn't delete placemarkers for session.");
        } else {
            Log.d(TAG, "Couldn't reset the session");
        }

        return success;
    }

    /**
     * Resets every distinct completed session of the program through resetProgramSession. It
     * always returns true, even if no rows changed.
     */
    public boolean resetProgram(int programId) {
        List<Integer> completedSessionsIds = getCompletedSessionsIdsForProgram(programId);
        for (int sessionId : completedSessionsIds) {
            resetProgramSession(programId, sessionId);
        }
        return true;
    }

    /**
     * Sets programId to 0 on every row of both workout tables with this sessionId. The rows are
     * kept but no longer match the program's queries. Always returns true; an SQL error
     * propagates.
     */
    public boolean deleteSessionHistoryLinkForSession(int sessionId) {
        String query = String.format("UPDATE %s SET programId=0 WHERE sessionId = %d",
                "sessionInProgress",
                sessionId
        );
        myDataBase.execSQL(query);

        query = String.format("UPDATE %s SET programId=0 WHERE sessionId = %d",
                "justRunSession",
                sessionId
        );
        myDataBase.execSQL(query);

        return true;
    }

    /**
     * Reads the single preferences row with _id 1. If it is missing, a default-constructed
     * UserPreferences comes back. The column is warmupCoolDownEnabled, while the field is
     * warmUpCoolDownEnabled.
     */
    public UserPreferences getCurrentUserPreferences() {
        UserPreferences userPreference = new UserPreferences();


        Cursor resultCursor = myDataBase.query(true, "userPreferences",
                new String[]{"*"}, "_id = 1", null,
                null, null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            userPreference.id = resultCursor.getInt(resultCursor
                    .getColumnIndex("_id"));
            userPreference.uuid = resultCursor.getString(resultCursor
                    .getColumnIndex("uuid"));
            userPreference.userUUID = resultCursor.getString(resultCursor
                    .getColumnIndex("userUuid"));
            userPreference.pauseMusicDuringInstructions = resultCursor.getInt(resultCursor
                    .getColumnIndex("pauseMusicDuringInstructions")) == 1;
            userPreference.countdownEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("countdownEnabled")) == 1;
            userPreference.audioFeedbackEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("audioFeedbackEnabled")) == 1;
            userPreference.timeFeedbackEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("timeFeedbackEnabled")) == 1;
            userPreference.distanceFeedbackEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("distanceFeedbackEnabled")) == 1;
            userPreference.paceFeedbackEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("paceFeedbackEnabled")) == 1;
            userPreference.warmUpCoolDownEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("warmupCoolDownEnabled")) == 1;
            userPreference.playlistLoopEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("playlistLoopEnabled")) == 1;
            userPreference.playlistShuffleEnabled = resultCursor.getInt(resultCursor
                    .getColumnIndex("playlistShuffleEnabled")) == 1;
            userPreference.feedbackFrequency = resultCursor.getDouble(resultCursor
                    .getColumnIndex("feedbackFrequency"));
            userPreference.audioFeedbackVolume = resultCursor.getDouble(resultCursor
                    .getColumnIndex("audioFeedbackVolume"));
            resultCursor.close();
        }
        return userPreference;
    }

    /**
     * Copies the current user's in-memory preferences to the row with _id 1. It updates first and
     * inserts only when no row matched. The inserted row gets no explicit _id.
     */
    public void saveUserPreferences() {
        String userUuid = User.getCurrentUser().getUserIdentifier();

        ContentValues contentValues = new ContentValues();
        contentValues.put("uuid",
                User.getCurrentUser().getUserPreferences().uuid);
        contentValues.put("userUuid",
                userUuid);
        contentValues.put("pauseMusicDuringInstructions",
                User.getCurrentUser().getUserPreferences().pauseMusicDuringInstructions);
        contentValues.put("countdownEnabled",
                User.getCurrentUser().getUserPreferences().countdownEnabled);
        contentValues.put("audioFeedbackEnabled",
                User.getCurrentUser().getUserPreferences().audioFeedbackEnabled);
        contentValues.put("timeFeedbackEnabled",
                User.getCurrentUser().getUserPreferences().timeFeedbackEnabled);
        contentValues.put("distanceFeedbackEnabled",
                User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled);
        contentValues.put("paceFeedbackEnabled",
                User.getCurrentUser().getUserPreferences().paceFeedbackEnabled);
        contentValues.put("warmupCoolDownEnabled",
                User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled);
        contentValues.put("playlistLoopEnabled",
                User.getCurrentUser().getUserPreferences().playlistLoopEnabled);
        contentValues.put("playlistShuffleEnabled",
                User.getCurrentUser().getUserPreferences().playlistShuffleEnabled);
        contentValues.put("feedbackFrequency",
                User.getCurrentUser().getUserPreferences().feedbackFrequency);
        contentValues.put("audioFeedbackVolume",
                User.getCurrentUser().getUserPreferences().audioFeedbackVolume);

        try {
            if (myDataBase.update("userPreferences",
                    contentValues, "_id = 1",
                    null) == 0) {
                myDataBase.insert(
                        "userPreferences", null,
                        contentValues);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getLocalizedMessage());
        }
        // Raised even when the write above threw and was only logged.
        DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;
    }

    /**
     * Builds the profile from the row with _id 1, or leaves defaults when there is none. userpic
     * is optional: when the column is absent, the avatar is skipped, and read errors are printed.
     */
    public UserProfile getCurrentUserProfile() {
        UserProfile userProfile = new UserProfile();

        Cursor resultCursor = myDataBase.query(true, "userProfile",
                new String[]{"*"}, "_id = 1", null,
                null, null, null, null);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            userProfile.id = resultCursor.getInt(resultCursor
                    .getColumnIndex("_id"));
            userProfile.uuid = resultCursor.getString(resultCursor
                    .getColumnIndex("uuid"));
            userProfile.userUUID = resultCursor.getString(resultCursor
                    .getColumnIndex("userUuid"));
            userProfile.firstname = resultCursor.getString(resultCursor
                    .getColumnIndex("firstName"));
            userProfile.lastname = resultCursor.getString(resultCursor
                    .getColumnIndex("lastName"));

            userProfile.gender = resultCursor.getInt(resultCursor
                    .getColumnIndex("gender"));
            userProfile.languagePreference = resultCursor
                    .getInt(resultCursor
                            .getColumnIndex("languagePreference"));
            userProfile.unitPreference = resultCursor.getInt(resultCursor
                    .getColumnIndex("unitPreference"));
            userProfile.weight = resultCursor.getDouble(resultCursor
                    .getColumnIndex("weight"));
            userProfile.height = resultCursor.getDouble(resultCursor
                    .getColumnIndex("height"));
            try {
                int columnIndex = resultCursor.getColumnIndex("userpic");
                if (columnIndex != -1) {
                    String avatarPath = resultCursor.getString(columnIndex);
                    userProfile.setAvatarBitmapString(avatarPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            resultCursor.close();
        }

        // pacePreference comes from the "paceUnit" preference. Its default is the unitPreference
        // of the profile User already holds, not the one just read.
        PreferencesManager preferencesManager = new PreferencesManager(PrtApplication.getContext());
        int pacePreference = preferencesManager.getInt("paceUnit", User.getCurrentUser().getUserProfile().unitPreference);
        userProfile.pacePreference = pacePreference;
        return userProfile;
    }

    public void saveUserProfile() {
        saveUserProfile(true);
    }

    /**
     * Writes the current user's profile to the row with _id 1, updating first and inserting if
     * none matched. On any exception, the catch calls itself once with withAvatar false, and since
     * that call passes false it cannot recurse further. pendingUpload is raised only when the
     * write completes.
     */
    private void saveUserProfile(boolean withAvatar) {
        try {
            String userUuid = User.getCurrentUser().getUserIdentifier();

            ContentValues contentValues = new ContentValues();
            contentValues.put("uuid",
                    User.getCurrentUser().getUserProfile().uuid);
            contentValues.put("userUuid",
                    userUuid);
            contentValues.put("firstname",
                    User.getCurrentUser().getUserProfile().firstname);
            contentValues.put("lastname",
                    User.getCurrentUser().getUserProfile().lastname);
            contentValues.put("gender",
                    User.getCurrentUser().getUserProfile().gender);
            contentValues.put("languagePreference",
                    User.getCurrentUser().getUserProfile().languagePreference);
            contentValues.put("unitPreference",
                    User.getCurrentUser().getUserProfile().unitPreference);
            contentValues.put("weight",
                    User.getCurrentUser().getUserProfile().weight);
            contentValues.put("height",
                    User.getCurrentUser().getUserProfile().height);
            if (withAvatar) {
                contentValues.put("userpic", User.getCurrentUser().getUserProfile().getAvatarStringBitmap());
            }

            if (myDataBase.update("userProfile",
                    contentValues, "_id = 1",
                    null) == 0) {
                myDataBase.insert("userProfile", null,
                        contentValues);
            }

            DatabaseSyncManager.getInstance().getLocalDb().pendingUpload = true;
        } catch (Exception ex) {
            // Retry once without the avatar
            if (withAvatar) saveUserProfile(false);
            Log.e(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * The profile is read before setUserProfile replaces it, so the pacePreference default above
     * comes from the profile User held before this call.
     */
    public boolean loadUser() {
        Log.d(TAG, "LOAD DB USER");
        UserProfile userProfile = getCurrentUserProfile();
        User.getCurrentUser().setUserProfile(userProfile);

        UserPreferences userPreferences = getCurrentUserPreferences();
        User.getCurrentUser().setUserPreferences(userPreferences);
        return true;
    }

    /**
     * Writes the profile, then the preferences, through the same upserts as updateUser; both
     * always return true.
     */
    public boolean saveUser() {
        Log.d(TAG, "SAVE DB USER");
        saveUserProfile();
        saveUserPreferences();
        return true;
    }

    public boolean updateUser() {
        Log.d(TAG, "UPDATE DB USER");
        saveUserProfile();
        saveUserPreferences();
        return true;
    }


    /**
     * SQLite returns the bare programId from the row that holds MAX(_id). The pair matches only
     * the session with the highest _id in the whole table. Example: the last row is (_id 84,
     * program 6), so only (6, 84) gives true. On an empty table both values read as 0, so (0, 0)
     * gives true.
     */
    public boolean isProgramSessionFinal(int programId, int sessionId) {
        String query = String.format(Locale.getDefault(), "SELECT programId, MAX(_id) as id FROM %s", "session");
        try {
            Cursor resultCursor = myDataBase.rawQuery(query, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
                int finalProgramId = resultCursor.getInt(0);
                int finalSessionId = resultCursor.getInt(1);
                resultCursor.close();
                if (finalProgramId == programId && finalSessionId == sessionId) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true, which makes getProgram, isProgramPurchased(int) and everything built on them
     * treat every program as purchased.
     */
    private boolean isFreeBuild() {
        return true;
    }
}
