/*
 * Splits a program's sessions into weeks and counts how many of those weeks are fully completed.
 * The constructor must group first, because the finished count is computed once from the week map
 * and then stored. Both counts are fixed after construction.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import com.teldebex.prt.model.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressModel implements Serializable {
    private final Map<Integer, List<Session>> weekMap = new HashMap<>();
    private final int finishedWeekCount;

    public ProgressModel(final List<Session> sessionIdList, final List<Integer> allCompletedSessionsId) {
        initWeekArray(sessionIdList);
        finishedWeekCount = initFinishedWeek(allCompletedSessionsId);
    }

    /**
     * Groups runs of adjacent sessions that share a week number, so the input is expected to be
     * ordered by week; weeks 1,1,2 give {1: two sessions, 2: one session}. An empty list leaves
     * the map empty, so both counts are 0.
     */
    private void initWeekArray(final List<Session> sessionList) {
        if (sessionList.size() == 0) return;

        int currentWeek = sessionList.get(0).week;
        List<Session> week = new ArrayList<>();
        for (int i = 0; i < sessionList.size(); i++) {
            Session currentSession = sessionList.get(i);

            if (currentWeek == currentSession.week) {
                week.add(currentSession);

                // There is no put after the loop, so the last run is stored when the final index
                // is reached.
                if (i == sessionList.size() - 1) {
                    this.weekMap.put(currentWeek, week);
                }
            } else {
                this.weekMap.put(currentWeek, week);
                week = new ArrayList<>();
                currentWeek = currentSession.week;
                week.add(currentSession);

                if (i == sessionList.size() - 1) {
                    this.weekMap.put(currentWeek, week);
                }
            }
        }
    }

    /**
     * A week counts as finished when every one of its session ids appears in the completed list;
     * any other ids in that list are ignored.
     */
    private int initFinishedWeek(final List<Integer> allCompletedSessionsId) {
        int finishedWeekCount = 0;
        for (Map.Entry<Integer, List<Session>> weekEntry : weekMap.entrySet()) {
            if (allCompletedSessionsId.containsAll(getIdList(weekEntry.getValue()))) {
                finishedWeekCount++;
            }
        }
        return finishedWeekCount;
    }

    private List<Integer> getIdList(final List<Session> sessions) {
        final List<Integer> idList = new ArrayList<>();
        for (final Session session : sessions) {
            idList.add(session.id);
        }
        return idList;
    }

    public int getWeekCount() {
        return weekMap.size();
    }

    public int getFinishedWeekCount() {
        return finishedWeekCount;
    }
}
