/*
 * Shows a duration as hours, minutes and seconds in three CustomNumberPicker spinners separated by
 * colon text views, converting to and from a total count of seconds. Every constructor calls init,
 * which inflates the layout and reads optional typeface names from XML attributes. onFinishInflate
 * then looks up the child views and applies those typefaces, so the picker fields stay null until
 * it has run, and setTime, getTime and the typeface setters depend on it. While a finger is down
 * on the minutes picker, the parent is blocked from intercepting the gesture.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;

public class CustomTimePicker extends LinearLayout {

    /**
     * Set in init from attribute index 0 only when a name is given; initUi applies it once the
     * child views exist.
     */
    private Typeface mTypeface;
    /**
     * Set in init from attribute index 1, then applied to the three pickers' labels by initUi.
     */
    private Typeface mLabelTypeface;

    private CustomNumberPicker mHours;
    private CustomNumberPicker mMinutes;
    private CustomNumberPicker mSeconds;
    private TextView mColonHours;
    private TextView mColonMinutes;

    public CustomTimePicker(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        initUi();
        // Attached after initUi because mMinutes is only found once inflation has finished.
        mMinutes.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the parent from intercepting touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Let the parent intercept touch events again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Let the picker handle the touch itself.
                v.onTouchEvent(event);
                // Returning true consumes the event, so this listener takes the place of the
                // view's normal touch dispatch for the minutes picker.
                return true;
            }
        });
    }

    public void setTimeTypeface(Typeface typeface) {
        mHours.setSpinnerTypeface(typeface);
        mMinutes.setSpinnerTypeface(typeface);
        mColonMinutes.setTypeface(typeface);
        mColonHours.setTypeface(typeface);
        mSeconds.setSpinnerTypeface(typeface);
    }

    public void setLabelsTypeface(Typeface typeface) {
        mHours.setLabelTypeface(typeface);
        mMinutes.setLabelTypeface(typeface);
        mSeconds.setLabelTypeface(typeface);
    }

    /**
     * Casts to int, so only values within int range keep their meaning.
     */
    public void setTime(long seconds) {
        setTime((int) seconds);
    }

    /**
     * Splits a total into fields, e.g. 3725 gives hours 3725/3600 = 1, minutes 3725/60 - 1*60 = 62
     * - 60 = 2 and seconds 3725 % 60 = 5.
     */
    public void setTime(int seconds) {
        int hours = seconds / 3600;
        mHours.setSelection(hours);
        mMinutes.setSelection(seconds / 60 - hours * 60);
        mSeconds.setSelection(seconds % 60);
    }

    public int getTime() {
        // Inverse of setTime: 1, 2 and 5 give 1*3600 + 2*60 + 5 = 3725.
        return mHours.getValue() * 60 * 60 + mMinutes.getValue() * 60 + mSeconds.getValue();
    }

    private void init(Context context, AttributeSet attrs, int defAttr, int defStyleRes) {
        inflate(context, R.layout.custom_timepicker, this);
        // Without attributes both typefaces stay null and initUi keeps the layout's own fonts.
        if (attrs == null) return;
        // Index 0 is read as the time typeface name and index 1 as the label typeface name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTimePicker, defAttr, defStyleRes);
        String typefaceTime = a.getString(0);
        String typefaceLabel = a.getString(1);
        if (!StringUtils.isNullOrEmpty(typefaceTime)) mTypeface = FontHelper.getTypeface(typefaceTime);
        if (!StringUtils.isNullOrEmpty(typefaceLabel)) mLabelTypeface = FontHelper.getTypeface(typefaceLabel);
        a.recycle();
    }

    private void initUi() {
        mHours = findViewById(R.id.custom_timepicker_hours);
        mMinutes = findViewById(R.id.custom_timepicker_minutes);
        mColonHours = findViewById(R.id.custom_timepicker_colon_hours);
        mColonMinutes = findViewById(R.id.custom_timepicker_colon_minutes);
        mSeconds = findViewById(R.id.custom_timepicker_seconds);

        mHours.setMinSigns(1);
        mMinutes.setMinSigns(2);
        mSeconds.setMinSigns(2);

        // Applied here rather than in init because the pickers are only looked up after inflation.
        if (mTypeface != null)
            setTimeTypeface(mTypeface);
        if (mLabelTypeface != null)
            setLabelsTypeface(mLabelTypeface);
    }

}
