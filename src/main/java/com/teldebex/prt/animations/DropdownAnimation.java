/*
 * Animates a view's height from its value when the animation was built to a target height. Each
 * frame passes a linearly blended integer to the animator's setHeight: from 100 to 300 at t=0.25
 * gives 150.
 */
package com.teldebex.prt.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.teldebex.prt.tools.DropDownObjectAnimator;

public class DropdownAnimation extends Animation {
	private DropDownObjectAnimator mAnimator;
	private int mTargetHeight;
	private final int mStartHeight;

	public DropdownAnimation(DropDownObjectAnimator animator, int targetHeight) {
		this.mAnimator = animator;
		this.mTargetHeight = targetHeight;
		// Read once here, so a change in height before the animation starts makes the first frame
		// jump back.
		mStartHeight = animator.getHeightView().getHeight();

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int newHeight = mStartHeight + (int)((float)(mTargetHeight - mStartHeight) * interpolatedTime);
		mAnimator.setHeight(newHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
