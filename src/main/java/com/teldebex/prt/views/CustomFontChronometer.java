/*
 * Extends a Chronometer so that it can take its typeface from a font name in XML, resolved through
 * FontHelper. Without attributes or with an empty name, it keeps the default typeface.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;

public class CustomFontChronometer extends Chronometer {


    public CustomFontChronometer(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CustomFontChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CustomFontChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public CustomFontChronometer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A view created in code has no attribute set, so nothing is read and the default typeface
        // stays.
        if (attrs == null) {
            return;
        }
        // Only attributes written on the tag are read here. Index 0 holds the font name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontChronometer);
        String name = a.getString(0);

        // The TypedArray is recycled on both the early-return path and the normal path, so it is
        // released exactly once whichever branch runs.
        if (StringUtils.isNullOrEmpty(name)) {
            a.recycle();
            return;
        }

        // The typeface is set after the superclass constructor runs, so it replaces any font that
        // the base style gave.
        setTypeface(FontHelper.getTypeface(name));

        a.recycle();
    }
}
