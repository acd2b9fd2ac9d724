/*
 * Moves a view by setting its real X and Y on every frame, blending linearly from the start to the
 * end values. The three-argument constructor animates Y only and never touches X.
 */
package com.teldebex.prt.animations;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AbsoluteTranslateAnimation extends Animation {

	private View mView;

	private float mToY;
	private float mFromY;
	private float mFromX;
	private float mToX;

	private boolean mYOnly = false;
	private boolean mXOnly = false;
	
	public AbsoluteTranslateAnimation(View v, float fromY, float toY, float fromX, float toX) {
		init(v, fromY, toY, fromX, toX);
	}

	public AbsoluteTranslateAnimation(View v, float fromY, float toY) {
		mYOnly  = true;
		init(v, fromY, toY, 0.f, 0.f);
	}

	private void init(View v, float fromY, float toY, float fromX, float toX) {
		mView = v;
		mFromY = fromY;
		mFromX = fromX;
		mToY = toY;
		mToX = toX;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// setY and setX need API 11 or later, so older devices see no movement. An overshooting
		// interpolator pushes t past 1: from 100 to 300 at t=1.1 gives 320.
		if (!mXOnly && Build.VERSION.SDK_INT >= 11) 
			mView.setY(mFromY + (mToY - mFromY)*interpolatedTime);

		if (!mYOnly && Build.VERSION.SDK_INT >= 11) 
			mView.setX(mFromX + (mToX - mFromX)*interpolatedTime);
	}	
	
}
