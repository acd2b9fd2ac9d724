/*
 * Bottom dialog showing a NumberPicker over a list of string labels, with a title chosen by Type,
 * that reports the chosen index when it closes. newInstance packs the labels, type and starting
 * index into arguments. onAttach picks the receiver, onViewCreated reads the arguments and
 * configures the picker, and onDismiss sends the picker's current value to the receiver. The
 * receiver must implement Callback, or the cast in onAttach throws ClassCastException.
 */
package com.teldebex.prt.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldebex.prt.R;

public class BasePickerDialog extends BaseDialogFragment {

    public enum Type {
        GENDER,
        HEIGHT,
        WEIGHT
    }

    private static final String ARGUMENT_VALUES = "values";
    private static final String ARGUMENT_TYPE = "type";
    private static final String ARGUMENT_POSITION = "position";

    private NumberPicker picker;
    private TextView titleTextView;
    private Type type;

    private Callback callback;

    public interface Callback {
        void onValuePicked(Type type, int position);
    }

    /**
     * position is an index into values, not a label; for values {"Male", "Female"} a position of 1
     * preselects "Female".
     */
    public static BasePickerDialog newInstance(Type type, String[] values, int position) {
        BasePickerDialog fragment = new BasePickerDialog();
        Bundle args = new Bundle();
        args.putStringArray(ARGUMENT_VALUES, values);
        args.putSerializable(ARGUMENT_TYPE, type);
        args.putInt(ARGUMENT_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // A parent fragment takes priority over the host activity as receiver of the result.
            callback = (Callback) getParentFragment();
        } else {
            callback = (Callback) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picker = (NumberPicker) view.findViewById(R.id.picker);
        titleTextView = (TextView) view.findViewById(R.id.textview_title);

        Bundle args = getArguments();
        if (args != null) {
            String[] values = args.getStringArray(ARGUMENT_VALUES);
            // Type travels as a Serializable enum, so the same constant comes back after the
            // arguments are restored.
            type = (Type) args.getSerializable(ARGUMENT_TYPE);
            switch (type) {
                case GENDER:
                    titleTextView.setText(R.string.gender);
                    break;
                case HEIGHT:
                    titleTextView.setText(R.string.height);
                    break;
                case WEIGHT:
                    titleTextView.setText(R.string.weight);
                    break;
            }
            int position = args.getInt(ARGUMENT_POSITION, 0);
            // Picker values are indices 0..length-1 shown through the label array; three labels
            // give a range of 0 to 2.
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            picker.setValue(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss also runs when the dialog is cancelled, so the receiver gets whatever index is
        // showing at that moment.
        callback.onValuePicked(type, picker.getValue());
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pick;
    }
}
