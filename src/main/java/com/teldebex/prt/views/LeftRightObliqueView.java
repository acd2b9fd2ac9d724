/*
 * Fills the triangle below the diagonal from the top-left to the bottom-right corner with the
 * color given in XML. It is drawn in onDraw, so the layout's children appear over it. With no XML
 * color, or a color of 0, nothing is drawn.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.teldebex.prt.R;

/**
 * The view that draws a triangle filling the bottom left half of the view
 */
public class LeftRightObliqueView extends FrameLayout
{
    private final Path path = new Path();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int color = 0;

    public LeftRightObliqueView(Context context)
    {
        super(context);
        init(context, null);
    }

    public LeftRightObliqueView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public LeftRightObliqueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LeftRightObliqueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs)
    {
        // A FrameLayout skips onDraw unless this flag is cleared, and without onDraw the triangle
        // would never appear.
        setWillNotDraw(false);

        paint.setColor(ContextCompat.getColor(context, R.color.white_60));
        paint.setStyle(Paint.Style.FILL);

        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LeftRightObliqueView);

            // Index 0 is the color attribute in the styleable; the value read here replaces the
            // paint color set above.
            color = ta.getColor(0, color);

            ta.recycle();

            paint.setColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (color != 0)
        {
            int width = getWidth(),
                height = getHeight();

            path.reset();
            path.moveTo(0, 0);
            // For a 200 by 100 view the points are (0,0), (200,100) and (0,100), a right triangle
            // against the left and bottom edges.
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.lineTo(0, 0);

            canvas.drawPath(path, paint);
        }

    }
}
