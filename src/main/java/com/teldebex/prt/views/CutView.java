/*
 * Clips a FrameLayout's children so that a straight oblique edge replaces a wedge along the top
 * edge (deepest at the left) and/or along the bottom edge (deepest at the right). The cut depth
 * and which edges to cut are read from XML attributes in init. On API 18 and later, dispatchDraw
 * clips the canvas to a four-point polygon before the children draw. On earlier versions it draws
 * the children into an offscreen layer and erases the corner triangles with a clearing paint,
 * falling back to the clip route if that throws IllegalArgumentException.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.teldebex.prt.R;

/**
 * Rectangular View that cuts the corners as a triangle giving an oblique edge
 * Use cutPosition(top/bottom) and cutHeight(dimension) to customise the cut.
 */
public class CutView extends FrameLayout
{
    /**
     * Bit flags combined in the position attribute: 3 (TOP | BOTTOM) cuts both edges, and 0 cuts
     * neither.
     */
    private interface CutPositions
    {
        int NONE = 0b00,
            TOP = 0b01,
            BOTTOM = 0b10;
    }

    private float cutHeight = 0;

    private boolean cutTop,
                    cutBottom;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    public CutView(Context context)
    {
        super(context);
        init(context, null);
    }

    public CutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public CutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs)
    {
        setWillNotDraw(false);

        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR with a transparent fill makes drawPath erase pixels instead of painting them,
        // which is how the pre-18 branch removes the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CutView);

            cutHeight = ta.getDimension(0, cutHeight);
            int position = ta.getInt(1, CutPositions.NONE);

            cutTop = (position & CutPositions.TOP) == CutPositions.TOP;
            cutBottom = (position & CutPositions.BOTTOM) == CutPositions.BOTTOM;

            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (cutHeight == 0)
        {
            super.dispatchDraw(canvas);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            dispatchDraw18AndAfter(canvas);
        }
        else
        {
            try
            {
                dispatchDrawPre18(canvas);
            }
            catch (IllegalArgumentException ex)
            {
                dispatchDraw18AndAfter(canvas);
            }
        }
    }

    private void dispatchDrawPre18(Canvas canvas)
    {
        int width = canvas.getWidth(),
            height = canvas.getHeight();

        float width1 = width,
              height1 = height;

        // The offscreen layer confines the CLEAR erase to the children's pixels. restoreToCount
        // then composites the layer back; without it the erase would also wipe whatever lies
        // beneath this view.
        int saveLayer = canvas.saveLayer(0,0, width1, height1, null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        if (cutTop)
        {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width1, 0);
            path.lineTo(0, cutHeight);
            path.close();

            canvas.drawPath(path, paint);
        }

        if (cutBottom)
        {
            path.reset();
            path.moveTo(0, height1);
            path.lineTo(width1, height1);
            path.lineTo(width1, height1 - cutHeight);
            path.close();

            canvas.drawPath(path, paint);
        }

        canvas.restoreToCount(saveLayer);
    }

    private void dispatchDraw18AndAfter(Canvas canvas)
    {
        int width = getWidth(),
            height = getHeight();

        path.reset();
        // The polygon that stays visible. For width 100, height 50, cutHeight 10 with both flags
        // set it is (0,50), (0,10), (100,0), (100,40), the same region the pre-18 triangles leave.
        path.moveTo(0, height);
        path.lineTo(0, cutTop ? cutHeight : 0);
        path.lineTo(width, 0);
        path.lineTo(width, cutBottom ? height - cutHeight : height);
        path.lineTo(0, height);
        path.close();

        // The clip must be in place before super.dispatchDraw so that every child is drawn only
        // inside the polygon.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
}
