/*
 * Compound view that inflates a share layout with Facebook, Instagram and "others" text buttons,
 * tints their text and icons from an XML color, and forwards taps to a Callback. init inflates the
 * layout and registers this view as the click listener of all three buttons, so onClick dispatches
 * by view id. The callback can be set at any time; taps before that are dropped.
 * setInstagramVisible hides or shows only the Instagram button.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.teldebex.prt.R;

public class ShareView extends RelativeLayout implements View.OnClickListener {

    private TextView instagramTextView;
    private Callback callback;

    /**
     * 0 means no tint: updateColor leaves the view untouched in that case.
     */
    private int tintColor = 0;

    public ShareView(Context context) {
        super(context);
        init(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_share, this);
        // Lets the inflated children draw outside this layout's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        TextView textView;
        textView = (TextView) findViewById(R.id.textview_facebook);
        textView.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.textview_others);
        textView.setOnClickListener(this);

        instagramTextView = (TextView) findViewById(R.id.textview_instagram);
        instagramTextView.setOnClickListener(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ShareView);
            // Attribute 0 of the ShareView styleable. When it is missing, the tint defaults to
            // opaque white, so any view declared in XML gets tinted buttons. A view built in code
            // without attributes keeps the 0 and stays untinted.
            tintColor = typedArray.getColor(0, 0xFFFFFFFF);
            TextView view = (TextView) findViewById(R.id.textview_facebook);
            updateColor(view);
            view = (TextView) findViewById(R.id.textview_instagram);
            updateColor(view);
            view = (TextView) findViewById(R.id.textview_others);
            updateColor(view);
            typedArray.recycle();
        }

    }

    /**
     * Applies tintColor to the text and to all four compound drawables (left, top, right, bottom),
     * leaving empty slots null.
     */
    private void updateColor(TextView view) {
        if (tintColor != 0) {
            view.setTextColor(tintColor);
            Drawable[] drawables = view.getCompoundDrawables();
            for (int i = 0; i < drawables.length; i++) {
                // Wrapping and then mutating gives this button its own drawable state, so tinting
                // it does not change other users of the same resource.
                drawables[i] = drawables[i] == null ? null : DrawableCompat.wrap(drawables[i]).mutate();
                if (drawables[i] != null) {
                    DrawableCompat.setTint(drawables[i],
                            tintColor);
                }
            }
            // The drawables must be set again because the array now holds the wrapped copies, not
            // the ones attached to the view.
            view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setInstagramVisible(boolean visible) {
        instagramTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a callback has been set.
        if (callback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.textview_facebook:
                callback.onFacebookClicked();
                break;
            case R.id.textview_instagram:
                callback.onInstagramClicked();
                break;
            case R.id.textview_others:
                callback.onOthersClicked();
                break;
        }
    }

    /**
     * Told which of the three share targets was tapped.
     */
    public interface Callback {
        void onFacebookClicked();
        void onInstagramClicked();
        void onOthersClicked();
    }
}
