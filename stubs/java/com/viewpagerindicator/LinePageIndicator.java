// Small stand-in for com.viewpagerindicator.LinePageIndicator (a ViewPager page indicator that is
// served only for the old support-library ViewPager). Only what PostWorkoutOutdoorActivity calls,
// written from that call: one short line per page of an androidx ViewPager, centred, the current
// page's line highlighted, following the pager as it changes page. It reads no XML attributes.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Measures and draws from the pager adapter's count and from the page last passed to
 * onPageSelected; unlike the library, the two scroll callbacks here are empty and pass nothing on
 * to another listener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final float LINE_WIDTH_DP = 12;
    private static final float GAP_WIDTH_DP = 4;
    private static final float STROKE_WIDTH_DP = 2;
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0x88FFFFFF;

    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGapWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = LINE_WIDTH_DP * density;
        mGapWidth = GAP_WIDTH_DP * density;
        mPaintSelected.setColor(SELECTED_COLOR);
        mPaintSelected.setStrokeWidth(STROKE_WIDTH_DP * density);
        mPaintUnselected.setColor(UNSELECTED_COLOR);
        mPaintUnselected.setStrokeWidth(STROKE_WIDTH_DP * density);
    }

    /**
     * The pager's adapter gives the number of lines; it is read at each draw.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Unlike the library, which throws IllegalStateException for a pager without an adapter,
        // this stub takes such a pager and then measures and draws no lines.
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float getLinesWidth(int count) {
        return count * mLineWidth + Math.max(0, count - 1) * mGapWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getPaddingLeft() + getLinesWidth(getPageCount()) + getPaddingRight());
        int height = (int) Math.ceil(getPaddingTop() + mPaintSelected.getStrokeWidth() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft() + (contentWidth - getLinesWidth(count)) / 2;
        float y = getPaddingTop() + contentHeight / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
            x += mLineWidth + mGapWidth;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
