/*
 * Builds the dialog's content inside the base dialog's content container when prepareContent is
 * called, fades in the title and then both buttons, and passes a button click to the host's
 * Callback before dismissing itself. The callback is taken from the context in onAttach, so the
 * host must implement Callback, since onClick calls it without a check.
 */
package com.teldebex.prt.ui.activities.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;

/**
 * Account menu of the profile screen: log out or delete the account. The close button dismisses
 * it without a choice.
 */
public class LogoutDialogFragment extends BaseObliqueDialogFragment implements View.OnClickListener
{
	// Fields

	private TextView titleTextView;
	private Button logoutButton;
	private Button deleteAccountButton;
	private Callback callback;

	// Initialization

	public static LogoutDialogFragment newInstance()
	{
		return new LogoutDialogFragment();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Shown by ProfileActivity, which implements Callback.
		if (context instanceof Callback)
		{
			this.callback = (Callback)context;
		}
	}

	@Override
	public void prepareContent()
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// With a non-null root, inflate attaches the layout to the base container and returns that
		// container, so the lookups below search the whole content area.
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.dialog_logout, mBaseDialogContentContainer);

		this.titleTextView = (TextView)rootView.findViewById(R.id.textview_logout_title);

		this.logoutButton = (Button)rootView.findViewById(R.id.button_logout);
		this.logoutButton.setOnClickListener(this);

		this.deleteAccountButton = (Button)rootView.findViewById(R.id.button_delete_account);
		this.deleteAccountButton.setOnClickListener(this);

		// Runs after the lookups because it animates the views stored in the fields above.
		playStartAnimation();
	}

	// Other

	public void playStartAnimation()
	{
		PrtBaseActivity.alphaAnimateElements(1, this.titleTextView);
		PrtBaseActivity.alphaAnimateElements(2, this.logoutButton, this.deleteAccountButton);
	}

	// Click events handling

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_logout:

				this.callback.onLogoutClicked();
				break;

			case R.id.button_delete_account:

				// The activity asks for confirmation before deleting.
				this.callback.onDeleteAccountClicked();
				break;
		}

		// Runs for every click, so the dialog closes after either choice is passed on.
		dismiss();
	}

	// Interfaces

	public interface Callback
	{
		void onLogoutClicked();
		void onDeleteAccountClicked();
	}
}
