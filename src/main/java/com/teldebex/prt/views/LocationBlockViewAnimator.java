/*
 * Behaves as a plain ViewAnimator: its init hook takes no action, so switching between children
 * relies entirely on the inherited display logic.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

public class LocationBlockViewAnimator extends ViewAnimator
{
    private enum BlockType
    {
        LOCKED,
        COMPLETED,
        OPENED;
    }

    private Animation mOtherTypeBlockEntranceFromLeft,  mOtherTypeBlockExitToRight;

    private Animation mOtherTypeBlockEntranceFromRight, mOtherTypeBlockExitToLeft;

    private Animation mSameTypeBlockEntrance = null;

    private BlockType mPrevBlock;

    public LocationBlockViewAnimator(Context context)
    {
        super(context);

        init(context, null);
    }

    public LocationBlockViewAnimator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Called by both constructors after super; attrs is null when the context-only constructor is
     * used.
     */
    private void init(Context context, AttributeSet attrs)
    {
    }
}
