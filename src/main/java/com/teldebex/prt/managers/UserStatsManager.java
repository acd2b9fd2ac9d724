/*
 * Turns completed sessions read through PrtDbAdapter into statistics: either overall totals keyed
 * by name, or a per-period series of one chosen measure, bucketed by week or month and formatted
 * as strings. The adapter comes from the activity passed in, which must be a PrtBaseActivity, or
 * from PrtApplication when the no-argument constructor is used. Each load method fetches sessions
 * and hands them to the matching generateStatisticsFromSessions overload, and the series overload
 * sizes its buckets with numberOfSectionsBetweenStartDate.
 */
package com.teldebex.prt.managers;

import android.content.Context;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserStatsManager {

    // Members
    private Context mContext;
    /**
     * Set by either constructor; every session query goes through it.
     */
    private PrtDbAdapter mDbAdapter;


    /********************************************************************************/
    // Constructors
    /********************************************************************************/

    public UserStatsManager(Context context) {
        super();
        this.mContext = context;
        // The cast throws ClassCastException for any Context that is not a PrtBaseActivity, such
        // as the application context; the no-argument constructor covers that case.
        PrtBaseActivity baseActivity = (PrtBaseActivity) context;
        this.mDbAdapter = baseActivity.getPrtDbAdapter();
    }

    /**
     * For callers without an activity (presenters): the same shared adapter that
     * PrtBaseActivity.getPrtDbAdapter returns.
     */
    public UserStatsManager() {
        // mContext stays null with this constructor.
        this.mDbAdapter = PrtApplication.getPrtDbAdapter();
    }


    /********************************************************************************/
    // Custom methods
    /********************************************************************************/

    public HashMap<String, String> loadAllStatsForUser(User user) {
        // All completed sessions, with no date filter.
        List<SessionInProgress> sessions = mDbAdapter.getAllCompletedSessions();
        return generateStatisticsFromSessions(sessions);
    }

    public List<String> loadStatisticsForUser(User user, Date startDate, Date endDate, int type, int viewType) {
        // viewType picks weekly or monthly buckets and type picks which measure's series is
        // returned.
        List<SessionInProgress> sessions = mDbAdapter.getCompletedSessionsBetweenStartDate(startDate, endDate);
        return generateStatisticsFromSessions(sessions, viewType, type, startDate, endDate);
    }


    /********************************************************************************/
    // Helpers methods
    /********************************************************************************/

    public HashMap<String, String> generateStatisticsFromSessions(List<SessionInProgress> sessions) {

        // To calculate
        float distance = 0.0f;
        // Durations are summed as fractional seconds and truncated to whole seconds once at the
        // end. Two sessions of 1500 ms give 3.
        double duration = 0;
        int burnedCalories = 0;
        float pace = 0;
        float totalPace = 0;
        int totalSessionsWithPace = 0;

        for (SessionInProgress session : sessions) {
            distance += session.distance;
            duration += session.timer / 1000.0;
            burnedCalories += session.calories;
            // Sessions without a positive pace are left out of both the sum and the count, so
            // paces 4, 0 and 6 average to 5 rather than about 3.33.
            if(session.pace > 0) {
                totalPace += session.pace;
                totalSessionsWithPace += 1;
            }
        }

        if(totalSessionsWithPace > 0 && totalPace > 0) {
            // The total is a float, so the division keeps the fraction. A total of 10 over 3
            // sessions gives about 3.33.
            pace = totalPace / totalSessionsWithPace;
        }

        HashMap<String, String> values = new HashMap<String, String>();
        // Every value becomes a string; an empty session list gives distance "0.0", time "0",
        // calories "0" and pace "0.0".
        values.put("distance", distance + "");
        values.put("time", (int) duration + "");
        values.put("calories", burnedCalories + "");
        values.put("pace", pace + "");
        return values;
    }


    public List<String> generateStatisticsFromSessions(List<SessionInProgress> sessions, int viewType, int type, Date startDate, Date endDate) {
        // Zero or a negative count leaves all lists empty, so the method returns an empty list.
        int sectorsNo = numberOfSectionsBetweenStartDate(startDate, endDate, viewType);
        List<String> distanceArr = new ArrayList<String>();
        List<String> durationArr = new ArrayList<String>();
        List<String> caloriesArr = new ArrayList<String>();
        List<String> paceTotalArr = new ArrayList<String>();
        List<String> countPaceArr = new ArrayList<String>();
        List<String> avgPaceArr = new ArrayList<String>();

        // Every bucket starts at "0" so the parse-and-add below works from the first matching
        // session.
        for (int i = 0; i < sectorsNo; i++) {
            distanceArr.add("0");
            durationArr.add("0");
            caloriesArr.add("0");
            paceTotalArr.add("0");
            countPaceArr.add("0");
            avgPaceArr.add("0");
        }

        List<Date> sectors = new ArrayList<Date>();
        Calendar cal = Calendar.getInstance();

        // Builds sectorsNo+1 boundaries so bucket i spans sectors[i] to sectors[i+1]; viewType 1
        // steps whole calendar months and any other value steps 7 days, so three weekly sections
        // from a start date give boundaries at +0, +7, +14 and +21 days.
        for (int i = 0; i < sectorsNo+1; i++) {
            Date day;
            // Monthly
            if (viewType == 1) {
                cal.setTime(startDate);
                cal.add(Calendar.MONTH, i);
                day = cal.getTime();
            }
            // Weekly
            else {
                cal.setTime(startDate);
                cal.add(Calendar.DATE, 7*i);
                day = cal.getTime();
            }

            sectors.add(day);
        }

        for(SessionInProgress session : sessions) {
            Date start;
            Date end;
            Date completionDate = session.completionDate;
            for (int i = 0; i < sectorsNo; i++) {
                start = sectors.get(i);
                end = sectors.get(i+1);
                // Buckets are stored in reverse: with 4 sections, the earliest period (i = 0) goes
                // to index 3, so index 0 holds the most recent period.
                int index = sectorsNo - 1 - i;
                if (completionDate == null || start == null) {
                    continue;
                }
                double range1 = completionDate.getTime() - start.getTime();
                double range2 = completionDate.getTime() - end.getTime();
                // Both comparisons are strict, so a session completed exactly on a boundary
                // instant is counted in neither neighbouring bucket.
                if (range1 > 0 && range2 < 0) {
                    // Each running total is parsed back from its string, increased, and
                    // re-formatted with %f, which keeps six decimal places.
                    String points = String.format("%f", CommonUtils.toDouble(distanceArr.get(index)) + session.distance);
                    distanceArr.set(index, points);
                    String time_gain = String.format("%f", CommonUtils.toDouble(durationArr.get(index)) + session.timer / 1000.0);
                    durationArr.set(index, time_gain);
                    String amount = String.format("%f", (double) CommonUtils.toInt(caloriesArr.get(index)) + session.calories);
                    caloriesArr.set(index, amount);
                    String paceTotal = String.format("%f", CommonUtils.toDouble(paceTotalArr.get(index)) + session.pace);
                    paceTotalArr.set(index, paceTotal);
                    int paceCount = CommonUtils.toInt(countPaceArr.get(index));
                    // The count rises only for a non-zero pace, while the pace total above adds
                    // every session's pace.
                    String paceTimes = String.format("%d", session.pace != 0 ? paceCount + 1 : paceCount);
                    countPaceArr.set(index, paceTimes);
                }
            }
        }

        for (int i = 0; i < avgPaceArr.size(); i++) {
            double pace = CommonUtils.toDouble(paceTotalArr.get(i));
            int paceTimes = CommonUtils.toInt(countPaceArr.get(i));
            // A zero count divides by 1; since only zero paces were added then, such a bucket
            // averages 0. A total of 11 over 2 paced sessions gives 5.5.
            String avgPace = String.format("%f", pace / (paceTimes == 0 ? 1 : paceTimes));
            avgPaceArr.set(i, avgPace);
        }

        // type 0 gives distance, 1 duration in seconds, 2 average pace and 3 calories; any other
        // value returns a new empty list.
        switch (type) {
            case 0:
                return distanceArr;
            case 1:
                return durationArr;
            case 2:
                return avgPaceArr;
            case 3:
                return caloriesArr;
            default:
                break;
        }

        return new ArrayList<String>();
    }

    public int numberOfSectionsBetweenStartDate(Date startDate, Date endDate, int viewType) {
        int result;
        if(viewType == 0) {
            // The whole-day difference is divided by 7 when viewType is 0 and by 30 otherwise,
            // truncating: 20 days gives 2 sections and 59 days gives 1 month. A span shorter than
            // one period gives 0 sections.
            result = (int) TimeUnit.MILLISECONDS.toDays(endDate.getTime() - startDate.getTime()) / 7;
        } else {
            result = (int) TimeUnit.MILLISECONDS.toDays(endDate.getTime() - startDate.getTime()) / 30;
        }
        return result;
    }
}
