/*
 * Base for pager adapters that show one view page per training session of a program. The
 * constructor loads the program's sessions and purchase flag from the database through init(), and
 * subclasses build each page in instantiateItem. Page numbers and session ids map to each other
 * through the loaded session list.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Session;

import java.util.List;

public abstract class BaseTrainingDataAdapter extends PagerAdapter {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected final PrtDbAdapter mDbAdapter;

    protected List<Session> mSessions;

    protected int mProgramId;
    protected boolean mIsProgramPurchased;

    public static final int NOT_FOUND = -1;

    public BaseTrainingDataAdapter(Context context, PrtDbAdapter dbAdapter, int programId) {
        mDbAdapter = dbAdapter;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mProgramId = programId;

        // Because this runs inside the constructor, an overriding init() runs before the
        // subclass's own field initializers.
        init();
    }

    protected void init() {
        mSessions = mDbAdapter.getSessionsForProgram(mProgramId);
        mIsProgramPurchased = mDbAdapter.isProgramPurchased(mProgramId);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are plain views. instantiateItem must add its view to the container and return
        // that same view, which isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mSessions.size();
    }

    public boolean isProgramPurchased() {
        return mIsProgramPurchased;
    }

    public int getSessionIdByPageNumber(int page) {
        return mSessions.get(page).id;
    }

    /**
     * Scans in order and returns the first matching index. For ids [12, 15, 20], looking up 15
     * gives 1 and looking up 30 gives NOT_FOUND.
     */
    public int getPageNumberBySessionId(int sessionId) {
        for (int i = 0; i < mSessions.size(); i++) {
            if (mSessions.get(i).id == sessionId) {
                return i;
            }
        }

        return NOT_FOUND;
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
