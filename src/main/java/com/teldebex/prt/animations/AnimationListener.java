package com.teldebex.prt.animations;

import android.view.animation.Animation;

import com.teldebex.prt.listeners.EndAnimationListener;

/**
 * An animation listener that does nothing, so that callers override only the callbacks they
 * need (EndAnimationListener already leaves start and repeat empty).
 */
public class AnimationListener extends EndAnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
