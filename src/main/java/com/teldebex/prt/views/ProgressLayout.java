/*
 * Shows one equal-width image per week in a horizontal row: the finished weeks use the filled
 * drawable and the rest use the empty one. Every constructor runs init, which fixes the
 * orientation, loads both drawables and reads the gap size. setProgress then builds the row from a
 * ProgressModel and repaints it. The image list mirrors the child views, so both are cleared and
 * refilled together.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.home.training_programs.ProgressModel;

import java.util.ArrayList;
import java.util.List;

public class ProgressLayout extends LinearLayout {

    /**
     * Kept in step with the child views so that setProgress can recolor them without rebuilding
     * the row.
     */
    private final List<ImageView> imageList = new ArrayList<>();
    private Drawable progressDrawable;
    private Drawable filledProgressDrawable;
    private int space;
    /**
     * Starts at 0, so the first setProgress call with a non-zero week count builds the row.
     */
    private int weekCount = 0;

    public ProgressLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        this.filledProgressDrawable = ContextCompat.getDrawable(context, R.drawable.ic_progress_filled);
        this.progressDrawable = ContextCompat.getDrawable(context, R.drawable.ic_progress);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ProgressLayout);
            // Index 0 is the first attribute of the ProgressLayout styleable. The gap defaults to
            // 0 px when the attribute is absent, and stays 0 when the view is created without
            // attributes.
            this.space = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();
        }
    }

    public void setProgress(ProgressModel progress) {
        // Child views are rebuilt only when the week count changes; otherwise the existing images
        // are only given new drawables below.
        if (weekCount != progress.getWeekCount()) {
            weekCount = progress.getWeekCount();
            removeAllViews();
            imageList.clear();
            ImageView imageView;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < weekCount; i++) {
                imageView = new ImageView(getContext());
                // A width of zero with weight 1 gives every image an equal share of the row's
                // width.
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                // The gap goes only between images, so the last image has no right margin.
                if (i != weekCount - 1) {
                    params.rightMargin = space;
                }
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(params);
                imageList.add(imageView);
                addView(imageView);
            }
        }
        // Example: 4 weeks with 2 finished gives filled, filled, empty, empty. A finished count
        // above the week count fills every image.
        int completedWeeks = progress.getFinishedWeekCount();
        for (int i = 0; i < imageList.size(); i++) {
            // The same two Drawable instances are set on every image.
            imageList.get(i).setImageDrawable(i < completedWeeks ? filledProgressDrawable : progressDrawable);
        }
    }
}
