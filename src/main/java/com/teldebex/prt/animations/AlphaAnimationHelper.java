/*
 * Builds alpha animations with a chosen range, duration and optional listener. fadeIn and fadeOut
 * differ only in their interpolator, so the caller's from and to values set the direction.
 */
package com.teldebex.prt.animations;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class AlphaAnimationHelper {

	/**
	 * Interpolators keep no per-animation state, so one static instance of each is shared by every
	 * animation built here.
	 */
	public final static AccelerateInterpolator sAccelerateInterpolator = 
			new AccelerateInterpolator();
	
	public final static DecelerateInterpolator sDecelerateInterpolator = 
			new DecelerateInterpolator();
	
	public static Animation fadeIn(float fromAlpha, float toAlpha, int duration){
		return fadeIn(fromAlpha, toAlpha, duration, null);
	}
	
	public static Animation fadeIn(float fromAlpha, float toAlpha, int duration, 
			Animation.AnimationListener i_AnimationListener) {
		AlphaAnimation returnAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		
		// Accelerating: the change starts slowly and speeds up toward the end.
		returnAnimation.setInterpolator(sAccelerateInterpolator);
		returnAnimation.setDuration(duration);
		
		// A null listener leaves the animation without one; no listener is cleared.
		if(i_AnimationListener != null){
			returnAnimation.setAnimationListener(i_AnimationListener);
		}
		
		return returnAnimation;
	}
	
	public static Animation fadeOut(float fromAlpha, float toAlpha, int duration){
		return fadeOut(fromAlpha, toAlpha, duration, null);
	}

	public static Animation fadeOut(float fromAlpha, float toAlpha, int duration, 
			Animation.AnimationListener i_AnimationListener) {
		AlphaAnimation returnAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		
		// Decelerating: the change starts fast and eases out toward the end.
		returnAnimation.setInterpolator(sDecelerateInterpolator);
		returnAnimation.setDuration(duration);
		
		if(i_AnimationListener != null){
			returnAnimation.setAnimationListener(i_AnimationListener);
		}
		
		return returnAnimation;
	}
}
