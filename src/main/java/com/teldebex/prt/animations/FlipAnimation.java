package com.teldebex.prt.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates around the Y axis and swaps the two views' visibility halfway through.
 */
public class FlipAnimation extends Animation
{
	private View fromView;
	private View toView;

	private boolean forward = true;
	private float centerX;
	private float centerY;
	private Camera camera;

	private static final AccelerateDecelerateInterpolator sInterpolator = 
			new AccelerateDecelerateInterpolator();
	
	private static final int DEFAULT_ANIM_DURATION_IN_MILLIS = 200;

	/**
	 * Creates a 3D flip animation between two views.
	 *
	 * @param fromView First view in the transition.
	 * @param toView   Second view in the transition.
	 * @param duration The duration of the transition, in milliseconds.
	 */
	public FlipAnimation(View fromView, View toView, int duration) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(duration);
		// No fill after. The end state comes from the visibility swap, not from a held
		// transformation.
		setFillAfter(false);
		setInterpolator(sInterpolator);
	}

	public FlipAnimation(View fromView, View toView) {
		this(fromView, toView, DEFAULT_ANIM_DURATION_IN_MILLIS);
	}

	/**
	 * This only sets backward direction. Calling it twice swaps the views back but keeps the
	 * direction backward.
	 */
	public void reverse() {
		forward = false;
		View switchView = toView;
		toView = fromView;
		fromView = switchView;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division. A width of 101 gives a center of 50.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Angle around the y-axis of the rotation at the given time
		// calculated both in radians and degrees.
		final double radians = Math.PI * interpolatedTime;
		float degrees = (float) (180.0 * radians / Math.PI);

		// Once we reach the midpoint in the animation, we need to hide the
		// source view and show the destination view. We also need to change
		// the angle by 180 degrees so that the destination does not come in
		// flipped around.
		if (interpolatedTime >= 0.5f) {
			// At 0.5 the angle jumps from 90 to -90, so the second half runs from -90 to 0. The
			// destination ends face-on instead of mirrored.
			degrees -= 180.f;
			// Past the midpoint the visibility is set again on every frame.
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		
		if (forward)
			degrees = -degrees; //determines direction of rotation when flip begins

		final Matrix matrix = t.getMatrix();

		// Save and restore keep the rotation from building up across frames.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting to the origin and back makes the rotation pivot on the view's center, not its
		// top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
