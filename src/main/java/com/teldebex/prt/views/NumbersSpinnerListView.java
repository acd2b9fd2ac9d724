/*
 * A one-row-tall vertical ListView that acts as a number spinner. It holds a list of consecutive
 * integers built from a from/to range, which is read from XML or set through setRange and shown by
 * a CustomFontArrayAdapter that shares the same list. The first measure pass records the height of
 * one row, and later passes force the view to exactly that height. Scroll events are passed to
 * every registered listener, including the view itself, which snaps to the nearest whole row once
 * scrolling stops. A selection requested before the first measure is stored and applied on a later
 * pass.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teldebex.prt.R;
import com.teldebex.prt.adapters.CustomFontArrayAdapter;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NumbersSpinnerListView extends ListView
        implements AbsListView.OnScrollListener {

    /**
     * Passed to setFriction in init; a higher friction makes flings slow down sooner, so a fling
     * crosses fewer numbers.
     */
    public static final float DEFAULT_FRICTION = 0.25f;

    /**
     * Backing list that the adapter was built on; refreshRange refills it in place, so the adapter
     * sees the change after notifyDataSetChanged.
     */
    private List<Integer> mNumbers;

    private int mRowHeight;
    /**
     * False until the first onMeasure has recorded mRowHeight; until then setSelection only stores
     * its position.
     */
    private boolean mIsMeasured;

    private int mFrom;
    private int mTo;

    private Typeface mTypeface;

    private CustomFontArrayAdapter mAdapter;
    /**
     * True when fewer than two rows are visible, meaning the single-row view sits exactly on one
     * number and needs no snapping.
     */
    private boolean mIsCertainPosition;
    private List<OnScrollListener> mScrollListeners;

    private boolean mPendingSetSelection;
    private int mPendingSelectionPosition;

    public NumbersSpinnerListView(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public NumbersSpinnerListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public NumbersSpinnerListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public NumbersSpinnerListView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Initialize all class variables.
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        // The collections must exist before the listener setup below, because addOnScrollListener
        // and the dispatcher both use mScrollListeners.
        mNumbers = new ArrayList<>();
        mIsMeasured = false;
        mIsCertainPosition = true;
        mScrollListeners = new ArrayList<>();
        mPendingSetSelection = false;
        mPendingSelectionPosition = -1;

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        setSelector(android.R.color.transparent);

        setFriction(DEFAULT_FRICTION);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumbersSpinnerListView, defStyle, 0);
            // Styleable index 1 gives the range start, index 2 the range end and index 0 an
            // optional font name; each missing integer becomes 0.
            mFrom = a.getInt(1, 0);
            mTo = a.getInt(2, 0);
            final String fontName = a.getString(0);
            if (!StringUtils.isNullOrEmpty(fontName)) {
                mTypeface = FontHelper.getTypeface(fontName);
            }
            a.recycle();
        }

        // The list is filled before the adapter is built, so the first getView(0) in onMeasure
        // always finds at least one item.
        refreshRange();
        mAdapter = new CustomFontArrayAdapter(context, R.layout.item_custom_numberpicker, mNumbers);
        if (mTypeface != null) {
            setTypeface(mTypeface);
        }
        setAdapter(mAdapter);

        // ListView keeps only one scroll listener, so this single dispatcher fans each event out
        // to every listener in mScrollListeners.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                for (final OnScrollListener l : mScrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                for (final OnScrollListener l : mScrollListeners) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // Registers the view itself through the dispatcher, so its snapping logic runs alongside
        // any outside listeners.
        addOnScrollListener(this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAdapter == null) {
            return;
        }

        // After the first pass, the measured height is forced to one row. If it is already
        // mRowHeight, nothing is measured again, which ends the re-measure that measure() below
        // would otherwise repeat.
        if (mIsMeasured) {
            boolean needMeasure = true;
            if (getMeasuredHeight() == mRowHeight) {
                needMeasure = false;
            }

            int newHeight = heightMeasureSpec;
            if (needMeasure) {
                newHeight = MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY);
            }
            if (needMeasure) {
                measure(widthMeasureSpec, newHeight);
            }
            // The position was stored while unmeasured. It is applied here and then cleared, so it
            // runs only once.
            if (mPendingSetSelection) {
                super.setSelection(mPendingSelectionPosition);
                mPendingSelectionPosition = -1;
                mPendingSetSelection = false;
            }
        } else {
            mIsMeasured = true;

            // Measure Row Height
            mRowHeight = 0;
            // The first pass measures row 0 with no constraints to get the row height. The view
            // keeps whatever height the parent gave it until the next pass.
            final View childView = mAdapter.getView(0, null, this);
            childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            mRowHeight = childView.getMeasuredHeight();
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Snaps only when the list has come to rest between two rows.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mIsCertainPosition) {
            scrollToClosestPosition();
        }
    }

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The view is one row tall, so two or more visible rows means it is stopped part-way
        // between numbers.
        mIsCertainPosition = visibleItemCount >= 2 ? false : true;
    }

    /**
     * Calls made before the first measure are deferred, because the row height is unknown until
     * then.
     */
    @Override
    public void setSelection(final int position) {
        if (mIsMeasured) {
            super.setSelection(position);
        } else {
            mPendingSetSelection = true;
            mPendingSelectionPosition = position;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // While a finger is down, the parent is stopped from taking over the gesture, so vertical
        // drags scroll the spinner and not an enclosing scroll container.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Rebuilds the shared list and notifies the adapter. For example, setRange(1, 3) shows 1, 2,
     * 3.
     */
    public void setRange(final int from, final int to) {
        mFrom = from;
        mTo = to;
        refreshRange();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Set the typeface to use for displaying numbers.
     *
     * @param typeface the Typeface to use.
     */
    public void setTypeface(final Typeface typeface) {
        mAdapter.setTypeface(typeface);
    }

    /**
     * Ignores a listener that is already registered, so it never gets the same event twice.
     */
    public void addOnScrollListener(final OnScrollListener listener) {
        if (!mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    /**
     * Returns the selected value.
     *
     * @return the selected number.
     */
    public int getValue() {
        if (mIsMeasured) {
            return (int) getAdapter().getItem(getFirstVisiblePosition());
        } else {
            return (int) getAdapter().getItem((mPendingSelectionPosition));
        }
    }

    public void setMinSigns(final int minSigns) {
        if (mAdapter != null) {
            mAdapter.setMinSigns(minSigns);
        }
    }

    /**
     * Snaps to the first visible row, or to the next one if less than half
     * of the first row is visible.
     */
    private void scrollToClosestPosition() {
        // getChildVisibleRect clips the first row's rectangle to this list. For example, with a
        // 100 px row of which 30 px still show, 30 is less than 50, so it scrolls to the next row;
        // 60 px showing keeps the current row.
        final View firstChild = getChildAt(0);
        final Rect visibleRect = new Rect(0, 0, firstChild.getWidth(), firstChild.getHeight());
        getChildVisibleRect(firstChild, visibleRect, null);

        final int firstChildHeightToBeVisible = Math.abs(visibleRect.height());
        final int firstChildHeight = firstChild.getHeight();

        if (firstChildHeightToBeVisible < (firstChildHeight / 2d)) {
            smoothScrollToPosition(getFirstVisiblePosition() + 1);
        } else {
            smoothScrollToPosition(getFirstVisiblePosition());
        }
    }

    /**
     * Refreshes the numbers range.
     */
    private void refreshRange() {
        mNumbers.clear();

        if (mFrom < mTo) {
            for (int i = mFrom; i <= mTo; i++) {
                mNumbers.add(i);
            }
        } else {
            for (int i = mFrom; i >= mTo; i--) {
                mNumbers.add(i);
            }
        }
    }
}
