/*
 * Counts whole seconds of a session on a Handler bound to the creating thread's looper. It reports
 * each second, each change of the active tick offset, and the end once the duration is reached.
 * Elapsed time is the gap between a start mark and a stop mark taken from
 * SystemClock.elapsedRealtime. pause freezes the stop mark and resume moves the start mark, so
 * counting continues where it left off. start sets the listener and both marks, so it must come
 * before the others.
 */
package com.teldebex.prt.tools;

import android.os.Handler;
import android.os.SystemClock;

import com.teldebex.prt.model.TickOffset;

import java.util.List;

public class TrainingTimer implements Runnable{
	
	public String TAG = "TrainingTimer";

	private final List<TickOffset> mTickOffsets;
	private final int mDurationInSecond;
	private final long mDelayInMillis;
	
	private boolean mStarting, mRunning, mActivityPause;
	private long mStartTimeInMillis, mStopTimeInMillis;
	private TickOffset mLastTickOffset;
	private OnTrainingTimerListener mListener;
	
    private final Handler mHandler = new Handler();
	
	public TrainingTimer(List<TickOffset> tickOffsets, int durationInSecond, long delayInMills)
	{
		this.mTickOffsets = tickOffsets;
		this.mDurationInSecond = durationInSecond;
		this.mDelayInMillis = delayInMills;
	}
	
	public void onActivityResume()
	{
		mActivityPause = false;
	}
	
	public void onActivityPause()
	{
		mActivityPause = true;
	}
	
	public void start(OnTrainingTimerListener listener)
	{
		mListener = listener;
		mLastTickOffset = null;
		// Equal marks make the elapsed time zero, so resume then sets the start mark to now.
		mStartTimeInMillis = mStopTimeInMillis = SystemClock.elapsedRealtime();
		resume();
		mStarting = true;
	}
	
	public void stop()
	{
		pause();
		mStarting = false;
	}
	
	public void pause()
	{
		if( mRunning )
		{
			mStopTimeInMillis = SystemClock.elapsedRealtime();
            // The stop mark is snapped to a whole second, so pausing at 12.7 s freezes the time at
            // exactly 12 s and resuming continues from there.
            mStopTimeInMillis = mStartTimeInMillis + getTimeInSecond()*1000;
	        mRunning = false;
            mHandler.removeCallbacks(this);
		}
	}
	
	public void resume()
	{
		if( !mRunning )
		{
			// Subtracting the frozen elapsed time keeps it: resuming 12 s in at time T gives a
			// start mark of T − 12000.
			mStartTimeInMillis  = SystemClock.elapsedRealtime() - getTimeInMillis();
            mRunning = true;
            mHandler.post(this);
		}
	}
	
	public boolean isRunning()
	{
		return mRunning;
	}
	
	public boolean isStarting()
	{
		return mStarting;
	}
	
	public void shiftTime(int seconds)
	{
		// Moving the start mark back adds elapsed time. When the timer is running, the run call
		// reports the new time at once. When it is paused, run does nothing, but the stop mark
		// stays fixed, so reads still show the shifted value.
		mStartTimeInMillis -= seconds * 1000;
		run();
	}

	public void setTimeInSec(int seconds)
	{
		// For example, at 10 s, setTimeInSec(25) shifts the time by 15.
		shiftTime(seconds - getTimeInSecond());
	}
	
	@Override
	public void run() {
        // Clearing pending posts first means a direct call from shiftTime does not leave a second
        // loop scheduled.
        mHandler.removeCallbacks(this);
        if( mRunning )
        {
	        mStopTimeInMillis = SystemClock.elapsedRealtime();
	        final int second = getTimeInSecond();
	        
	        if( mListener != null )
	        {
	        	mListener.onChangeTime(second);
	        }
	        
	        final TickOffset tickOffset = getTickOffset( second );
	        if( tickOffset != mLastTickOffset )
	        {
		        mLastTickOffset = tickOffset;
		        
		        if( mListener != null )
		        {
		        	mListener.onChangeTick(tickOffset);
		        }
	        }      
	             
	        // With a 1000 ms delay at second 3, the next run is due 4000 ms after the start mark,
	        // which is the next whole-second boundary, so late callbacks do not add up to drift.
	        final long nextTimePointInMillis = mStartTimeInMillis + second * 1000 + mDelayInMillis;
            final long currentTimeInMillis =  SystemClock.elapsedRealtime();
	        
	        if( second < mDurationInSecond )
	        {
	            mHandler.postDelayed(this, nextTimePointInMillis - currentTimeInMillis);
	        }
	        else
	        {
	        	// The timer stops before onFinish, so isRunning and isStarting are both false
	        	// inside that callback.
	        	stop();
	        	
	        	if( mListener != null )
		        {
		        	mListener.onFinish();
		        }
	        } 
	        
        }
	}
	
	public long getTimeInMillis()
	{
		return ( mStopTimeInMillis - mStartTimeInMillis );
	}
	
	public int getTimeInSecond()
	{
		// Rounds down to whole seconds, so 2999 ms gives 2.
		return (int) Math.round(Math.floor( getTimeInMillis() / 1000.0F ));
	}
	
	/**
	 * Expects offsets in ascending order. Returns the exact match or the last offset below
	 * currentTime. When no offset exceeds currentTime, it returns the last offset, or null if none.
	 */
	private TickOffset getTickOffset(long currentTime)
	{
		TickOffset lastTick = null;
		
		for( final TickOffset tick : mTickOffsets )
		{
			// A tick's offset is compared with the elapsed whole second passed in from run.
			if( tick.offset == currentTime)
			{
				return tick;
			}
			else if( tick.offset > currentTime )
			{
				return lastTick;
			}
			else
			{
				lastTick = tick;
			}
		}
		
		return lastTick;
	}
	
	public interface OnTrainingTimerListener
	{
		public void onChangeTick(TickOffset tickOffset);
		public void onChangeTime(int second);
		public void onFinish();
	}
	

	

}
