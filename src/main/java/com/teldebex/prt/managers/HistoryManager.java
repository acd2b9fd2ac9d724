/*
 * Loads completed sessions from the local database, sorts them newest first and groups them into
 * per-calendar-month lists for display. loadSessionsForCurrentYear and loadOlderSessions both
 * replace mSessions with a query result, sort it with updateSessions and rebuild mMonths with
 * updateMonths. The sort must come before the grouping so that months and their contents come out
 * newest first. Deleting a session removes it from the database and from mSessions, then regroups.
 * Sessions whose completion time is exactly zero are not grouped; each is recorded once in
 * preferences as missed.
 */
package com.teldebex.prt.managers;

import android.content.Context;
import android.util.Log;

import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HistoryManager {

    private static final String TAG = "HistoryManager";

    private Context mContext;

    private List<SessionInProgress> mSessions = new ArrayList<SessionInProgress>();
    private List<List<SessionInProgress>> mMonths = new ArrayList<List<SessionInProgress>>();
    /**
     * Today's date with the time stripped, fixed at construction, so a manager kept past midnight
     * keeps the old day.
     */
    private Date mToday;

    private PrtDbAdapter mPrtDbAdapter;



    public HistoryManager(Context context) {
        mContext = context;
        mToday = DateTimeUtils.getDateWithoutTime(new Date());
        mPrtDbAdapter = new PrtDbAdapter(context);
    }


    public void loadSessionsForCurrentYear() {
        // Clear old arrays
        mSessions.clear();
        // From a year before today up to the end of the current month
        Date endDate = DateTimeUtils.endOfMonth(mToday);
        // Range example: for today 15 March, endDate is the end of March and startDate is one year
        // before 15 March, as computed by DateTimeUtils.
        Date startDate = DateTimeUtils.oneYearBefore(mToday);
        mSessions = mPrtDbAdapter.getCompletedSessionsBetweenStartDate(startDate, endDate);
        updateSessions(mSessions);
        updateMonths();
    }

    public void loadOlderSessions() {
        if (mMonths.size() > 0) {
            // mMonths.get(0) is the newest month group, because groups follow the newest-first
            // order of mSessions; its first session has that month's latest completion date.
            List<SessionInProgress> sessions = mMonths.get(0);
            if (sessions.size() > 0) {
                SessionInProgress sessionInProgress = sessions.get(0);
                Calendar cal = Calendar.getInstance();
                cal.setTime(sessionInProgress.completionDate);
                // Stepping back one month from that date and then taking the start and end of that
                // month selects the whole previous calendar month, e.g. a date in March gives all
                // of February.
                cal.add(Calendar.MONTH, -1);
                Date activeDate = cal.getTime();


                Date startDate = DateTimeUtils.startOfMonth(activeDate);
                Date endDate = DateTimeUtils.endOfMonth(activeDate);
                mSessions = mPrtDbAdapter.getCompletedSessionsBetweenStartDate(startDate, endDate);
                updateSessions(mSessions);
                updateMonths();
            }
        }
    }

    public List<List<SessionInProgress>> months() {
        return mMonths;
    }

    /**
     * Returns null only when no months are grouped; when groups exist, an index outside 0..size-1
     * throws IndexOutOfBoundsException.
     */
    public List<SessionInProgress> sessionsForMonthWithIndex(int index) {
        if (mMonths.size() > 0) {
            return mMonths.get(index);
        } else {
            return null;
        }
    }

    public void clearHistoryForSession(SessionInProgress sessionInProgress) {
        mPrtDbAdapter.deleteSession(sessionInProgress);
        // mSessions is already sorted and a removal keeps that order, so regrouping without
        // re-sorting still yields newest-first months.
        mSessions.remove(sessionInProgress);
        updateMonths();
    }

    /**
     * Compares month and year in the default Calendar's time zone, so the same month in different
     * years counts as a different month.
     */
    private boolean isSameMonth(Date d1, Date d2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);
        return (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }

    private void updateSessions(List<SessionInProgress> sessions) {
        // Newest sessions first
        Collections.sort(sessions, new Comparator<SessionInProgress>() {

            @Override
            public int compare(SessionInProgress lhs, SessionInProgress rhs) {
                // The arguments are reversed (rhs before lhs) to sort by descending completion
                // time.
                return Long.compare(rhs.completionDate.getTime(), lhs.completionDate.getTime());
            }
        });
    }

    private void updateMonths() {
        mMonths.clear();
        SessionInProgress missedSession = null;
        for (SessionInProgress session : mSessions) {
            // Only positive times are grouped; negative times match neither branch and are
            // skipped.
            if (session.completionDate.getTime() > 0) {
                boolean created = false;
                for (List<SessionInProgress> monthSessions : mMonths) {
                    // A group is matched by its first session's month, so a session joins the
                    // first matching group or starts a new group at the end; groups therefore
                    // appear in the order their first session is met.
                    if (isSameMonth(monthSessions.get(0).completionDate, session.completionDate)) {
                        monthSessions.add(session);
                        created = true;
                        break;
                    }
                }

                if (!created) {
                    List<SessionInProgress> monthSessions = new ArrayList<SessionInProgress>();
                    monthSessions.add(session);
                    mMonths.add(monthSessions);
                }
            } else if (session.completionDate.getTime() == 0) {
                // The per-session key, e.g. "missed_42" for id 42, is kept in the default shared
                // preferences, so each missed session is flagged only once across loads.
                String key = String.format("missed_%d", session.id);
                PreferencesManager prefs = new PreferencesManager(mContext);
                if (prefs.getBoolean(key, false) == false) {
                    // This is first time we check user has missed a session
                    prefs.putBoolean(key, true);
                    missedSession = session;
                }
            }
        }
        // Only the last newly missed session found in this pass is logged; earlier ones in the
        // same pass are still flagged in preferences.
        if (missedSession != null) {
            Log.e(TAG, "The user has missed a session " + missedSession.id);
        }
    }

}
