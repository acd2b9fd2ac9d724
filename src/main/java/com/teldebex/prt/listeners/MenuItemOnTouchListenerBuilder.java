package com.teldebex.prt.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.views.TintCustomFontButton;

/**
 * The menu item on touch listener builder is used for returning an
 * OnTouchListener for use on a menu item such as a button.
 *
 * The purpose of the OnTouchListener returned by
 * the builder is to create an animation on the
 * menu item that was pressed.
 */
public class MenuItemOnTouchListenerBuilder {

    /** the flag for determining if the menu item is animating down. **/
    private boolean mIsMenuItemMovingDown = false;

    /** the flag for determining if the menu item is animating up. **/
    private boolean mIsMenuItemMovingUp = false;

    /** the menu item being used for animation. **/
    private TintCustomFontButton mMenuItem;

    /** the color of the button when pressed. **/
    private int mColorOnPress;

    /** the action constant for when a menu item received a press event. **/
    private static final int ACTION_DOWN = 0;
    /** the action constant for when a menu item received a release of a press event. **/
    private static final int ACTION_UP = 1;

    /**
     * Constructor.
     *
     * @param menuItem the menu item being used for animation.
     * @param colorOnPress the color of the menu item when pressed.
     */
    public MenuItemOnTouchListenerBuilder(TintCustomFontButton menuItem, int colorOnPress) {
        mMenuItem = menuItem;
        mColorOnPress = colorOnPress;
    }

    /**
     * Returns an implementation of the OnTouchListener
     * for use on menu items.
     *
     * @return the OnTouchListener with the menu animation capabilities.
     */
    public View.OnTouchListener get() {

        // Create the on touch listener.
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Ignore actions on the menu if not clickable.
                if (!v.isClickable()) {
                    // Returning true consumes the touch, so a non-clickable item gets neither the
                    // animation nor a click.
                    return true;
                }

                // A press is taken only when no down animation is running, and a release only when
                // no up animation is running. Repeated events therefore do not restart an
                // animation that is still playing.
                boolean menuItemOnPress = false;
                boolean menuItemOnRelease = false;

                // Determine if the menu item has received a press event.
                if (!mIsMenuItemMovingDown && event.getAction() == MotionEvent.ACTION_DOWN) {
                    menuItemOnPress = true;
                }

                // Determine if the menu item has received a release event.
                if (!mIsMenuItemMovingUp && (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    menuItemOnRelease = true;
                }

                // If a press or release event was not captured then
                // don't block the event.
                if (!menuItemOnPress && !menuItemOnRelease) {
                    // Returning false lets every other action, such as a move, reach the view's
                    // normal touch handling.
                    return false;
                }

                // Cancel any running animation.
                Animation menuItemAnimation = v.getAnimation();
                if (menuItemAnimation != null) {
                    // Cancelling the current animation lets a release interrupt a press animation
                    // that has not finished yet.
                    menuItemAnimation.cancel();
                }

                // Create a new animation.
                if (menuItemOnPress) {

                    // Move the menu item down on a press event.
                    mIsMenuItemMovingDown = true;
                    menuItemAnimation = AnimationUtils.loadAnimation(
                            PrtApplication.getContext(),
                            R.anim.home_menu_on_press);
                    // The end callback clears mIsMenuItemMovingDown, so the next press can animate
                    // again.
                    menuItemAnimation.setAnimationListener(getMenuItemAnimationListener(ACTION_DOWN));
                } else {

                    // Move the menu item up when the user's finger
                    // is lifted from the menu item.
                    mIsMenuItemMovingUp = true;
                    menuItemAnimation = AnimationUtils.loadAnimation(
                            PrtApplication.getContext(),
                            R.anim.home_menu_on_release);
                    // The end callback clears mIsMenuItemMovingUp and puts back the tint that was
                    // saved when this animation started.
                    menuItemAnimation.setAnimationListener(getMenuItemAnimationListener(ACTION_UP));
                }

                // Ensure the view remains in the final
                // position of the animation.
                menuItemAnimation.setFillAfter(true);

                // Start the animation.
                v.startAnimation(menuItemAnimation);

                // Returning false even after animating leaves the click to the view, so the
                // animation only decorates the press.
                return false;
            }
        };
    }

    /**
     * Returns the animation listener.
     *
     * @param action the action type.
     * @return the animation listener for when a menu animation ends.
     */
    private Animation.AnimationListener getMenuItemAnimationListener(final int action) {

        return new Animation.AnimationListener() {

            // Each call to getMenuItemAnimationListener creates a new listener, and each one keeps
            // its own saved color.
            private int mOriginalColor;

            /**
             * Called when an animation has started.
             *
             * @param animation the animation which has started.
             */
            @Override
            public void onAnimationStart(Animation animation) {
                // Both the press and the release animation switch the item to the press color when
                // they start. Only the release listener restores a color when it ends.
                mOriginalColor = mMenuItem.getTintColorDefault();
                mMenuItem.setTintColorDefault(mColorOnPress);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Allow future animations to be
                // created and started once an
                // animation has ended.
                if (action == ACTION_DOWN) {
                    mIsMenuItemMovingDown = false;
                } else if (action == ACTION_UP) {
                    mIsMenuItemMovingUp = false;
                    mMenuItem.setTintColorDefault(mOriginalColor);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }
}
