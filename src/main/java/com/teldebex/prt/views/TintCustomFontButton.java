/*
 * Button built on CustomFontButton that reads a font and a background tint list from XML and tints
 * its background drawable. init applies both unless the button is built without attributes.
 * setTintColorDefault and setTintColorStateList retint the background later through the same
 * setTintListImpl path.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

import com.teldebex.prt.R;

@SuppressWarnings("unused")
public class TintCustomFontButton extends CustomFontButton {

    /**
     * Transparent fallback that is stored when the XML gives no tint.
     */
    private static final int mDefaultTintColor = Color.TRANSPARENT;

    /**
     * Holds the tint read from XML, or the transparent fallback. The later setters do not update
     * it, and it stays null when the button is built without attributes.
     */
    private ColorStateList mInitColorStateList;

    public TintCustomFontButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TintCustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintCustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setTintColorDefault(int color) {
        // A single empty state set matches every view state, so the color applies whether the
        // button is pressed, focused or disabled.
        int[][] states = new int[][] {
                new int[] {},
        };

        int[] colors = new int[] {
                color,
        };

        setTintColorStateList(new ColorStateList(states, colors));
    }

    public int getTintColorDefault() {
        return mInitColorStateList.getDefaultColor();
    }

    public void setTintColorStateList(ColorStateList color) {
        setTintListImpl(color);
        invalidate();
    }

    public ColorStateList getTintColorStateList() {
        return mInitColorStateList;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }

        // Index 0 is the font name passed to CustomFontButton; index 1 is the tint list.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintCustomFontButton, defStyle, 0);
        try {
            super.setupTypeface(array.getString(0));

            ColorStateList color = array.getColorStateList(1);
            if (color != null) {
                mInitColorStateList = color;
            } else {
                mInitColorStateList = new ColorStateList(new int[][] {
                        new int[] {},
                }, new int[] {
                        mDefaultTintColor,
                });
            }

            // Tinting is skipped in the layout editor preview.
            if (!isInEditMode()) {
                setTintListImpl(color);
            }
        } finally {
            array.recycle();
        }
    }

    private void setTintListImpl(ColorStateList mColorStateList) {
        Drawable drawable = getBackground();
        // Without a background there is nothing to tint, so the call does nothing.
        if (drawable == null) {
            return;
        }

        // Wrapping and mutating keeps the tint off other views that share the same background
        // resource. The wrapped drawable must then be set back as the background.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, mColorStateList);

        // setBackground exists only from Jelly Bean onward, so older releases use the deprecated
        // setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }
}
