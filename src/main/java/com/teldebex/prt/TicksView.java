/*
 * Lays out thin tick images in a row, one per TickOffset, placed at offset/durationInSeconds of
 * the measured width. setdata must be called before the first measure because onMeasure walks
 * tickOffsets. The ticks are rebuilt only when the measured width changes.
 */
package com.teldebex.prt;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldebex.prt.model.TickOffset;

import java.util.ArrayList;

public class TicksView extends LinearLayout {
	private ArrayList<TickOffset> tickOffsets;
	private int durationInSeconds;
	private Context context;
	/**
	 * A value of -1 never matches a measured width, so the first measure always builds the ticks.
	 */
	private int ticksWidth = -1;

	public TicksView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TicksView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The ticks are placed again only for a new width, so a relayout adds no second set.
		if (getMeasuredWidth() == ticksWidth) {
			return;
		}
		ticksWidth = getMeasuredWidth();
		removeAllViews();

		int prev = 0;
		int prevWidthOfTick = 0;

		for (TickOffset offset : tickOffsets) {
			// For example, width 600, offset 90 and duration 360 give 600*90/360 = 150 px from the
			// left edge.
			int offsetWidth = Math.round(getMeasuredWidth() * offset.offset / durationInSeconds);
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.line);

			// Children sit one after another, so the padding is the gap after the previous tick's
			// right edge. Ticks at 150 and 300 with a 4 px image get paddings 150 and 146.
			imageView.setPadding(offsetWidth - prev - prevWidthOfTick, 0, 0, 0);

			prevWidthOfTick = ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth();

			addView(imageView);

			prev = offsetWidth;
		}
	}

	/**
	 * Only stores the values; ticks are built at the next measure whose width differs from the
	 * last.
	 */
	public void setdata(ArrayList<TickOffset> tickOffsets, int durationInSeconds) {
		this.tickOffsets = tickOffsets;
		this.durationInSeconds = durationInSeconds;
	}

}
