/*
 * Lists sessions loaded by HistoryManager for the current year in one newest-first list, with a
 * header entry before each month's sessions, and shows a no-workouts view when the list is empty.
 * onResume rebuilds mSessions, the adapter and the empty-state view in that order; a click on a
 * real session clears its history and repeats the same three steps. Header entries are plain
 * sessions with id -1, which is how both the adapter's click handler and the sort tell them apart
 * from real data.
 */
package com.teldebex.prt.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.adapters.HistoryAdapter;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.OnItemClickListener;
import com.teldebex.prt.managers.HistoryManager;
import com.teldebex.prt.model.SessionInProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends PrtBaseActivity {

    private ListView mLstHistory;
    /**
     * Shared by reference with the adapter and rebuilt in place by initSessions.
     */
    private List<SessionInProgress> mSessions = new ArrayList<SessionInProgress>();

    private HistoryAdapter mAdapter;
    private HistoryManager mLogic;
    private PrtDbAdapter mDbAdapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initNavigationDrawer(R.layout.activity_history, 2, true);
        mLstHistory = (ListView)findViewById(R.id.lst_history);
        mLogic = new HistoryManager(this);
        mDbAdapter = new PrtDbAdapter(this);

        this.initToolbar();
        this.initTitle();

        this.sendOpenEvent();
	}

    public void sendOpenEvent() {
        PrtApplication.getAnalytics().sendEvent("PRT_History_Open");
    }

    public void initSessions() {
        // Cleared first so repeated onResume calls and clicks do not add duplicate entries.
        mSessions.clear();
        mLogic.loadSessionsForCurrentYear();
        int monthCount = mLogic.months().size();
        for (int index = 0; index < monthCount; index++) {
            List<SessionInProgress> sessionsForMonth = mLogic.sessionsForMonthWithIndex(index);
            // Placeholder entry (id -1) acting as the month header
            SessionInProgress session = new SessionInProgress();
            session.id = -1;
            // The header takes the date of the month's first listed session; because
            // Collections.sort is stable and the header goes in first, it stays ahead of that
            // equal-dated session. An empty month gets the epoch date, so its header sorts to the
            // very end.
            session.completionDate = (sessionsForMonth != null && sessionsForMonth.size() > 0) ? sessionsForMonth.get(0).completionDate : new Date(0);
            if (sessionsForMonth != null) {
                sessionsForMonth.add(0, session);
                for (SessionInProgress s : sessionsForMonth) {
                    mSessions.add(s);
                }
                // Swapped arguments give a descending order, newest first; the whole list is
                // re-sorted after each month is appended.
                Collections.sort(mSessions, new Comparator<SessionInProgress>() {
                    @Override
                    public int compare(SessionInProgress t1, SessionInProgress t2) {
                        return t2.completionDate.compareTo(t1.completionDate);
                    }
                });
            }
        }
    }

    public void initTitle() {
        this.setTitle(String.format("%s / %s", this.getString(R.string.history), this.getString(R.string.stats)));
    }

    private void initNoValues() {
        boolean showing = false;
        // Header rows count too, so the message shows only when no entries were produced at all;
        // INVISIBLE keeps the view's layout space.
        boolean hasValues = mLstHistory.getAdapter().getCount() > 0;
        if (!hasValues) {
            showing = true;
        }
        findViewById(R.id.history_no_workouts).setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
    }

    public void initAdapter() {
        mAdapter = new HistoryAdapter(this, R.layout.item_history_list, mLogic, mSessions);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onClick(int position) {
                SessionInProgress session = mSessions.get(position);
                // Header rows have id -1 and ignore clicks.
                if (session.id >= 0) {
                    mLogic.clearHistoryForSession(session);
                    // Rebuilding the list, then the adapter, then the empty view keeps all three
                    // consistent after the deletion.
                    initSessions();
                    initAdapter();
                    initNoValues();
                }
            }});
        mLstHistory.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores 2, the same menu index passed to initNavigationDrawer in onCreate.
        mAppPreferences.putInt("selected_menu_item", 2);
        this.initSessions();
        this.initAdapter();
        this.initNoValues();
    }

    @Override
    protected boolean needInitPurchaseManager() {
        return true;
    }
}
