/*
 * Shows a dialog with share, edit and delete choices, inside the content container supplied by
 * BaseObliqueDialogFragment. onAttach reads whether the share choice is wanted, and prepareContent
 * inflates the layout, styles and wires the buttons, then fades the three containers in. Edit
 * records ACTION_EDIT in mReturnData and dismisses. Share and delete each open a follow-up dialog
 * that gets this dialog's locale and every registered listener, and then dismiss this one.
 */
package com.teldebex.prt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.tools.FontHelper;

public class ShareEditDeleteObliqueDialogFragment extends BaseObliqueDialogFragment {
    public static final int NO_ACTION = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_EDIT = 2;

    /**
     * Stays true when there are no arguments. With arguments and no "showShareButton" key,
     * Bundle.getBoolean gives false, which hides the share choice.
     */
    private boolean mShowShareButton = true;

    /**
     * init reads mShowShareButton, so this flag has to be set before prepareContent runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (args == null)
            return;

        mShowShareButton = args.getBoolean("showShareButton");
    }

    @Override
    public void prepareContent() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_edit_delete,
                mBaseDialogContentContainer);

        init(contentView);
        playStartAnimation(contentView);
    }

    /**
     * Share, edit and delete are passed 1, 2 and 3 as the first argument to alphaAnimateElements,
     * each as a one-element array.
     */
    public void playStartAnimation(ViewGroup contentView) {
        View shareButtons = contentView.findViewById(R.id.share_edit_delete_share_container);
        View editButtons = contentView.findViewById(R.id.share_edit_delete_edit_container);
        View deleteButtons = contentView.findViewById(R.id.share_edit_delete_delete_container);

        PrtBaseActivity.alphaAnimateElements(1, new View[]{shareButtons});
        PrtBaseActivity.alphaAnimateElements(2, new View[]{editButtons});
        PrtBaseActivity.alphaAnimateElements(3, new View[]{deleteButtons});
    }

    private void init(ViewGroup contentView) {
        View shareButtons = contentView.findViewById(R.id.share_edit_delete_share_container);
        View editButtons = contentView.findViewById(R.id.share_edit_delete_edit_container);
        View deleteButtons = contentView.findViewById(R.id.share_edit_delete_delete_container);

        Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);

        // The share label is only styled when the share choice is kept, because otherwise its
        // container is removed below.
        if (mShowShareButton) {
            TextView shareLabel = contentView.findViewById(R.id.share_edit_delete_share_label);
            shareLabel.setTypeface(typeface);
        }

        TextView editLabel = contentView.findViewById(R.id.share_edit_delete_edit_label);
        editLabel.setTypeface(typeface);

        TextView deleteLabel = contentView.findViewById(R.id.share_edit_delete_delete_label);
        deleteLabel.setTypeface(typeface);

        if (mShowShareButton)
            shareButtons.setOnClickListener(getShareClikListener());
        else {
            // The share container is taken out of its parent rather than left without a listener,
            // so it no longer shows or takes part in the layout.
            ViewGroup parent = (ViewGroup) shareButtons.getParent();
            parent.removeView(shareButtons);
        }
        editButtons.setOnClickListener(getEditClickListener());
        deleteButtons.setOnClickListener(getDeleteClickListener());
    }

    private View.OnClickListener getShareClikListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog gets the same locale and all of this dialog's listeners, so its
                // result reaches the same receivers. This dialog is dismissed only after the share
                // dialog has been shown.
                BaseObliqueDialogFragment shareDialog = new ShareObliqueDialogFragment();
                Bundle args = new Bundle();
                args.putInt("locale", mLocale);
                shareDialog.setArguments(args);
                for (DialogFragmentListener listener : mListeners)
                    shareDialog.addListener(listener);
                shareDialog.show(getActivity().getSupportFragmentManager(), "share_dialog");

                dismiss();
            }
        };
    }

    private View.OnClickListener getEditClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Intent per click carries only the "shareEditDeleteAction" extra, here
                // ACTION_EDIT, which is 2.
                mReturnData = new Intent();
                mReturnData.putExtra("shareEditDeleteAction", ACTION_EDIT);

                dismiss();
            }
        };
    }

    private View.OnClickListener getDeleteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the fragment is no longer attached, getActivity returns null and the click
                // does nothing.
                FragmentActivity activity = getActivity();
                if (activity == null)
                    return;

                // Delete goes through a confirmation dialog that shows the delete_workout_alert
                // text, instead of being reported from this dialog directly.
                BaseObliqueDialogFragment okCancelDeleteDialog = new OkCancelObilqueDialogFragment();

                Bundle args = new Bundle();
                args.putString("text", getString(R.string.delete_workout_alert));
                args.putInt("locale", mLocale);
                okCancelDeleteDialog.setArguments(args);
                for (DialogFragmentListener listener : mListeners)
                    okCancelDeleteDialog.addListener(listener);
                okCancelDeleteDialog.show(activity.getSupportFragmentManager(), "okCancelDeleteDialog");

                dismiss();
            }
        };
    }
}
