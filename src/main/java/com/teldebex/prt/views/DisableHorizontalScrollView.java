/*
 * A HorizontalScrollView whose touch scrolling can be switched on or off at runtime through
 * setEnableScroll; it starts disabled because the flag defaults to false.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

public class DisableHorizontalScrollView extends HorizontalScrollView
{
    private boolean isEnableScroll;

    public DisableHorizontalScrollView(Context context)
    {
        super(context);
    }

    public DisableHorizontalScrollView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DisableHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public DisableHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setEnableScroll(boolean isEnableScroll)
    {
        this.isEnableScroll = isEnableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When disabled, this returns false without calling super, so touches go to the children
        // and are never intercepted as a drag.
        return isEnableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false leaves the event unconsumed, so it is handed back up to the parent
        // instead of scrolling.
        return isEnableScroll && super.onTouchEvent(ev);
    }
}
