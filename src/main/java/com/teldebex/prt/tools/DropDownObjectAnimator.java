/*
 * Drives a drop-down as its height changes. Each setHeight clamps the new height between the
 * starting and maximum heights. It then fades the text, rotates the arrow and shifts the layout's
 * top margin and clip by the same delta.
 */
package com.teldebex.prt.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldebex.prt.views.ObliqueLayout;

public class DropDownObjectAnimator {

    private final ObliqueLayout mLayout;
    private View mHeightView;
    private View mArrow;
    private int mMaxHeight;
    private TextView mTextView;
    private int mStartHeight;

    public DropDownObjectAnimator(View heightView, ObliqueLayout layout, TextView textView, int maxHeight, View arrow) {
        mHeightView = heightView;
        mLayout = layout;
        mTextView = textView;
        mMaxHeight = maxHeight;
        mArrow = arrow;
        // The start height is the view's laid-out height, so it is 0 if the object is created
        // before layout.
        mStartHeight = heightView.getHeight();
    }

    public View getHeightView() {
        return mHeightView;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public boolean isEnd() {
        return mHeightView.getLayoutParams().height >= mMaxHeight;
    }

    public void increaseHeight(int deltaY) {
        setHeight(getHeight() + deltaY);
    }

    /**
     * Reads the requested layout height, which can be a negative layout constant until setHeight
     * stores a pixel value.
     */
    public int getHeight() {
        return mHeightView.getLayoutParams().height;
    }

    public void setHeight(int value) {
        value = value > mMaxHeight ? mMaxHeight : value;
        value = mStartHeight > value ? mStartHeight : value;
        int deltaY = value - mHeightView.getLayoutParams().height;
        // Example: with start 100 and max 300, a height of 200 gives alpha 0.5. That makes the
        // text half transparent, rotates the arrow 90 degrees and turns clip-all on.
        float alpha = ((float) (value - mStartHeight)) / (mMaxHeight - mStartHeight);
        if (alpha < 0) {
            alpha += 1;
        }
        mLayout.setClipAll(alpha > 0);
        mHeightView.getLayoutParams().height = value;
        mHeightView.requestLayout();
        mTextView.setAlpha(alpha);
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin -= deltaY;
            mLayout.requestLayout();
        }
        mLayout.setTopClip(mLayout.getTopClip() + deltaY);
        mArrow.setRotation(180f * alpha);
    }

    public int getStartHeight() {
        return mStartHeight;
    }

}
