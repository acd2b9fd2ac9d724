/*
 * A RelativeLayout that paints a slanted four-sided shape in one colour behind its children, and
 * can also clip the children to that shape. onMeasure derives the slant height from the width,
 * which getPolygon uses when drawing. drawImpl also stores the shape as a Region, which
 * dispatchTouchEvent uses to refuse gestures that start outside it. Each measure pass also shifts
 * bottom-aligned children by the slant at their horizontal position and moves vertically centred
 * children up when a back area is reserved. On the first pass only, it can add the slant height to
 * the top and bottom padding.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldebex.prt.R;

import java.util.ArrayList;
import java.util.List;

public class ObliqueLayout extends RelativeLayout {

    /**
     * Default for the min-height attribute; a negative value lets any computed height win the
     * comparison in ObliqueLayoutsContainer.
     */
    public static final int NO_MIN_HEIGHT = -1;
    public static final float NO_WEIGHT = -1.0f;
    /**
     * Multiplied by the measured width to give the vertical drop of the slanted edge;
     * ObliqueLayoutsContainer uses the same factor to overlap neighbours.
     */
    public static final float WIDTH_TO_ADDITIONAL_HEIGHT_COEFF = 0.12875536f;

    public static class Type {
        public static final int OBLIQUE = 0;
        public static final int OBLIQUE_TOP = 1;
        public static final int OBLIQUE_BOTTOM = 2;
    }

    private Paint mPaint = new Paint();
    private int mType = Type.OBLIQUE;
    private int mColor = 0;
    private boolean mClipAll;
    private float mAdditionalHeight;
    private float mMinHeight;
    /**
     * Each child's bottom margin as first seen, by child index. Adjustments are always added to
     * this original value, so repeated measure passes do not build up.
     */
    private List<Integer> mInitChildrenMarginBottom = new ArrayList<>();
    /**
     * Set by each draw. While it is null, no touch-down lands inside it, so touches are refused.
     */
    private Region mObliqueRegion;
    private float mWeight;
    /**
     * Cleared at the end of the first onMeasure, so setPaddingToInscribeContent adds padding only
     * once.
     */
    private boolean mIsFirstMeasure = true;
    private boolean mHasBack;
    private int mTopClip;
    private boolean mInscribeContent;

    public ObliqueLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ObliqueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ObliqueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ObliqueLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mAdditionalHeight = getMeasuredWidth() * WIDTH_TO_ADDITIONAL_HEIGHT_COEFF;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Records only children beyond the stored count, so only newly added children get
            // their margin recorded.
            if (i >= mInitChildrenMarginBottom.size()) {
                mInitChildrenMarginBottom.add(params.bottomMargin);
            }
        }

        correctBottomAlignedChildren();
        correctVerticalCenteredChildren();
        setPaddingToInscribeContent();

        mIsFirstMeasure = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered. By Android's touch rules, returning false for it means the
        // rest of that gesture is not delivered to this view.
        boolean pathContainsDownEvent = mObliqueRegion != null && mObliqueRegion.contains((int) ev.getX(), (int) ev.getY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !pathContainsDownEvent) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getWeight() {
        return mWeight;
    }

    public void setWeight(float weight) {
        mWeight = weight;
    }

    public boolean hasBack() {
        return mHasBack;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setShapeType(int type) {
        mType = type;
        invalidate();
    }

    public void setClipAll(boolean clipAll) {
        // Below API 18, hardware rendering cannot clipPath, so the view switches to a software
        // layer when clipping is requested.
        if (clipAll && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mClipAll = clipAll;
        invalidate();
    }

    public void setTopClip(int topClip) {
        mTopClip = topClip;
        invalidate();
    }

    public int getTopClip() {
        return mTopClip;
    }

    public float getMinHeight() {
        return mMinHeight;
    }

    public void setMinHeight(float minHeight) {
        mMinHeight = minHeight;
    }

    private void init(Context context, AttributeSet attrs, int defAttrStyle, int defAttrStyleRes) {
        int menuHomeBackHeight = Math.round(getResources().getDimension(R.dimen.menu_home_back_height));
        if (attrs == null) {
            return;
        }

        // A ViewGroup skips draw by default; clearing this flag lets the overridden draw paint the
        // shape.
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObliqueLayout, defAttrStyle, defAttrStyleRes);
        try {
            ColorStateList colorStateList = a.getColorStateList(4);
            // Styleable indices: 4 colour list, 6 weight, 1 back area, 2 inscribe content, 3 min
            // height, 5 shape type and 0 clip-all; only the default colour of the list is kept.
            mWeight = a.getFloat(6, NO_WEIGHT);
            mHasBack = a.getBoolean(1, false);
            mInscribeContent = a.getBoolean(2, false);
            mMinHeight = a.getDimension(3, NO_MIN_HEIGHT);
            if (colorStateList != null) {
                mColor = colorStateList.getDefaultColor();
            }
            mType = a.getInteger(5, Type.OBLIQUE);
            setClipAll(a.getBoolean(0, false));
        } finally {
            a.recycle();
        }

        // Reserves the back-area height below the content; correctVerticalCenteredChildren and
        // ObliqueLayoutsContainer account for this extra space.
        if (mHasBack) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + menuHomeBackHeight);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The shape is painted before the clip and before super.draw, so it sits under the
        // background and children, and only those are clipped to it.
        drawImpl(canvas);
        if (mClipAll) {
            canvas.clipPath(getPolygon());
        }
        super.draw(canvas);
    }

    /**
     * For width 1000, height 600, topClip 0 and OBLIQUE, the points are (1000,0), (0,128.8),
     * (0,600) and (1000,471.2). OBLIQUE_BOTTOM puts the left top at the top clip, and OBLIQUE_TOP puts the
     * right bottom at full height.
     */
    private Path getPolygon() {
        int width = getWidth();
        int height = getHeight();

        Path polygon = new Path();
        polygon.moveTo(width, mTopClip);
        polygon.lineTo(0, mType == Type.OBLIQUE_BOTTOM ? mTopClip : mAdditionalHeight + mTopClip);
        polygon.lineTo(0, height);
        polygon.lineTo(width, mType == Type.OBLIQUE_TOP ? height : height - mAdditionalHeight + mTopClip);
        polygon.lineTo(width, mTopClip);
        polygon.close();
        return polygon;
    }

    private void drawImpl(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        Path polygon = getPolygon();
        RectF rect = new RectF();
        polygon.computeBounds(rect, true);

        mObliqueRegion = new Region();
        // The clip Region covers the path's bounds, so the resulting region is exactly the filled
        // shape and can answer point-in-shape tests.
        mObliqueRegion.setPath(polygon, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        canvas.drawPath(polygon, mPaint);
    }

    private void correctBottomAlignedChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
            int[] rules = params.getRules();
            if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
                Rect rect = new Rect();
                if (child.getGlobalVisibleRect(rect)) {
                    // The shift grows with the child's on-screen left edge. For example, with a
                    // slant of 128.75, a global left of 500 and a width of 1000, the margin grows
                    // by 64. Children with no visible rectangle are left as they are.
                    int additionalShift = Math.round(mAdditionalHeight * rect.left / getWidth());
                    params.bottomMargin = mInitChildrenMarginBottom.get(i) + additionalShift;
                    child.setLayoutParams(params);
                }
            }
        }
    }

    private void correctVerticalCenteredChildren() {
        if (!mHasBack) {
            return;
        }
        // Moves centred children up by half the bottom padding, so they centre in the area above
        // the reserved space. For example, with a height of 600, a child of 100 and padding of 80,
        // y is 250 − 40 = 210.
        float correction = -getPaddingBottom() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
            int[] rules = params.getRules();
            if ((rules[RelativeLayout.CENTER_IN_PARENT] == RelativeLayout.TRUE || rules[RelativeLayout.CENTER_VERTICAL] == RelativeLayout.TRUE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                child.setY((getHeight() - child.getHeight()) / 2f + correction);
            }
        }
    }

    private void setPaddingToInscribeContent() {
        if (!mInscribeContent || !mIsFirstMeasure) {
            return;
        }

        // Adds the slant height to the top unless the top edge is flat (OBLIQUE_BOTTOM), and to
        // the bottom unless the bottom edge is flat (OBLIQUE_TOP).
        int top = mType == Type.OBLIQUE_BOTTOM ? getPaddingTop() : getPaddingTop() + Math.round(mAdditionalHeight);
        int bottom = mType == Type.OBLIQUE_TOP ? getPaddingBottom() : getPaddingBottom() + Math.round(mAdditionalHeight);
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }
}
