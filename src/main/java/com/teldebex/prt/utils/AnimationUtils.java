package com.teldebex.prt.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;

public class AnimationUtils {
    /**
     * see {@link #alphaAnimateElements(int, boolean, View...)}
     */
    public static void alphaAnimateElements(int offsetIndex, View... elements) {
        // Views keep the faded-in state after the animation ends.
        alphaAnimateElements(offsetIndex, true, elements);
    }

    /**
     * animate views, fade in, dealing with the offset index
     *
     * @param offsetIndex multiplier for the offset time before the animation starts
     * @param fillAfter   whether the views keep the end state of the animation
     * @param elements    the views to animate
     */
    public static void alphaAnimateElements(int offsetIndex, boolean fillAfter, View... elements) {
        // fade in, using the same alpha animation for all views
        final Context context = PrtApplication.getContext();
        final Resources resources = context.getResources();
        // One animation instance is shared by every view, so they all fade in together with the
        // same delay.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        int duration = resources.getInteger(R.integer.home_screen_alpha_duration);
        alphaAnimation.setDuration(duration);
        // The delay grows by one full fade per index. With a 300 ms duration, index 2 starts after
        // 600 ms and index 0 starts at once.
        alphaAnimation.setStartOffset(offsetIndex * duration);
        alphaAnimation.setFillAfter(fillAfter);
        for (View element : elements) {
            if (element != null) {
                element.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * animate views, fade in, dealing with the offset index
     * and skipping views that are not visible
     *
     * @param elements the views to animate
     * @param offsetIndex multiplier for the list offset time before the animation starts
     */
    public static void alphaAnimateListElements(int offsetIndex, View... elements) {

        final Resources resources = PrtApplication.getContext().getResources();
        int duration = resources
                .getInteger(R.integer.home_screen_alpha_duration);
        int offset = PrtApplication.getContext().getResources().getInteger(R.integer.list_animation_offset);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(duration);
        // Here the delay step is the list offset, not the fade duration. With a 50 ms offset,
        // index 4 starts after 200 ms.
        alphaAnimation.setStartOffset(offsetIndex * offset);
        alphaAnimation.setFillAfter(true);

        for (View element : elements) {
            // Views that are invisible or gone are skipped, as are nulls.
            if (element != null && element.getVisibility() == View.VISIBLE) {
                element.startAnimation(alphaAnimation);
            }
        }
    }
}
