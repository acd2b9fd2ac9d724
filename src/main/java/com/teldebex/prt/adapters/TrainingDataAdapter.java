/*
 * Pages a training program's sessions, one view per session, plus an extra closing page once the
 * database reports the program completed. Each session page is built in instantiateItem from fresh
 * database queries: completed session ids, purchase state and whether the session is free decide
 * between a locked page and an unlocked one. notifyDataSetChanged re-reads the completed state
 * before the pager recounts pages, and getItemPosition returning POSITION_NONE makes the pager
 * rebuild its pages on each notify. Sessions, the database adapter, the program id and the context
 * come from BaseTrainingDataAdapter.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.LangUtils;

import java.util.List;

public class TrainingDataAdapter extends BaseTrainingDataAdapter {
    private static final String TAG = "TrainingDataAdapter";

    public static final int PROGRAM_COMPLETED_PAGE = -1;

    private boolean mIsProgramCompleted;
    /**
     * Captured once in the constructor and not refreshed on notify; it is both the index of the
     * closing page and the bound used in getSessionIdByPageNumber.
     */
    private int mSessionsCount;

    public TrainingDataAdapter(Context context, PrtDbAdapter dbAdapter, int programId) {
        super(context, dbAdapter, programId);
        // getCount depends on mIsProgramCompleted, so the flag is read from the database at
        // construction.
        refreshCompletedState();
        mSessionsCount = mSessions.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // This index is the extra page that getCount adds when the program is completed.
        if (position == mSessionsCount) {
            LinearLayout item = inflateProgramCompleted(inflater);
            container.addView(item);
            return item;
        }

        Session session = mSessions.get(position);

        // Queried for each page, so a page rebuilt after a notify reflects the current database
        // state.
        List<Integer> completedSessionsId = mDbAdapter.getCompletedSessionsIdsForProgram(mProgramId);
        boolean programPurchased = mDbAdapter.isProgramPurchased(mProgramId);
        boolean completed = completedSessionsId.contains(session.id);
        boolean sessionIsFree = mDbAdapter.isSessionFreeByDefault(session.id);

        // A session is locked only when the program is not purchased and the session is not free
        // by default; completion plays no part in locking.
        boolean isLocked = !programPurchased && !sessionIsFree;

        LinearLayout newItem = isLocked
                ? inflateLocked(inflater, session)
                : inflateUnlocked(inflater, session, completed);

        container.addView(newItem);

        return newItem;
    }

    @Override
    public int getCount() {
        // Adds one page to the base count only while the program is completed.
        return mIsProgramCompleted ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public int getSessionIdByPageNumber(int pageNumber) {
        // Pages at or beyond mSessionsCount, such as the closing page, have no session and yield
        // -1, the same value as PROGRAM_COMPLETED_PAGE.
        return pageNumber < mSessionsCount ? super.getSessionIdByPageNumber(pageNumber) : -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // This must run before super, so that the recount triggered by the base notify sees the
        // updated flag; otherwise the closing page would appear or vanish one notify late.
        refreshCompletedState();
        super.notifyDataSetChanged();
    }

    public void refreshCompletedState() {
        mIsProgramCompleted = mDbAdapter.isProgramCompleted(mProgramId);
    }

    private LinearLayout inflateUnlocked(LayoutInflater inflater, Session session, boolean completed) {
        LinearLayout newItem = (LinearLayout) inflater.inflate(R.layout.item_workout_description_training_data, null);

        TextView durationView = (TextView) newItem.findViewById(R.id.workout_description_training_data_duration);
        TextView descriptionView = (TextView) newItem.findViewById(R.id.workout_description_workout_info);
        TextView dateView = (TextView) newItem.findViewById(R.id.workout_description_date);
        ImageView completedIconView = (ImageView) newItem.findViewById(R.id.workout_description_completed_icon);

        Typeface oswaldFont = FontHelper.getTypeface(R.string.font_oswald_regular);
        Typeface robotoFont = FontHelper.getTypeface(R.string.font_roboto_regular);

        descriptionView.setTypeface(robotoFont);
        dateView.setTypeface(robotoFont);
        durationView.setTypeface(oswaldFont);

        String description = session.description;

        // If the lookup throws Resources.NotFoundException, the raw session.description assigned
        // above is shown instead and the error is logged.
        try {
            description = LangUtils.getLanguageString(session.description);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, session.description);
            e.printStackTrace();
        }

        // The label is the upper-cased week string and week number, a slash, then the upper-cased
        // day string and day number.
        dateView.setText(String.format("%s %d / %s %d", mContext.getString(R.string.week).toUpperCase(), session.week, mContext.getString(R.string.day).toUpperCase(), session.day));
        descriptionView.setText(description);
        completedIconView.setVisibility(completed ? View.VISIBLE : View.GONE);

        String durationString;
        if (completed) {
            durationString = mContext.getResources().getString(R.string.completed).toUpperCase();
        } else {
            // Minutes are rounded to the nearest whole number: 1770 s is 29.5 minutes and shows as
            // 30.
            durationString =
                    String.format("%s %s",String.valueOf(Math.round(session.durationInSeconds / 60.0)),
                            mContext.getString(R.string.minutes));
        }

        durationView.setText(durationString);

        return newItem;
    }

    private LinearLayout inflateLocked(LayoutInflater inflater, Session session) {
        LinearLayout newItem = (LinearLayout) inflater.inflate(R.layout.item_workout_description_training_data_locked, null);

        TextView descriptionView = (TextView) newItem.findViewById(R.id.workout_description_locked_program_name);
        TextView dateView = (TextView) newItem.findViewById(R.id.workout_description_date);

        // The page text is the translated program title, a space, then the program-locked string.
        SpannableString title = new SpannableString(LangUtils.getLanguageString(mDbAdapter.getProgramTitle(mProgramId)));
        SpannableString lockedString = new SpannableString(PrtApplication.getContext().getResources().getString(R.string.program_locked));

        descriptionView.setText(TextUtils.concat(title, " ", lockedString));
        dateView.setText(String.format("%s %d / %s %d", mContext.getString(R.string.week).toUpperCase(), session.week, mContext.getString(R.string.day).toUpperCase(), session.day));

        return newItem;
    }

    private LinearLayout inflateProgramCompleted(LayoutInflater inflater) {
        // Reuses the unlocked session layout and hides its completion icon and duration, so the
        // date and info lines carry the completion messages.
        LinearLayout newItem = (LinearLayout) inflater.inflate(R.layout.item_workout_description_training_data, null);

        newItem.findViewById(R.id.workout_description_completed_icon).setVisibility(View.GONE);
        newItem.findViewById(R.id.workout_description_training_data_duration).setVisibility(View.GONE);

        ((TextView) newItem.findViewById(R.id.workout_description_date)).setText(mContext.getString(R.string.you_have_completed_the_program).toUpperCase());
        ((TextView) newItem.findViewById(R.id.workout_description_workout_info)).setText(mContext.getString(R.string.you_can_reset_the_program_and_start));

        return newItem;
    }
}
