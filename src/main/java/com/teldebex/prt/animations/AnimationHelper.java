/*
 * Builds the home menu's entrance, slide and fade animations from durations, dimensions and
 * tension values in the application's resources. createAnimationMenuItemEntrance pairs an alpha
 * fade with an AbsoluteTranslateAnimation in one set, and at build time it also starts a text
 * color animation on the item's button. The half and full fade builders share one duration
 * resource and differ only in their alpha range. playAnimationOnMultipleViews runs one animation
 * instance on many views at once.
 */
package com.teldebex.prt.animations;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.utils.CommonUtils;

import java.util.Map;

public class AnimationHelper {
	public static Animation createMenuItemTextFadeoutAnimation(
			Button input_Button_fadeOutThis) {
		// White is the end color; the text moves from transparent toward it.
		Animation returnTextViewFadeoutAnimation = new TextFadeoutAnimation(input_Button_fadeOutThis, PrtApplication.getContext().getResources().getColor(R.color.white));
		returnTextViewFadeoutAnimation.setDuration(PrtApplication.getContext().getResources().getInteger(R.integer.text_fadeout_duration));
		// The delay is the slide duration times the tension value, rounded to milliseconds: with
		// 600 ms and 0.5 the text starts after 300 ms.
		long startOffset = Math.round(PrtApplication.getContext().getResources().getInteger(R.integer.home_screen_bottom_to_top_duration) * CommonUtils.getTypedValueFloat(R.dimen.overshoot_interpolator_general_tension));
		
		returnTextViewFadeoutAnimation.setStartOffset(startOffset);
		return returnTextViewFadeoutAnimation;
	}

	/**
	 * The map entry pairs the item's layout with its button, and position counts from 1. The
	 * caller starts the returned set, but the button's text animation is already running when this
	 * returns.
	 */
	public static AnimationSet createAnimationMenuItemEntrance(Map.Entry<LinearLayout, Button> map, int position, int size, int home_screen_menu_maxhome_screen_bottom_offset) {
        // slide up - "leave room" (item place)
		LinearLayout layout = map.getKey();
        Resources resources = PrtApplication.getContext().getResources();
        int temp3_menu_home_item_max_height = Math.round(resources.getDimension(R.dimen.menu_home_item_useful_height));
        
        // The parent's top padding is the Y of the first item's final slot.
        ViewGroup menuparent = (ViewGroup)layout.getParent();
        int header_padding = menuparent.getPaddingTop();
		float slideUpOffset = (1 - 1/size) * home_screen_menu_maxhome_screen_bottom_offset;
		AlphaAnimation slide_in = new AlphaAnimation(0f, 1f);
		slide_in.setDuration(resources.getInteger(R.integer.home_screen_alpha_duration));
		
		
		// Item n slides to padding + itemHeight*(n-1). With padding 20 and height 100, item 3 ends
		// at Y 220 and item 1 ends at Y 20.
		AbsoluteTranslateAnimation animation_SlideUp = new AbsoluteTranslateAnimation(layout, home_screen_menu_maxhome_screen_bottom_offset + slideUpOffset*(position-1), header_padding + temp3_menu_home_item_max_height *(position-1));
		animation_SlideUp.setInterpolator(new OvershootInterpolator(CommonUtils.getTypedValueFloat(R.dimen.overshoot_interpolator_general_tension)));
		animation_SlideUp.setDuration(resources.getInteger(R.integer.home_screen_bottom_to_top_duration));
		
		// text fadeout
		Button menuItemText = map.getValue();
		// Started here on the button, apart from the returned set, so it runs even if that set is
		// never started.
		menuItemText.startAnimation(createMenuItemTextFadeoutAnimation(menuItemText));
		
		// combining all animations in single animation object
		AnimationSet returnAnimationSet = new AnimationSet(false);
        returnAnimationSet.addAnimation(slide_in);
        returnAnimationSet.addAnimation(animation_SlideUp);
		return returnAnimationSet;
	}

	/**
	 * Alpha goes from 0 to 1, so the target becomes visible, with the same delay as the menu text
	 * animation.
	 */
	public static AlphaAnimation createFadeoutAfterBlocksAnimation() {
		Resources resources = PrtApplication.getContext().getResources();
		AlphaAnimation textFadeout = new AlphaAnimation(0f, 1f);
		textFadeout.setDuration(resources.getInteger(R.integer.text_fadeout_duration));
		long startOffset = Math.round(PrtApplication.getContext().getResources().getInteger(R.integer.home_screen_bottom_to_top_duration) * CommonUtils.getTypedValueFloat(R.dimen.overshoot_interpolator_general_tension));
		textFadeout.setStartOffset(startOffset);
		return textFadeout;
	}

	public static AbsoluteTranslateAnimation createBlockInStackEntranceAnimation(View v_C, int position2, int size) {
		Animation animation = null;
        Resources resources = PrtApplication.getContext().getResources();
        float temp3_menu_home_item_max_height = resources.getDimension(R.dimen.menu_home_item_useful_height);
		float slideUpOffset = temp3_menu_home_item_max_height *(1 - position2/size);
		// The view starts below its current Y by the offset and slides back up to where it is now.
		float YFrom = v_C.getY();
		float YTo = YFrom + slideUpOffset;
        animation = new AbsoluteTranslateAnimation(v_C, YTo, YFrom);
		
		animation.setInterpolator(new OvershootInterpolator(CommonUtils.getTypedValueFloat(R.dimen.overshoot_interpolator_general_tension)));
        animation.setDuration(resources.getInteger(R.integer.home_screen_bottom_to_top_duration));
        return (AbsoluteTranslateAnimation) animation;
	}

	/**
	 * Fill-after defaults to true, so every view keeps its end state.
	 */
	public static void playAnimationOnMultipleViews(Animation i_Animation, View... views2) {
		AnimationHelper.playAnimationOnMultipleViews(i_Animation, true, views2);
	}
	
	public static void playAnimationOnMultipleViews(Animation i_Animation, boolean fillAfterAnimation, View... views2) {
		if(i_Animation != null){
			// The flag is set on the shared instance, so it holds for every view and for any later
			// use of this object. A null animation does nothing, and null views are skipped.
			i_Animation.setFillAfter(fillAfterAnimation);
			for (View v : views2) {
				if(v != null)
					v.startAnimation(i_Animation);
			}
		}
	}

	public static Animation createHalfFadeAnimation() {
		return createHalfFadeAnimation(true);
	}
	
	/**
	 * Alpha goes from fully opaque to the inactive value kept in resources, and fill-after holds
	 * that dimmed level afterwards.
	 */
	public static Animation createHalfFadeAnimation(boolean fillAfterAnimation) {

		float scaleAnimation_Next_to_Current_From = 1f;
		float alpha_inactive = CommonUtils.getTypedValueFloat(R.dimen.alpha_inactive);
		Animation animation_Change_Alpha_Next_To_Current_To = new AlphaAnimation(scaleAnimation_Next_to_Current_From, alpha_inactive);
		Resources resources = PrtApplication.getContext().getResources();
		animation_Change_Alpha_Next_To_Current_To.setDuration(resources.getInteger(R.integer.home_screen_alpha_duration));
		animation_Change_Alpha_Next_To_Current_To.setFillAfter(fillAfterAnimation);
		return animation_Change_Alpha_Next_To_Current_To;
	}
	
	public static Animation createHalfUnfadeAnimation() {
		return createHalfUnfadeAnimation(true);
	}
	
	/**
	 * The reverse of the half fade: from the inactive alpha back to fully opaque.
	 */
	public static Animation createHalfUnfadeAnimation(boolean fillAfterAnimation) {

		float alpha_inactive = CommonUtils.getTypedValueFloat(R.dimen.alpha_inactive);
		float scaleAnimation_Next_to_Current_To = 1f;
		Animation animation_Change_Alpha_Next_To_Current_To = new AlphaAnimation(alpha_inactive, scaleAnimation_Next_to_Current_To);
		Resources resources = PrtApplication.getContext().getResources();
		animation_Change_Alpha_Next_To_Current_To.setDuration(resources.getInteger(R.integer.home_screen_alpha_duration));
		animation_Change_Alpha_Next_To_Current_To.setFillAfter(fillAfterAnimation);
		return animation_Change_Alpha_Next_To_Current_To;
	}
	
	public static Animation createFullFadeAnimation() {
		return createFullFadeAnimation(true);
	}

	/**
	 * Fades from opaque to fully transparent; createFullUnfadeAnimation runs the same range
	 * backward.
	 */
	public static Animation createFullFadeAnimation(boolean fillAfterAnimation) {
		float alpha_inactive = 1f;
		float scaleAnimation_Next_to_Current_To = 0f;
		Animation animation_Change_Alpha_Next_To_Current_To = new AlphaAnimation(alpha_inactive, scaleAnimation_Next_to_Current_To);
		Resources resources = PrtApplication.getContext().getResources();
		animation_Change_Alpha_Next_To_Current_To.setDuration(resources.getInteger(R.integer.home_screen_alpha_duration));
		animation_Change_Alpha_Next_To_Current_To.setFillAfter(fillAfterAnimation);
		return animation_Change_Alpha_Next_To_Current_To;
	}
	
	public static Animation createFullUnfadeAnimation() {
		return createFullUnfadeAnimation(true);
	}
	
	public static Animation createFullUnfadeAnimation(boolean fillAfterAnimation) {
		float alpha_inactive = 0f;
		float scaleAnimation_Next_to_Current_To = 1f;
		Animation animation_Change_Alpha_Next_To_Current_To = new AlphaAnimation(alpha_inactive, scaleAnimation_Next_to_Current_To);
		Resources resources = PrtApplication.getContext().getResources();
		animation_Change_Alpha_Next_To_Current_To.setDuration(resources.getInteger(R.integer.home_screen_alpha_duration));
		animation_Change_Alpha_Next_To_Current_To.setFillAfter(fillAfterAnimation);
		return animation_Change_Alpha_Next_To_Current_To;
	}
}
