// Small stand-in for com.daimajia.swipe.SwipeLayout (a swipe-to-reveal list row layout that no
// repository serves). Only what adapters/HistoryAdapter calls, written from those calls: the last
// child is the surface; dragging it sideways reveals the bottom view given to addDrag, which stays
// laid down in place beneath it, and the listeners hear each step.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * LayDown: the bottom view keeps its place and the surface slides off it.
     */
    public enum ShowMode {
        LayDown
    }

    /**
     * Left: the bottom view lies at the left edge and the surface is dragged to the right.
     */
    public enum DragEdge {
        Left
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final long SETTLE_DURATION_MS = 200;

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private View mBottomView;
    /**
     * How far the surface is moved from its place: 0 closed, the bottom view's width open.
     */
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private int mDragStartOffset;
    private boolean mIsDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mSettleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * LayDown is the only mode here and the way this layout always works.
     */
    public void setShowMode(ShowMode mode) {
    }

    /**
     * The bottom view is hidden while the row is closed, so it takes no taps through the surface.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        mBottomView = child;
        mBottomView.setVisibility(mOffset == 0 ? INVISIBLE : VISIBLE);
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private int getOpenOffset() {
        return mBottomView.getWidth();
    }

    private boolean canDrag() {
        return mBottomView != null && getChildCount() > 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Taps go on to the children; a sideways move past the touch slop becomes a drag of the
     * surface, and the list may no longer take the gesture for a scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && checkDragStart(ev)) {
                    // A drag is no tap: the press this view may have started is cancelled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mIsDragging) {
                    int offset = mDragStartOffset + (int) (ev.getX() - mDownX);
                    setOffset(Math.max(0, Math.min(getOpenOffset(), offset)));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    onRelease();
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragStartOffset = mOffset;
        mIsDragging = false;
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mIsDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mIsDragging = true;
            // The drag goes on from here, so the surface does not jump by the slop.
            mDownX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mIsDragging;
    }

    /**
     * Opens on a fling to the right or when dragged past half way without a fling to the left;
     * closes otherwise.
     */
    private void onRelease() {
        mVelocityTracker.computeCurrentVelocity(1000);
        float xvel = mVelocityTracker.getXVelocity();
        float yvel = mVelocityTracker.getYVelocity();
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        boolean open = xvel > mMinFlingVelocity
                || (xvel >= -mMinFlingVelocity && mOffset > getOpenOffset() / 2);
        settleTo(open ? getOpenOffset() : 0);
    }

    private void settleTo(int target) {
        mSettleAnimator = ValueAnimator.ofInt(mOffset, target);
        mSettleAnimator.setDuration(SETTLE_DURATION_MS);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mSettleAnimator.start();
    }

    /**
     * Moves the surface and tells the listeners: leaving closed starts opening, leaving open
     * starts closing, reaching either end opens or closes.
     */
    private void setOffset(int offset) {
        if (offset == mOffset) {
            return;
        }
        int openOffset = getOpenOffset();
        List<SwipeListener> listeners = new ArrayList<>(mSwipeListeners);
        if (mOffset == 0) {
            for (SwipeListener listener : listeners) {
                listener.onStartOpen(this);
            }
        } else if (mOffset == openOffset) {
            for (SwipeListener listener : listeners) {
                listener.onStartClose(this);
            }
        }
        mOffset = offset;
        View surface = getSurfaceView();
        surface.setTranslationX(offset);
        mBottomView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, surface.getLeft() + offset, surface.getTop());
        }
        if (offset == openOffset) {
            for (SwipeListener listener : listeners) {
                listener.onOpen(this);
            }
        } else if (offset == 0) {
            for (SwipeListener listener : listeners) {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
