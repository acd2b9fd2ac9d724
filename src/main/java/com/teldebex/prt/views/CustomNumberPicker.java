/*
 * Provides a number picker made of a NumbersSpinnerListView between up and down arrow containers,
 * with a label. Construction inflates the layout and reads fonts, label text and a from/to range
 * from attributes into fields. onFinishInflate then binds the children and applies those stored
 * values. This view listens to the spinner's scrolling and shows or hides each arrow once
 * scrolling stops at either end. Arrow taps scroll one position. The setters delegate to children
 * bound in initUi, so they need that step to have run first.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;

public class CustomNumberPicker extends RelativeLayout implements AbsListView.OnScrollListener {

	private NumbersSpinnerListView mNumbersSpinner;
	private View mButtonUpArrow;
	private View mButtonDownArrow;
	private TextView mLabel;
	private Typeface mTypeface;
	private Typeface mLabelTypeface;
	private String mLabelText;
	/**
	 * Both bounds stay 0 when no attributes are given, and initUi still passes them to setRange.
	 */
	private int mFrom;
	private int mTo;

	/**
	 * The current scroll state is tracked so that arrow visibility only changes when the list is
	 * at rest, not during a fling.
	 */
	private int mCurrentScrollState = SCROLL_STATE_IDLE;

	public CustomNumberPicker(Context context) {
		super(context);
		init(context, null, 0, 0);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0, 0);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, 0);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initUi();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mCurrentScrollState = scrollState;
		// onScroll calls made while the list is moving are ignored by the idle check. So when
		// scrolling settles, the arrows are recomputed from the list's current positions.
		if (scrollState == SCROLL_STATE_IDLE) {
			onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mCurrentScrollState == SCROLL_STATE_IDLE) {
			// The up arrow is hidden at the first position. The down arrow is hidden when the
			// first visible item is the last one. With 10 items, first visible 0 hides up, and
			// first visible 9 hides down.
			if (firstVisibleItem == 0) {
				mButtonUpArrow.setVisibility(GONE);
			} else {
				mButtonUpArrow.setVisibility(VISIBLE);
			}
			if (firstVisibleItem == totalItemCount - 1) {
				mButtonDownArrow.setVisibility(GONE);
			} else {
				mButtonDownArrow.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Sets both the spinner and the label, so a label-only font must be set afterwards to win.
	 */
	public void setTypeface(Typeface typeface) {
		setSpinnerTypeface(typeface);
		setLabelTypeface(typeface);
	}

	public void setSpinnerTypeface(Typeface typeface) {
		mNumbersSpinner.setTypeface(typeface);
	}

	public void setLabelTypeface(Typeface typeface) {
		mLabel.setTypeface(typeface);
	}

	public void setRange(int from, int to) {
		mNumbersSpinner.setRange(from, to);
	}

	public void smoothScrollToPosition(int position) {
		mNumbersSpinner.smoothScrollToPosition(position);
	}

	public void setSelection(int position) {
		mNumbersSpinner.setSelection(position);
	}

	public int getValue() {
		return mNumbersSpinner.getValue();
	}

	public void setMinSigns(int minSigns) {
		mNumbersSpinner.setMinSigns(minSigns);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		inflate(context, R.layout.custom_numberpicker, this);

		if (attrs == null) {
			return;
		}

		// Index 0 holds the spinner font, 1 the from value, 2 the label text, 3 the label font and
		// 4 the to value.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomNumberPicker, defStyleAttr, defStyleRes);
		String fontName = a.getString(0);
		mLabelText = a.getString(2);
		String labelFontName = a.getString(3);
		mFrom = a.getInt(1, 0);
		mTo = a.getInt(4, 0);

		// Empty font names leave the typeface fields null, and initUi then skips applying them.
		if (!StringUtils.isNullOrEmpty(fontName)) {
			mTypeface = FontHelper.getTypeface(fontName);
		}
		if (!StringUtils.isNullOrEmpty(labelFontName)) {
			mLabelTypeface = FontHelper.getTypeface(labelFontName);
		}

		a.recycle();
	}

	private void initUi() {
		View upButtonContainer = (View) findViewById(R.id.custom_numberpicker_up);
		View downButtonContainer = (View) findViewById(R.id.custom_numberpicker_down);
		// initUi runs from onFinishInflate, which the framework calls when this view's XML has
		// been inflated. This is after init has filled the fields.
		mNumbersSpinner = (NumbersSpinnerListView) findViewById(R.id.custom_numbers_spinner);
		mButtonUpArrow = upButtonContainer.findViewById(R.id.custom_numberpicker_up_arrow);
		mButtonDownArrow = downButtonContainer.findViewById(R.id.custom_numberpicker_down_arrow);
		mLabel = (TextView) findViewById(R.id.custom_numberpicker_label);

		mNumbersSpinner.addOnScrollListener(this);

		// The general typeface is applied first, and then the label-specific one, so a label font
		// from attributes overrides the shared font on the label.
		if (mTypeface != null) {
			setTypeface(mTypeface);
		}
		if (mLabelTypeface != null) {
			setLabelTypeface(mLabelTypeface);
		}
		setRange(mFrom, mTo);

		upButtonContainer.setOnClickListener(getUpClickListener());
		downButtonContainer.setOnClickListener(getDownClickListener());
		mLabel.setText(mLabelText);
	}

	private OnClickListener getUpClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				int firstItemPosition = mNumbersSpinner.getFirstVisiblePosition();
				int scrollTo = firstItemPosition;
				// Scrolls to the position before the first visible one. With the first visible at
				// 3 it scrolls to 2. At 0 it does nothing.
				if (firstItemPosition > 0) {
					smoothScrollToPosition(--scrollTo);
				}
			}
		};
	}

	private OnClickListener getDownClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				int firstItemPosition = mNumbersSpinner.getFirstVisiblePosition();
				int scrollTo = firstItemPosition;
				// Steps forward one position, but not past the adapter's last index. With 10 items
				// and the first visible at 8 it scrolls to 9, and at 9 it stops.
				if (firstItemPosition < mNumbersSpinner.getAdapter().getCount() - 1) {
					smoothScrollToPosition(++scrollTo);
				}
			}
		};
	}
}
