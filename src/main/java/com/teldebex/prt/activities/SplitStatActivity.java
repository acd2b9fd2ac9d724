/*
 * Shows the totals of one recorded session and a list of its splits. The intent names either a
 * session in progress or a just-run session, and the database adapter loads it. If neither lookup
 * yields a session, an empty SessionInProgress is used instead. initValues formats distance,
 * calories, pace and time into strings, sets them on the header views, and keeps them in fields.
 * The same strings and session are then passed to SplitStatAdapter for the list.
 */
package com.teldebex.prt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldebex.prt.R;
import com.teldebex.prt.adapters.SplitStatAdapter;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.utils.UnitsUtils;

public class SplitStatActivity extends PrtBaseActivity {

    private static final String KEY_BY_BUTTON = "byButton";

    private boolean isOpenedByButton;

    private boolean mIsJustRun;

    private String mDistance = "";
    private String mTime = "";
    private String mCalories = "";
    private String mPace = "";

    private TextView mTxtDistance;
    private TextView mTxtDistanceUnit;

    private TextView mTxtTime;
    private TextView mTxtTimeUnit;

    private TextView mTxtCalories;
    private TextView mTxtCaloriesUnit;

    private TextView mTxtPace;
    private TextView mTxtPaceUnit;

    private RecyclerView mListSplits;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private SessionInProgress mSession;

    private PrtDbAdapter mDbAdapter;

    /**
     * Only ids above zero count as set, so pass -1 for the unused one; if both are positive, the
     * session in progress is loaded.
     */
    static public Intent createIntent(Context context, boolean byButton, int sessionId, int justRunId) {

        Intent intent = new Intent(context, SplitStatActivity.class);

        intent.putExtra("sessionInProgressId", sessionId);
        intent.putExtra("justRunSessionId", justRunId);

        intent.putExtra(KEY_BY_BUTTON, byButton);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_stat);

        mDbAdapter = new PrtDbAdapter(this);

        mTxtDistance = (TextView) findViewById(R.id.txt_distance);
        mTxtDistanceUnit = (TextView)findViewById(R.id.txt_distance_unit);

        mTxtTime = (TextView) findViewById(R.id.txt_time);
        mTxtTimeUnit = (TextView)findViewById(R.id.txt_time_unit);

        mTxtPace = (TextView) findViewById(R.id.txt_pace);
        mTxtPaceUnit = (TextView)findViewById(R.id.txt_pace_unit);

        mTxtCalories = (TextView) findViewById(R.id.txt_calories);
        mTxtCaloriesUnit = (TextView)findViewById(R.id.txt_calories_unit);

        mListSplits = (RecyclerView)findViewById(R.id.list_splits);

        // Order matters: initValues needs mSession from initSession, and initAdapter passes the
        // strings that initValues fills in; swapping them would hand the adapter empty strings.
        initSession();
        initValues();
        initAdapter();

        findViewById(R.id.imageview_back).setOnClickListener(view -> finish());
    }

    public void initAdapter() {

        mLayoutManager = new LinearLayoutManager(this);
        mListSplits.setLayoutManager(mLayoutManager);

        mAdapter = new SplitStatAdapter(this, mSession, mDistance, mTime, mCalories, mPace, mIsJustRun);
        mListSplits.setAdapter(mAdapter);
    }

    public void initSession() {
        Intent intent = getIntent();

        if (intent != null) {
            isOpenedByButton = intent.getBooleanExtra(KEY_BY_BUTTON, false);

            int sessionId = intent.getIntExtra("sessionInProgressId", -1);
            int justRunId = intent.getIntExtra("justRunSessionId", -1);

            // A positive sessionId is checked first, so it wins when both ids are positive and
            // mIsJustRun stays false.
            if (sessionId > 0) {
                mIsJustRun = false;
                mSession = mDbAdapter.getSessionInProgress(sessionId);
            } else if (justRunId > 0) {
                mIsJustRun = true;
                mSession = mDbAdapter.getJustRunSession(justRunId);
            }

            // Covers a failed database lookup and the no-id case, so initValues always has a
            // session to format once an intent is present.
            if (mSession == null) {
                mIsJustRun = false;
                mSession = new SessionInProgress();
            }
        }
    }

    public void initValues() {

        boolean isMetricSystemUsed = User.getCurrentUser().getUserProfile().isMetricSystemUsed();

        if (mSession != null) {
            String distUnit = UnitsUtils.unitStringForStatType(this, 0);
            int pacePref = User.getCurrentUser().getUserProfile().pacePreference;
            // A pacePreference of 1 gives "/" plus the km string; any other value gives "/" plus
            // the mi string.
            String paceUnit = String.format("/%s", (pacePref == 1 ? getString(R.string.km) : getString(R.string.mi)));

            mDistance = String.format("%s", UnitsUtils.stringForStatValue(mSession.distance + "", 0));
            // Locales with a comma decimal separator would give e.g. "5,23"; the replace turns it
            // into "5.23".
            mDistance = mDistance.replace(",",".");

            // The int cast truncates toward zero, so 123.9 calories shows as "123".
            mCalories = String.format("%d", (int)(mSession.calories)).replace(",",".");

            mPace = String.format("%s", UnitsUtils.stringForStatValue(mSession.pace + "", 2));
            mPace = mPace.replace(",",".");

            // timer is in milliseconds: at or above 3,600,000 (one hour) three fields are
            // formatted, e.g. 3,725,000; below that only two, e.g. 125,000.
            mTime = StringUtils.timeToStrMillisMinutesRound((mSession.timer >= 1000 * 60 * 60) ? "%02d:%02d:%02d" : "%01d:%02d",
                    mSession.timer);

            mTxtTime.setText(mTime);
            mTxtTimeUnit.setText(R.string.min);
            mTxtDistance.setText(mDistance);
            mTxtDistanceUnit.setText(distUnit);
            mTxtPace.setText(mPace);
            mTxtPaceUnit.setText(paceUnit);
            mTxtCalories.setText(mCalories);
            mTxtCaloriesUnit.setText(R.string.cal);
        }
    }

}
