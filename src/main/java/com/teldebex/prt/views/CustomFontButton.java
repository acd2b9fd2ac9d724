/*
 * Extends a Button so that it can use a typeface looked up by name through FontHelper. The name
 * comes from an XML attribute at construction, or from setupTypeface at runtime.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;

public class CustomFontButton extends Button {


    public CustomFontButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty name returns early and keeps the current typeface. Callers can use this at
     * runtime as well as through XML.
     */
    public void setupTypeface(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return;
        }
        setTypeface(FontHelper.getTypeface(name));
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // A button built in code has no attributes, so it keeps the default typeface until
        // setupTypeface is called.
        if (attrs == null) {
            return;
        }

        // defStyleAttr is passed so a theme style can supply the font. Index 0 of this styleable
        // holds the font name.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintCustomFontButton, defStyleAttr, 0);
        String name = typedArray.getString(0);
        setupTypeface(name);
        typedArray.recycle();
    }

}
