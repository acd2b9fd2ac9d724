/*
 * Keeps any number of secondary ViewPagers in step with one main pager. The main pager's
 * scroll-state and pixel-offset callbacks become fake drags on each secondary, scaled by width.
 * When scrolling goes idle, every secondary is snapped to the main pager's item. Secondaries get a
 * touch listener that consumes every event, so they move only through this controller; the main
 * pager can be locked the same way, and optional left and right buttons page it and hide at either
 * end. Client page listeners are kept here rather than on the pager and are relayed by a second
 * listener registered after the controlling one.
 */
package com.teldebex.prt.tools;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller class that makes possible to use the main viewpager, and control
 * changing the other viewpagers which is synchronized with the main one in case of scrolling.
 * All swipes will be disabled on these, but at page flipping, they will scroll too.
 */

public class ViewPagersController {

    private ViewPager mMainPager;
    private List<ViewPager> mSecondaryPagers = new ArrayList<>();
    /**
     * Tracks whether the main pager currently has the touch-consuming listener; it starts true
     * because the constructor attaches none.
     */
    private boolean mIsSwipeEnabled = true;
    private List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    private View mLeftButton, mRightButton;
    /**
     * True only while every secondary accepted beginFakeDrag; it is cleared on settling or when
     * any secondary refuses.
     */
    private boolean mIsFakeDragging;

    public ViewPagersController(ViewPager mainPager) {
        mMainPager = mainPager;
        // Controller has to be the primary, so it has to be added first
        mMainPager.addOnPageChangeListener(createControllingOnPageChangeListener());
        // Every other listener has to be added after the controller:
        mMainPager.addOnPageChangeListener(createNotifyOnPageChangeListener());
    }

    public void setLeftButton(View leftButton) {
        mLeftButton = leftButton;
        if(leftButton != null) {
            refreshLeftArrowVisibility();
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click during a user swipe is dropped so the pagers are not moved by a drag
                    // and a page change at once.
                    if(mIsFakeDragging) return;
                    pageLeft();
                }
            });
        }
    }

    public void setRightButton(View rightButton) {
        mRightButton = rightButton;
        if(rightButton != null) {
            refreshRightArrowVisibility();
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIsFakeDragging) return;
                    pageRight();
                }
            });
        }
    }

    /**
     * Moves the main pager and all secondaries back one page, and does nothing at item 0. Only the
     * left arrow is refreshed here; the right arrow is refreshed by onPageSelected in the
     * controlling listener when the item changes.
     */
    public void pageLeft() {
        int currentItem = mMainPager.getCurrentItem();
        if(currentItem < 1)
            return;

        --currentItem;
        mMainPager.setCurrentItem(currentItem);
        setCurrentItemOnSecondaries(currentItem);
        refreshLeftArrowVisibility();
    }

    public void pageRight() {
        int currentItem = mMainPager.getCurrentItem();
        // The adapter must be set before paging; with 5 pages the last index is 4, so at item 4
        // nothing happens.
        if(currentItem == (mMainPager.getAdapter().getCount() - 1))
            return;

        ++currentItem;
        mMainPager.setCurrentItem(currentItem);
        setCurrentItemOnSecondaries(currentItem);
        refreshRightArrowVisibility();
    }

    /**
     * Disabling installs a listener that consumes all touches. Enabling passes null, which also
     * drops any other touch listener set on the main pager.
     */
    public void setIsSwipeEnabled(boolean isSwipeEnabled) {
        if(mIsSwipeEnabled == isSwipeEnabled)
            return;
        mIsSwipeEnabled = isSwipeEnabled;
        if(isSwipeEnabled)
            mMainPager.setOnTouchListener(null);
        else
            mMainPager.setOnTouchListener(createEmptyOnTouchListener());
    }

    public void addSecondaryPager(ViewPager secondaryPager) {
        // Duplicates are skipped so one pager is not dragged twice per scroll step. An added pager
        // is not moved to the main pager's item until the next idle state or paging call.
        if(!mSecondaryPagers.contains(secondaryPager)) {
            secondaryPager.setOnTouchListener(createEmptyOnTouchListener());
            mSecondaryPagers.add(secondaryPager);
        }
    }

    /**
     * These listeners are not registered on the ViewPager; the notify listener calls them, and the
     * duplicate check gives each one callback per event.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if(!mPageChangeListeners.contains(onPageChangeListener))
            mPageChangeListeners.add(onPageChangeListener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if(mPageChangeListeners.contains(onPageChangeListener))
            mPageChangeListeners.remove(onPageChangeListener);
    }

    public ViewPager getMainPager() {
        return mMainPager;
    }

    /**
     * May jump any distance, so both arrows are refreshed rather than one.
     */
    public void setCurrentItem(int position) {
        mMainPager.setCurrentItem(position);
        setCurrentItemOnSecondaries(position);
        refreshArrowsVisibility();
    }

    private View.OnTouchListener createEmptyOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true stops the view's own touch handling, so the pager never sees a
                // swipe.
                return true;
            }
        };
    }

    /**
     * Turns absolute per-frame offsets of the main pager into pixel deltas for the secondaries.
     */
    private ViewPager.SimpleOnPageChangeListener createControllingOnPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {

            // Null means no baseline has been recorded for the current scroll.
            private Integer mOldPositionOffsetPixels;
            private int oldPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first callback of a scroll only records the baseline, because a delta needs
                // two samples.
                if(mOldPositionOffsetPixels == null) {
                    mOldPositionOffsetPixels = positionOffsetPixels;
                    return;
                }
                // When the page index changes and the offset drops to 0, the delta is skipped.
                // Swiping from page 0 to 1 on a 1080 px pager reports offsets up to about 1079 and
                // then 0 at position 1, which would otherwise drag the secondaries 1079 px
                // backwards.
                if(position != oldPosition && positionOffsetPixels == 0)
                    return;
                // Offsets grow as content moves toward the next page, while a positive fakeDragBy
                // moves toward the previous one, hence the negation: 100 then 130 gives
                // fakeDragBy(-30).
                float offset = positionOffsetPixels - mOldPositionOffsetPixels;
                fakeDragBy(-offset);
                mOldPositionOffsetPixels = positionOffsetPixels;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging starts the fake drags and settling ends them so each secondary settles
                // on its own. Idle resets the baseline and snaps every secondary to the main
                // pager's exact item.
                if(state == ViewPager.SCROLL_STATE_DRAGGING) {
                    beginFakeDrag();
                }else if(state == ViewPager.SCROLL_STATE_SETTLING) {
                    endFakeDrag();
                }else if(state == ViewPager.SCROLL_STATE_IDLE) {
                    oldPosition = mMainPager.getCurrentItem();
                    mOldPositionOffsetPixels = null;
                    setCurrentItemOnSecondaries(mMainPager.getCurrentItem());
                    refreshArrowsVisibility();
                }
            }

            @Override
            public void onPageSelected(int position) {
                refreshArrowsVisibility();
            }
        };
    }

    /**
     * Forwards every callback in registration order. Listeners must not add or remove themselves
     * from inside a callback, because the list is iterated directly.
     */
    private ViewPager.OnPageChangeListener createNotifyOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for(ViewPager.OnPageChangeListener listener : mPageChangeListeners)
                   listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                for(ViewPager.OnPageChangeListener listener : mPageChangeListeners)
                    listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for(ViewPager.OnPageChangeListener listener : mPageChangeListeners)
                    listener.onPageScrollStateChanged(state);
            }
        };
    }

    private void beginFakeDrag() {
        mIsFakeDragging = true;
        // The non-short-circuit & asks every secondary even after one refuses. With pagers
        // answering true and then false, the result is false and endFakeDrag ends the one that did
        // start. With no secondaries, the flag stays true.
        for(ViewPager pager : mSecondaryPagers)
            mIsFakeDragging = mIsFakeDragging & pager.beginFakeDrag();
        if(!mIsFakeDragging)
            endFakeDrag();
    }

    private void endFakeDrag() {
        for(ViewPager pager : mSecondaryPagers) {
            // ViewPager.endFakeDrag throws when no fake drag is in progress, so only the pagers
            // that started one are ended.
            if(pager.isFakeDragging()) {
                pager.endFakeDrag();
            }
        }
        mIsFakeDragging = false;
    }

    private void fakeDragBy(float offsetPixels) {
        if(!mIsFakeDragging) return;
        for(ViewPager pager : mSecondaryPagers) {
            // Scales by the width ratio so each secondary moves the same fraction of a page: with
            // a 1080 px main pager, a 540 px secondary and -30 px, it drags -15 px.
            float modifiedOffset = (((float)pager.getWidth()) / (float)mMainPager.getWidth()) * offsetPixels;
            pager.fakeDragBy(modifiedOffset);
        }
    }

    private void setCurrentItemOnSecondaries(int position) {
        // Uses smooth scrolling, so secondaries animate to the page rather than jumping.
        for(ViewPager pager : mSecondaryPagers)
            pager.setCurrentItem(position, true);
    }

    private void refreshArrowsVisibility() {
        refreshLeftArrowVisibility();
        refreshRightArrowVisibility();
    }

    private void refreshLeftArrowVisibility() {
        if(mLeftButton == null) return;
        // INVISIBLE keeps the arrow's layout space, so hiding it does not shift other views.
        if(mMainPager.getCurrentItem() == 0)
            mLeftButton.setVisibility(View.INVISIBLE);
        else
            mLeftButton.setVisibility(View.VISIBLE);
    }

    private void refreshRightArrowVisibility() {
        if(mRightButton == null) return;
        // Needs an adapter just as pageRight does.
        if(mMainPager.getCurrentItem() == (mMainPager.getAdapter().getCount() - 1))
            mRightButton.setVisibility(View.INVISIBLE);
        else
            mRightButton.setVisibility(View.VISIBLE);
    }
}
