/*
 * Extends an AppCompat TextView so that it takes its typeface from a font name attribute, resolved
 * through FontHelper. The layout editor preview skips the font lookup.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Views created in code have no attribute set, so they keep the default typeface.
        if (attrs == null) {
            return;
        }

        // defStyleAttr is passed so a theme style can provide the font name at index 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView, defStyleAttr, 0);
        // isInEditMode skips the lookup in the layout preview. hasValue keeps the default font
        // when the attribute is absent, so FontHelper is never called with a missing name.
        if (!isInEditMode() && typedArray.hasValue(0)) {
            setTypeface(FontHelper.getTypeface(typedArray.getString(0)));
        }
        typedArray.recycle();
    }

}
