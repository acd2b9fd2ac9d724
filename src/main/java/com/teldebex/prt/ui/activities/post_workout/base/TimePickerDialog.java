/*
 * Dialog fragment that lets the user pick a duration with hour, minute and second wheels and
 * returns it in milliseconds. newInstance stores the starting duration in the arguments, and
 * onViewCreated splits it across the three pickers. The save button sums the wheels back into a
 * duration and hands the result to the host through Callback before dismissing. The host context
 * must implement Callback, which onAttach checks.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.ui.base.BaseDialogFragment;

import java.util.concurrent.TimeUnit;

public class TimePickerDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARGUMENT_TIME = "time";
    private static final int MIN_VALUE = 0;
    /**
     * Hours run from 0 to 99, so the largest duration that can be picked is 99:59:59, or
     * 359,999,000 ms.
     */
    private static final int MAX_HOURS = 99;
    private static final int MAX_MINUT = 59;
    private static final int MAX_SEC = 59;

    private Callback callback;
    private NumberPicker hourPicker;
    private NumberPicker minPicker;
    private NumberPicker secPicker;

    /**
     * Duration in milliseconds, passed through the argument bundle, so it is restored if the
     * fragment is recreated.
     */
    public static TimePickerDialog newInstance(long time) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_TIME, time);
        timePickerDialog.setArguments(bundle);

        return timePickerDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host lacks Callback, since onClick relies on
        // callback being set.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException("Activity should implement callback");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pick_time;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hourPicker = view.findViewById(R.id.pick_hours);
        View cancelButton = view.findViewById(R.id.textview_cancel);
        cancelButton.setOnClickListener(this);

        View acceptButton = view.findViewById(R.id.textview_save);
        acceptButton.setOnClickListener(this);

        hourPicker.setMinValue(MIN_VALUE);
        hourPicker.setMaxValue(MAX_HOURS);

        minPicker = view.findViewById(R.id.pick_mins);
        minPicker.setMinValue(MIN_VALUE);

        minPicker.setMaxValue(MAX_MINUT);
        secPicker = view.findViewById(R.id.pick_sec);
        secPicker.setMinValue(MIN_VALUE);
        secPicker.setMaxValue(MAX_SEC);

        Bundle bundle = this.getArguments();
        // Without the argument, the pickers keep their initial values.
        if (bundle != null && bundle.containsKey(ARGUMENT_TIME)) {
            long time = bundle.getLong(ARGUMENT_TIME);
            // Splits by subtracting each larger unit: 3,723,000 ms gives 1 hour, the 123,000 left
            // gives 2 minutes, and the 3,000 left gives 3 seconds; any leftover below a second is
            // dropped.
            long hours = TimeUnit.MILLISECONDS.toHours(time);
            long millisLeft = time - TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisLeft);
            millisLeft -= TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisLeft);
            hourPicker.setValue((int) hours);
            minPicker.setValue((int) minutes);
            secPicker.setValue((int)seconds);
        }
        playStartAnimation(view);
    }

    public void playStartAnimation(View view) {
        PrtBaseActivity.alphaAnimateElements(1, new View[]{view.findViewById(R.id.layout_button_container)});
        PrtBaseActivity.alphaAnimateElements(2, new View[]{view.findViewById(R.id.layout_picker_container)});
        PrtBaseActivity.alphaAnimateElements(3, new View[]{view.findViewById(R.id.layout_title_container)});
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses; save reports the time first and then dismisses.
        switch (v.getId()) {
            case R.id.textview_cancel:
                dismiss();
                break;
            case R.id.textview_save:
                callback.onTimePicked(getTime());
                dismiss();
                break;
        }
    }

    private long getTime() {
        // Rebuilds milliseconds from the three wheels: 1 h 2 min 3 s gives 3,600,000 + 120,000 +
        // 3,000 = 3,723,000, the reverse of the split in onViewCreated apart from the dropped
        // sub-second part.
        int hours = hourPicker.getValue();
        int minutes = minPicker.getValue();
        int seconds = secPicker.getValue();

        long time = TimeUnit.HOURS.toMillis(hours);
        time += TimeUnit.MINUTES.toMillis(minutes);
        time += TimeUnit.SECONDS.toMillis(seconds);

        return time;
    }

    /**
     * Implemented by the host context, which receives the chosen duration in milliseconds.
     */
    public interface Callback {
        void onTimePicked(long time);
    }
}
