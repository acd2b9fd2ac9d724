/*
 * Overlays a translucent color on the drawn image and fades it by stepping through 100 precomputed
 * colors that share one RGB suffix and differ only in alpha. setWillDrawForegroundColor switches
 * the overlay on or off and picks the starting step. showForegroundColor and hideForegroundColor
 * run a ValueAnimator whose updates pick a table entry and invalidate. The animators never change
 * the on/off flag, so the overlay must be enabled first for a fade to show.
 */
package com.teldebex.prt.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ForegroundImageView extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener
{
    private static final int COLORS_COUNT = 100;

    private static final String ORANGE_COLOR_POSTFIX = "ff6f05";

    private int[] colors = new int[COLORS_COUNT];

    private int currentColor;

    private boolean needDrawForegroundColor;

    public ForegroundImageView(Context context)
    {
        super(context);
        init(context, null);
    }

    public ForegroundImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ForegroundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs)
    {
        setWillNotDraw(false);
        for (int i = COLORS_COUNT - 1; i >= 0; i--)
        {
            if (i < 10)
            {
                // The alpha byte is the index's decimal digits read as hex: i = 5 gives 0x05, i =
                // 10 gives 0x10 (16), and i = 99 gives 0x99 (153). The leading 0 keeps
                // single-digit strings at eight hex digits.
                colors[i] = Color.parseColor("#0" + i + ORANGE_COLOR_POSTFIX);
            }
            else
            {
                colors[i] = Color.parseColor("#" + i + ORANGE_COLOR_POSTFIX);
            }
        }

        currentColor = colors[0];
    }

    public void setWillDrawForegroundColor(boolean isDraw, boolean isFull)
    {
        if (needDrawForegroundColor != isDraw)
        {
            needDrawForegroundColor = isDraw;

            // This runs only when the flag actually changes, so a repeat call with a different
            // isFull leaves the color as it was.
            currentColor = isFull ? colors[COLORS_COUNT - 1] : colors[0];
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (needDrawForegroundColor)
        {
            canvas.drawColor(currentColor);
        }
    }

    public void showForegroundColor(long duration)
    {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, COLORS_COUNT - 1);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(this);

        valueAnimator.start();
    }

    public void hideForegroundColor(long duration)
    {
        // The color is already at the first step, so there is nothing to fade out.
        if (currentColor == colors[0])
        {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(COLORS_COUNT - 1, 0);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(this);

        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        int color = (int) animation.getAnimatedValue();

        currentColor = colors[color];
        invalidate();
    }
}
