/*
 * Wraps an inflated image button and a counter label in one compound view. Click listeners set on
 * this view are stored and called from the inner button's handler, so taps go through the image
 * button. setCount shows a number, or a blank label for zero.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldebex.prt.R;

import java.util.Locale;

public class CameraButton extends FrameLayout {

	private View.OnClickListener onClickListener;
	private TextView counterTextView;

	public CameraButton(@NonNull Context context) {
		super(context);
		init();
	}

	public CameraButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_camera_button, this);
		((ImageButton) findViewById(R.id.camera_button)).setOnClickListener((v) -> {
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
		});
		counterTextView = findViewById(R.id.counter);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	public void setCount(int count) {
		// Zero clears the label. Any other value, negatives included, is formatted with the
		// default locale's digits.
		if (count == 0) {
			counterTextView.setText("");
		} else {
			counterTextView.setText(String.format(Locale.getDefault(), "%d", count));
		}
	}

}
