package com.teldebex.prt.listeners;

import android.view.animation.Animation;

/**
 * The end animation listener is used for running a method when an
 * animation has finished.
 */
public abstract class EndAnimationListener implements Animation.AnimationListener {

	/**
	 * Start and repeat are left empty, so an anonymous subclass only has to supply onAnimationEnd.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * The required method which must be implemented by
	 * the anonymous class which extends the EndAnimationListener class.
	 */
	@Override
	public abstract void onAnimationEnd(Animation animation);
}
