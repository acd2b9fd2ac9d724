package com.teldebex.prt.utils;

import android.text.Editable;

/**
 * A text watcher that does nothing, so that callers override only the callbacks they need.
 */
public class TextWatcher implements android.text.TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
