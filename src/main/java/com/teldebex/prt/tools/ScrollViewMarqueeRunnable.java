/*
 * Scrolls a horizontal scroll view back and forth one pixel at a time on a 30 ms loop, and
 * reverses whenever a step produces no scroll change. It consumes touches, so the user cannot
 * scroll the view by hand. start begins the loop, and finish stops it and detaches both listeners.
 */
package com.teldebex.prt.tools;

import android.view.MotionEvent;
import android.view.View;

import com.teldebex.prt.listeners.ScrollChangedListener;
import com.teldebex.prt.views.ObservableHorizontalScrollView;

public class ScrollViewMarqueeRunnable implements Runnable, ScrollChangedListener, View.OnTouchListener{

	private ObservableHorizontalScrollView mScrollView;
	private boolean mDirection = true;
	private boolean mIsScrolling = true;
	
	public ScrollViewMarqueeRunnable(ObservableHorizontalScrollView scrollView)
	{
		mScrollView = scrollView;
		mScrollView.addScrollChangedListener(this);
		mScrollView.setOnTouchListener(this);
	}
	
	@Override
	public void run() {
		// The flag is cleared before each step and set again by OnScrollChanged. If it is still
		// false on the next tick, the view did not move, as at an end, so the direction flips.
		if( mIsScrolling)
		{
			int direction = mDirection ? 1 : -1;
			mIsScrolling = false;
			mScrollView.smoothScrollBy(direction, 0);
		}
		else
		{
			mDirection = !mDirection;	// invert mDirection
			mIsScrolling = true;
		}
		
		mScrollView.postDelayed(this, 30);
	}
	
	@Override
	public void OnScrollChanged(int l, int t, int oldl, int oldt) {
		mIsScrolling = true;
	}
	

	public void start()
	{
		// Removing pending posts first keeps repeated start calls from running two loops.
		mScrollView.removeCallbacks(this);
		mScrollView.post(this);
	}
	
	public void finish()
	{
		mScrollView.removeCallbacks(this);
		mScrollView.removeScrollChangedListener(this);
		mScrollView.setOnTouchListener(null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the view.
		return true;
	}
}
