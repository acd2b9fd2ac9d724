/*
 * A HorizontalScrollView that reports every scroll-position change to its ScrollChangedListeners.
 * The list is created on the first add, duplicates are ignored, and removing a listener that was
 * never added does nothing.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.teldebex.prt.listeners.ScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    List<ScrollChangedListener> mListeners;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling is done before listeners are called.
        // With no listener ever added, the list is null and nothing is reported.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mListeners == null) {
            return;
        }

        for (ScrollChangedListener listener : mListeners) {
            listener.OnScrollChanged(l, t, oldl, oldt);
        }
    }

    public void addScrollChangedListener(ScrollChangedListener listener) {
        if (mListeners != null && mListeners.contains(listener)) {
            return;
        }

        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public void removeScrollChangedListener(ScrollChangedListener listener) {
        if (mListeners == null || !mListeners.contains(listener)) {
            return;
        }
        mListeners.remove(listener);
    }
}
