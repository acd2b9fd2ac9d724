/*
 * Modal confirmation dialog with Save and Cancel buttons that reports the choice to a Callback and
 * then closes itself. The Callback is found in onAttach by checking the host context first, then
 * the target fragment, then the parent fragment. prepareContent inflates the content and wires up
 * the buttons. onViewCreated hides the base close control and turns off cancel-by-back, so only
 * the two buttons end the dialog.
 */
package com.teldebex.prt.ui.activities.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.utils.StringUtils;

public class SaveDialogFragment extends BaseObliqueDialogFragment implements View.OnClickListener
{
	// Fields

	private Button saveButton;
	private TextView titleTextView;
	private Button cancelButton;
	/**
	 * Set in onAttach from the first candidate that implements Callback; stays null if none does.
	 */
	private Callback callback;

	// Initialization

	public static SaveDialogFragment newInstance()
	{
		return new SaveDialogFragment();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (context instanceof Callback)
		{
			this.callback = (Callback)context;
		}
		else if (getTargetFragment() != null && getTargetFragment() instanceof Callback)
		{
			this.callback = (Callback)getTargetFragment();
		}
		else if (getParentFragment() != null && getParentFragment() instanceof Callback)
		{
			this.callback = (Callback)getParentFragment();
		}
	}

	@Override
	public void prepareContent()
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated straight into the base dialog's content container, so the returned root is that
		// container itself.
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.dialog_ok_save, mBaseDialogContentContainer);

		this.titleTextView = (TextView)rootView.findViewById(R.id.textview_title);

		this.saveButton = (Button)rootView.findViewById(R.id.button_save);
		this.saveButton.setOnClickListener(this);
		this.saveButton.setText(StringUtils.capitalizeFirstChar(getString(R.string.save)));

		this.cancelButton = (Button)rootView.findViewById(R.id.button_cancel);
		this.cancelButton.setOnClickListener(this);

		// Must come after the field assignments above, because the animation reads the title and
		// button fields.
		playStartAnimation();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Hide close button.
		final View closeButton = view.findViewById(R.id.base_dialog_window_close_button);
		closeButton.setVisibility(View.INVISIBLE);

		// Back presses and outside taps no longer close the dialog.
		setCancelable(false);
	}

	// Other

	public void playStartAnimation()
	{
		PrtBaseActivity.alphaAnimateElements(1, new View[] {this.titleTextView});
		PrtBaseActivity.alphaAnimateElements(2, new View[] {this.saveButton, this.cancelButton});
	}

	// Click events handling

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_cancel:

				this.callback.onCancelClicked();
				break;

			case R.id.button_save:

				this.callback.onSaveClicked();
				break;
		}

		// Reached for any clicked view, so the dialog closes after either button.
		dismiss();
	}

	// Interfaces

	public interface Callback
	{
		void onSaveClicked();
		void onCancelClicked();
	}
}
