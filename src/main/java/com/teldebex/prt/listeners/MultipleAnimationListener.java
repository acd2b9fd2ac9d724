package com.teldebex.prt.listeners;

import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The MultipleAnimationListener class allows a single Animation listener to trigger
 * actions from multiple AnimationListeners.
 */
public class MultipleAnimationListener implements Animation.AnimationListener {
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	private List<Animation.AnimationListener> mListeners = new ArrayList<Animation.AnimationListener>();

	@Override
	public void onAnimationStart(Animation animation) {
		for (Animation.AnimationListener listener : mListeners) {
			listener.onAnimationStart(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		for (Animation.AnimationListener listener : mListeners) {
			listener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		for (Animation.AnimationListener listener : mListeners) {
			listener.onAnimationRepeat(animation);
		}
	}
	
	/**
	 * Adds a listener to the list of AnimationListener which are managed by
	 * the MultipleAnimationListener.
	 * 
	 * @param listener the AnimationListener to be managed.
	 */
	public void addListener(Animation.AnimationListener listener) {
		// Adding a listener that is already present is ignored, so no listener is notified twice
		// for one event.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	/**
	 * Removes a listener from the list of AnimationListener which are managed by
	 * the MultipleAnimationListener.
	 * 
	 * @param listener the AnimationListener to be removed.
	 */
	public void removeListener(Animation.AnimationListener listener) {
		// Removing a listener that was never added does nothing. Do not call this from inside one
		// of the callbacks, because the list is being iterated at that moment.
		mListeners.remove(listener);
	}
}
