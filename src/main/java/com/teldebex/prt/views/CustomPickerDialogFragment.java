/*
 * Shows a dialog fragment that builds an AlertDialog around a NumberPicker. The picker's entries
 * come from a "values" string list argument, its start index from "value" and the title from
 * "title". On OK, the picker's selected index is passed to the optional listener. Cancel dismisses
 * the dialog. The picker's text and both dialog buttons are tinted light blue, and the buttons are
 * coloured in a show listener because they are only available once the dialog is shown.
 */
package com.teldebex.prt.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.teldebex.prt.R;
import com.teldebex.prt.listeners.OnSelectValueListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CustomPickerDialogFragment extends DialogFragment {

  			public static final String TAG = "CustomPickerDialog";
            private OnSelectValueListener  mListener;

            public void setListener(OnSelectValueListener aListener) {
				mListener = aListener;
			}

			/**
			 * Reaches the picker's private selector wheel paint by reflection and colours it along
			 * with the first EditText child. It returns true on the first success. It returns
			 * false if no EditText child exists or every reflection attempt throws, and each
			 * exception is logged.
			 */
			public boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
			{
				final int count = numberPicker.getChildCount();
				for(int i = 0; i < count; i++){
					View child = numberPicker.getChildAt(i);
					if(child instanceof EditText){
						try{
							Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
							selectorWheelPaintField.setAccessible(true);
							((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
							((EditText)child).setTextColor(color);
							numberPicker.invalidate();
							return true;
						}
						catch(Exception e){
							Log.e(TAG, e.toString());
						}
					}
				}
				return false;
			}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// These defaults apply when no arguments are set: an empty title, index 0 and an empty
		// list.
		String title = "";
		int value = 0;
		ArrayList<String> list = new ArrayList<String>();
		String[] options;
		Bundle args = getArguments();

		if (args != null) {
			title = args.getString("title");
			value = args.getInt("value");
			// If the "values" key is absent this becomes null. The exception from the try below is
			// then caught and logged, and the picker is left unconfigured.
			list = args.getStringArrayList("values");
		}

		View myView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker, null);
		final NumberPicker picker = (NumberPicker) myView.findViewById(R.id.number_picker);

		// Blocking descendant focus keeps the picker's inner text field from taking focus, so the
		// value changes only by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Without wrapping, scrolling stops at the first and last entries.
		picker.setWrapSelectorWheel(false);

		try {
			options = list.toArray(new String[list.size()]);
			picker.setMinValue(0);
			// An empty list gives a max of -1, which NumberPicker rejects with an exception that
			// is caught below. The max is set before the displayed values because NumberPicker
			// rejects an array shorter than max - min + 1.
			picker.setMaxValue(options.length - 1);
			picker.setDisplayedValues(options);
			picker.setValue(value);
		}
		catch(Exception e){
			Log.e(TAG, e.toString());
		}
		setNumberPickerTextColor(picker,getResources().getColor(R.color.light_blue));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title)
				.setView(myView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener receives the selected index into the values list, not the
						// displayed string.
						if (mListener != null) mListener.onSelect(picker.getValue());

						}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				});
		final AlertDialog dialog = builder.create();
		
		// getButton gives no button until the dialog has been shown, so the button colours are
		// applied in this show listener.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				int color = getResources().getColor(R.color.light_blue);
				
				dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setTextColor(color);
		        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
		        .setTextColor(color);
			}
		});
		
		return dialog;
	}

}
