package com.teldebex.prt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Contains utility methods for manipulating drawables.
 */
public class DrawableUtils {

    /**
     * Sets a color to be used as a filter when drawing icon.
     *
     * @param resId: ID of the drawable you want to tint (usually png)
     * @param color: the new tint color
     */
    @NonNull
    public static Drawable setTintColorInt(Context context, int resId, int color) {
        // mutate() gives this drawable its own state. Without it the tint would spread to every
        // drawable loaded from the same resource.
        Drawable arrowDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId)).mutate();
        DrawableCompat.setTint(arrowDrawable, color);
        return arrowDrawable;
    }

    /**
     * Sets a color to be used as a filter when drawing icon.
     *
     * @param resId:      ID of the drawable you want to tint (usually png)
     * @param colorResId: the resource ID of the color you want to tint the drawable with
     */
    @NonNull
    public static Drawable setTintColorRes(Context context, int resId, int colorResId) {
        // The color resource is resolved to an int first. getColor(int) does not take the theme
        // into account.
        return setTintColorInt(context, resId, context.getResources().getColor(colorResId));
    }
}
