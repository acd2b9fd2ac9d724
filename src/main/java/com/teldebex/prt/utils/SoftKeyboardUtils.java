package com.teldebex.prt.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard. Activities such as BaseEditPostWorkoutActivity implement
 * their hideKeyboard() with these methods, so they must not call back into the activity.
 */
public class SoftKeyboardUtils {

    /**
     * Hides the keyboard shown for the activity's window.
     */
    public static void hide(Activity activity) {
        hide(activity, activity.getWindow().getDecorView());
    }

    /**
     * Hides the keyboard shown for the window that holds view.
     */
    public static void hide(Activity activity, View view) {
        getInputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses view and opens the keyboard for it. SHOW_FORCED keeps it up until it is hidden
     * explicitly.
     */
    public static void show(Activity activity, View view) {
        view.requestFocus();
        getInputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private static InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
