/*
 * Restricts typed text to unsigned decimal numbers with at most a set number of digits after the
 * point. An edit that would go over that limit is replaced by an empty string, which drops it.
 */
package com.teldebex.prt.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalValueFilter extends DigitsKeyListener {

    /**
     * Largest number of digits allowed after the decimal point. It is 2 until setDigits changes
     * it.
     */
    private int digits = 2;

    public DecimalValueFilter() {
        super(false, true);
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null) {
            source = result;
            start = 0;
            end = result.length();
        }

        if (end - start == 0) {
            return source;
        }

        int len = dest.length();
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                return len - (i + 1) - (dend - dstart) + (end - start) <= digits
                        ? new SpannableStringBuilder(source, start, end)
                        : "";
            }
        }

        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                if (len - dend + (end - (i + 1)) > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }


}
