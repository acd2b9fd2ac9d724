/*
 * Wraps ScaleAnimation with view visibility handling. The wrapper makes the view visible when
 * scaling starts and leaves it visible or invisible at the end, as the flag says. It then passes
 * each callback on to an optional listener given by the caller.
 */
package com.teldebex.prt.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationHelper {

	/**
	 * Argument order is fromX, toX, fromY, toY.
	 */
	public static ScaleAnimation createScaleAnimation(float scaleAnimation_Next_to_Current_From,
			float scaleAnimation_Next_to_Current_To, float scaleAnimation_Next_to_Current_From2, 
			float scaleAnimation_Next_to_Current_To2, View v_C, boolean visible, int menuScreenTransitionDurationMilisec) {
		return createScaleAnimation(scaleAnimation_Next_to_Current_From,
				scaleAnimation_Next_to_Current_To,
				scaleAnimation_Next_to_Current_From2, 
				scaleAnimation_Next_to_Current_To2, 
				null, 
				v_C, 
				visible, 
				menuScreenTransitionDurationMilisec);
	}
	
	public static ScaleAnimation createScaleAnimation(float scaleAnimation_Next_to_Current_From,
			float scaleAnimation_Next_to_Current_To, float scaleAnimation_Next_to_Current_From2, 
			float scaleAnimation_Next_to_Current_To2, final Animation.AnimationListener i_AnimationListener, 
			final View v_C, final boolean visible, int menuScreenTransitionDurationMilisec) {
		
		// This constructor scales about the view's top-left corner.
		ScaleAnimation animation_ScaleNextToCurrentItem = 
	        		new ScaleAnimation(scaleAnimation_Next_to_Current_From, scaleAnimation_Next_to_Current_To,
	        				scaleAnimation_Next_to_Current_From2, scaleAnimation_Next_to_Current_To2);
		animation_ScaleNextToCurrentItem.setDuration(menuScreenTransitionDurationMilisec);
		// The framework keeps one listener per animation, so a later setAnimationListener would
		// drop the visibility handling. Extra callbacks must come in through the listener
		// parameter.
		animation_ScaleNextToCurrentItem.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// Visible before the first frame, so a view that was hidden shows while it scales.
				v_C.setVisibility(View.VISIBLE);
				if(i_AnimationListener != null) i_AnimationListener.onAnimationStart(arg0);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				if(i_AnimationListener != null) i_AnimationListener.onAnimationRepeat(arg0);
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Visibility is set before the caller's listener runs, so that listener sees the
				// final state.
				v_C.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

				if(i_AnimationListener != null) i_AnimationListener.onAnimationEnd(arg0);
			}
		});
		return animation_ScaleNextToCurrentItem;
	} 
	

}
