/*
 * Builds the workout history list. Rows with a negative id are month-and-year headers; the rest
 * are completed workouts showing day, weekday, program, training day and distance. getView
 * inflates a fresh row each time and stores its views in the shared mHolder field, and initFonts,
 * initValues, initSwipeLayout and initAnimations all read that field, so they act on the row only
 * when called right after getView fills it. Tapping a workout row opens the indoor or outdoor
 * post-workout screen. Swiping a row reveals a bottom view, and a tap on it goes to the item click
 * listener with the row position.
 */
package com.teldebex.prt.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.OnItemClickListener;
import com.teldebex.prt.managers.HistoryManager;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;
import com.teldebex.prt.utils.UnitsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String TAG = "HistoryAdapter";

    /**
     * Kept by reference from the constructor, so getCount and getView read the caller's list.
     */
    private List<SessionInProgress> mSessions = new ArrayList<SessionInProgress>();
    private HistoryManager mLogic;
    private Activity mActivity;
    private PrtDbAdapter mPrtDbAdapter;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    /**
     * Holds the views of the row most recently built in getView, which the init methods work on.
     */
    private ViewHolder mHolder;
    /**
     * Stays false until the delayed Runnable sets it; getView runs row animations only while it is
     * false.
     */
    private boolean mIsShowAnimation;
    /**
     * True from the start of any swipe open until a swipe close finishes, shared across all rows.
     * onClick opens nothing while it is set.
     */
    private boolean mIsOpenDelete;
    private boolean mIsOpenSwipeLayout;

    public static final int POST_WORKOUT_REQUEST_CODE = 1;

    public HistoryAdapter(Activity context, int programId, HistoryManager logic, List<SessionInProgress> sessions) {
        mActivity = context;
        mLogic = logic;
        mSessions = sessions;
        mPrtDbAdapter = new PrtDbAdapter(mActivity);

        mInflater = (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Animate list items only during the first two seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsShowAnimation = true;
            }
        }, 2000);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public SessionInProgress getItem(int position) {
        return mSessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mSessions.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a newly inflated view are made on every call and convertView is never
        // reused, so each row gets its own listeners and tag.
        mHolder = new ViewHolder();
        View v;
        SessionInProgress session = mSessions.get(position);
        // A negative id marks a month header row and picks the title layout; other rows use the
        // workout layout. Views missing from the chosen layout come back null from findViewById,
        // which the init methods check for.
        if (session.id < 0) {
            v = mInflater.inflate(R.layout.item_history_list_title, parent, false);
        } else {
            v = mInflater.inflate(R.layout.item_history_list, parent, false);
        }
        mHolder.id = session.id;
        mHolder.isJustRun = session.isJustRun;
        mHolder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe_layout);
        mHolder.bottomWrapper = (FrameLayout) v.findViewById(R.id.bottom_wrapper);
        mHolder.dateLayout = (LinearLayout) v.findViewById(R.id.date_program_layout);
        mHolder.historyLayout = (RelativeLayout) v.findViewById(R.id.history_layout);
        mHolder.txtMonth = (TextView) v.findViewById(R.id.txt_month);
        mHolder.txtYear = (TextView) v.findViewById(R.id.txt_year);
        mHolder.txtDay = (TextView) v.findViewById(R.id.txt_day);
        mHolder.txtWeekday = (TextView) v.findViewById(R.id.txt_weekday);
        mHolder.txtProgram = (TextView) v.findViewById(R.id.txt_program);
        mHolder.txtTrainingDay = (TextView) v.findViewById(R.id.txt_training_day);
        mHolder.txtDistance = (TextView) v.findViewById(R.id.txt_distance);
        mHolder.txtDistanceUnit = (TextView) v.findViewById(R.id.txt_distance_unit);
        v.setTag(mHolder);

        // Only workout rows respond to taps; onClick reads the holder back from the view's tag.
        if (session.id >= 0) {
            v.setOnClickListener(this);
        }

        initFonts();
        initValues(position);
        initSwipeLayout(position);

        if (!mIsShowAnimation) {
            initAnimations(position);
        }

        return v;
    }

    public void initAnimations(int position) {
        PrtBaseActivity.alphaAnimateListElements(position, mHolder.dateLayout, mHolder.historyLayout);
    }

    public void initSwipeLayout(final int position) {
        // Runs only when the inflated layout contains both the swipe layout and its bottom view.
        if (mHolder.bottomWrapper != null && mHolder.swipeLayout != null) {
            mHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Registers bottomWrapper as the view revealed at the left edge, laid beneath the row
            // in LayDown mode.
            mHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, mHolder.bottomWrapper);
            mHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    mIsOpenDelete = true;
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    mIsOpenDelete = true;
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    mIsOpenDelete = false;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            mHolder.bottomWrapper.setTag(position);
            // The listener receives the position captured here, since each view is built for one
            // position and never reused.
            mHolder.bottomWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
        }
    }

    public void initValues(int position) {
        SessionInProgress session = mSessions.get(position);
        if (session.id < 0) {
            if (mHolder.txtMonth == null) return;
            String month, year;
            Locale locale = mActivity.getResources().getConfiguration().locale;
            // LLLL gives the standalone month name in the configuration's locale; it is uppercased
            // below and shown with the four-digit year.
            SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL", locale);
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", locale);
            month = monthFormat.format(session.completionDate).toUpperCase();
            year = yearFormat.format(session.completionDate);
            mHolder.txtMonth.setText(month);
            mHolder.txtYear.setText(year);

        } else {
            if (mHolder.txtDay == null) return;
            String completionDate, dayOfTheWeek, trainingDay, programName, distance, unit;
            // A row with no matching training session is treated as a just-run session. Its
            // program name becomes the just-run label and its week/day line is hidden.
            Session trainingSession = mPrtDbAdapter.getSession(session.sessionId);
            boolean justRun = trainingSession == null;
            completionDate = new SimpleDateFormat("dd", mActivity.getResources().getConfiguration().locale).format(session.completionDate);
            dayOfTheWeek = new SimpleDateFormat("EEE", mActivity.getResources().getConfiguration().locale).format(session.completionDate).toUpperCase();
            programName = justRun ? mActivity.getString(R.string.just_run) : UnitsUtils.programTypeToName(session.programId, mActivity);
            // Joins the localized week label, week number, day label and day number with single
            // spaces.
            trainingDay = justRun ? " " : String.format("%s %d %s %d", mActivity.getString(R.string.week), trainingSession.week, mActivity.getString(R.string.day), trainingSession.day);
            // The distance is turned into a string and formatted by UnitsUtils for stat type 0.
            // Any comma decimal separator is swapped for a dot, so 5,25 shows as 5.25.
            distance = UnitsUtils.stringForStatValue(session.distance + "", 0).replace(",", ".");
            unit = UnitsUtils.unitStringForStatType(0);

            mHolder.txtDay.setText(completionDate);
            mHolder.txtWeekday.setText(dayOfTheWeek);
            mHolder.txtDistance.setText(distance);
            mHolder.txtDistanceUnit.setText(unit);
            mHolder.txtProgram.setText(programName);
            // Just-run rows hide the training-day line instead of showing the blank placeholder
            // text.
            if (justRun) {
                mHolder.txtTrainingDay.setVisibility(View.GONE);
            } else {
                mHolder.txtTrainingDay.setText(trainingDay);
            }
        }
    }

    public void initFonts() {
        // Oswald is used for month, year, day and distance, and Roboto for the labels. Each view
        // is null-checked because it may be absent from the inflated layout.
        Typeface oswaldTypeface = FontHelper.getTypeface(R.string.font_oswald_regular);
        Typeface robotoTypeface = FontHelper.getTypeface(R.string.font_roboto_regular);
        if (mHolder.txtMonth != null)
            mHolder.txtMonth.setTypeface(oswaldTypeface);
        if (mHolder.txtYear != null)
            mHolder.txtYear.setTypeface(oswaldTypeface);
        if (mHolder.txtDay != null)
            mHolder.txtDay.setTypeface(oswaldTypeface);
        if (mHolder.txtWeekday != null)
            mHolder.txtWeekday.setTypeface(robotoTypeface);
        if (mHolder.txtProgram != null)
            mHolder.txtProgram.setTypeface(robotoTypeface);
        if (mHolder.txtTrainingDay != null)
            mHolder.txtTrainingDay.setTypeface(robotoTypeface);
        if (mHolder.txtDistance != null)
            mHolder.txtDistance.setTypeface(oswaldTypeface);
        if (mHolder.txtDistanceUnit != null)
            mHolder.txtDistanceUnit.setTypeface(robotoTypeface);
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Views without a holder and header rows are ignored.
        if (holder != null && holder.id >= 0) {
            boolean justRun = holder.isJustRun;
            SessionInProgress session;
            // isJustRun, copied from the list item, picks which database lookup the id goes
            // through.
            if (justRun) {
                session = mPrtDbAdapter.getJustRunSession(holder.id);
            } else {
                session = mPrtDbAdapter.getSessionInProgress(holder.id);
            }
            if (session != null) {
                // No screen opens while a swipe is in progress or a row is open.
                if (!mIsOpenDelete) {
                    Intent intent = null;
                    int workoutId, justRunId;
                    // Location 0 opens the indoor post-workout screen, and any other value opens
                    // the outdoor one. The id goes into exactly one of the two id arguments and
                    // the other gets -1: a just-run session with id 7 passes -1 and 7, and a
                    // workout with id 7 passes 7 and -1.
                    if (session.location == 0) {
                        workoutId = justRun ? -1 : holder.id;
                        justRunId = justRun ? holder.id : -1;
                        intent = PostWorkoutIndoorActivity.createIntent(mActivity, workoutId, justRunId, true);
                    } else {
                        workoutId = justRun ? -1 : holder.id;
                        justRunId = justRun ? holder.id : -1;
                        intent = PostWorkoutOutdoorActivity.createIntent(mActivity, workoutId, justRunId, true);
                    }
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Row state: the id and just-run flag used by onClick, plus the row's child views, which are
     * null where the layout lacks them.
     */
    private class ViewHolder {
        public int id;
        public boolean isJustRun;
        public SwipeLayout swipeLayout;
        public FrameLayout bottomWrapper;
        public LinearLayout dateLayout;
        public RelativeLayout historyLayout;
        public TextView txtMonth;
        public TextView txtYear;
        public TextView txtDay;
        public TextView txtWeekday;
        public TextView txtProgram;
        public TextView txtTrainingDay;
        public TextView txtDistance;
        public TextView txtDistanceUnit;
    }
}
