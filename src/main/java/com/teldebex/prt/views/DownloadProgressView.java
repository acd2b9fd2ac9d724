/*
 * Draws a horizontal progress bar: a rectangle from the left edge, filled with the configured
 * color, whose width is the progress percentage of the view's width. Color and starting progress
 * come from XML attributes. setProgress clamps new values to 0..100 and invalidates, and onDraw
 * rebuilds the rectangle from the current size on every pass.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.teldebex.prt.R;

public class DownloadProgressView extends View
{
    private final Path path = new Path();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progress = 0;

    private int progressColor = 0;

    public DownloadProgressView(Context context)
    {
        super(context);
        init(context, null);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs)
    {
        setWillNotDraw(false);

        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressView);

            // Index 0 is the color and index 1 the progress within the styleable; an absent
            // attribute keeps the zero default.
            progressColor = ta.getColor(0, progressColor);
            progress = ta.getInt(1, progress);

            ta.recycle();
        }

        paint.setColor(progressColor);
    }

    public void setProgress(int progress)
    {
        // A repeated value returns here without invalidating, which skips a needless redraw.
        if (this.progress == progress)
        {
            return;
        }
        
        if (progress > 100)
        {
            this.progress = 100;
        }
        else if (progress < 0)
        {
            this.progress = 0;
        }
        else
        {
            this.progress = progress;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas)
    {
        // Color 0 is fully transparent, so nothing is drawn and the bar stays hidden.
        if (progressColor == 0)
        {
            return;
        }

        int width = getWidth(),
            height = getHeight();

        // Multiplying before dividing keeps integer precision: width 333 at 50 percent gives 16650
        // / 100 = 166 pixels.
        width = width * progress / 100;

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.moveTo(0, 0);

        canvas.drawPath(path, paint);
    }
}
