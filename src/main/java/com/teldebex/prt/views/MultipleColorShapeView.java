package com.teldebex.prt.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom shape view that is scaled in according to the supplied points and colors key-value set.
 */
public class MultipleColorShapeView extends View
{
    private static final int DEFAULT_MAX = 100;

    private List<Integer> mColors = new ArrayList<> ();

    private List<Integer> mPoints = new ArrayList<> ();

    private ShapeDrawable mShapeForm = new ShapeDrawable ();

    private int mMax = DEFAULT_MAX;

    public MultipleColorShapeView(Context context)
    {
        super(context);
    }

    public MultipleColorShapeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MultipleColorShapeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public MultipleColorShapeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Size the form to the view and take its shape.
        mShapeForm.setBounds(0, 0, getWidth(), getHeight());
        // Every color segment reuses this one shape and only the clip differs.
        Shape shape = mShapeForm.getShape();

        // Go through all the points and colors...
        for (int i = 0; i < mPoints.size(); i++)
        {
            // Paired with restore below so each segment's clip does not narrow the next one.
            canvas.save();
            // Wrap the shape in a ShapeDrawable that we can color.
            ShapeDrawable d = new ShapeDrawable(shape);
            // Make its bounds match the view size.
            d.setBounds(0, 0, getWidth(), getHeight());

            // Make the paint the chosen color.
            d.getPaint().setColor(mColors.get(i));
            d.getPaint().setAntiAlias (true);

            // Clip so that we show just the portion of this
            // shape between the current percentage and the
            // next biggest.
            canvas.clipRect(
                    Math.round(getWidth() * ((float) mPoints.get(i) / mMax)),
                    0,
                    i < mPoints.size() - 1
                            ? Math.round(getWidth()
                                    * ((float) mPoints.get(i + 1) / mMax))
                            : getWidth(),
                    getHeight());

            // Draw it!!
            d.draw(canvas);

            // Reset the clip because
            // we don't know what the next one is!
            canvas.restore();
        }
    }

    public void setMax(int max)
    {
        // Points are scaled against this value, so it should be at least the largest point.
        mMax = max;
    }

    /**
     * @param form the shape to be scaled. Must not be null.
     */
    public void setForm(ShapeDrawable form)
    {
        mShapeForm = form;
    }

    /**
     * Sets the points and the colors for the custom shape.
     *
     * @param points the points.
     * @param colors the colors for the corresponding points.
     *
     * PREREQUISITE: points.size() == colors.size()
     */
    public void setPointsColors(List<Integer> points, List<Integer> colors)
    {
        // Sizes are checked only here, and onDraw relies on this check when it indexes colors by
        // point index.
        if (points.size() != colors.size())
        {
            throw new IllegalArgumentException ("Points number must be equal to color number");
        }

        // The lists are kept by reference, so later changes by the caller show up on the next
        // draw.
        mPoints = points;
        mColors = colors;
    }
}
