/*
 * Animates a button's text color each frame. Alpha and red, green and blue all scale from 0 up to
 * the target color. At t=0 the text is transparent black; at t=1 it is the target color, fully
 * opaque.
 */
package com.teldebex.prt.animations;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;

public class TextFadeoutAnimation extends Animation   {

    /**
     * Only a default; the only constructor always replaces it.
     */
    private int mTargetColor = Color.TRANSPARENT;

    private Button mView;

    public TextFadeoutAnimation(Button input_Button_fadeOutThis, int color) {
        super();
        mTargetColor = color;
        mView = input_Button_fadeOutThis;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);

        int color = calculateTempColor(interpolatedTime);

        mView.setTextColor(color);

    }

    private int calculateTempColor(float interpolatedTime) {
        // For a white target at t=0.5, each channel is round(255*0.5)=128, giving
        // argb(128,128,128,128). Alpha follows 255, not the target's own alpha.
        int alpha = Color.argb(
                Math.round(255 * interpolatedTime), 
                Math.round(Color.red(mTargetColor) * interpolatedTime), 
                Math.round(Color.green(mTargetColor) * interpolatedTime), 
                Math.round(Color.blue(mTargetColor) * interpolatedTime)
                );
        return alpha;

    } 
}
