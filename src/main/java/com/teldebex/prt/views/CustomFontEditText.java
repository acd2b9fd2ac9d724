/*
 * Extends an EditText so that it uses a typeface named by an XML attribute and looked up through
 * FontHelper. A missing or empty name leaves the platform default typeface.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;

public class CustomFontEditText extends EditText {


    public CustomFontEditText(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Instances built in code skip attribute reading and keep the default typeface.
        if (attrs == null) {
            return;
        }
        // Only the attributes on the tag itself are consulted, and index 0 holds the font name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontEditText);
        String name = a.getString(0);

        // An empty or null name releases the array before it returns, so the array is recycled on
        // every exit.
        if (StringUtils.isNullOrEmpty(name)) {
            a.recycle();
            return;
        }

        // This runs after the superclass constructor, so the chosen font overrides whatever the
        // base style set.
        setTypeface(FontHelper.getTypeface(name));

        a.recycle();
    }
}
