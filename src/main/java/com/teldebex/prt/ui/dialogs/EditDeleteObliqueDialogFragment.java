/*
 * Action-menu dialog with edit, delete and stats entries; each tap reports to the host activity's
 * Callback and then closes the dialog. prepareContent inflates the menu into the base container,
 * wires the taps, and fades the labels in with staggered calls. The callback is assigned only when
 * the host activity implements Callback.
 */
package com.teldebex.prt.ui.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;

public class EditDeleteObliqueDialogFragment extends BaseObliqueDialogFragment {

    public static final int NO_ACTION = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_EDIT = 2;

    private Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callback leaves the field unassigned.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        }
    }

    @Override
    public void prepareContent() {
        // With a non-null root, inflate attaches the layout and returns that root, so contentView
        // is the container itself and the lookups search it.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_delete, mBaseDialogContentContainer);
        init(contentView);
        playStartAnimation(contentView);
    }

    public void playStartAnimation(ViewGroup rootView) {
        // The stats, edit and delete labels are passed first arguments 1, 2 and 3 in turn, so each
        // gets its own animation call in that order.
        PrtBaseActivity.alphaAnimateElements(1, new View[]{rootView.findViewById(R.id.textview_stats)});
        PrtBaseActivity.alphaAnimateElements(2, new View[]{rootView.findViewById(R.id.share_edit_delete_edit_label)});
        PrtBaseActivity.alphaAnimateElements(3, new View[]{rootView.findViewById(R.id.share_edit_delete_delete_label)});
    }

    private void init(ViewGroup contentView) {
        View editContainer = contentView.findViewById(R.id.share_edit_delete_edit_container);
        View deleteContainer = contentView.findViewById(R.id.share_edit_delete_delete_container);
        View statsContainer = contentView.findViewById(R.id.layout_stats_container);

        // The host is notified before dismiss, so it acts while the dialog is still attached.
        editContainer.setOnClickListener(v -> {
            callback.onEditClicked();
            dismiss();
        });

        deleteContainer.setOnClickListener(v -> {
            callback.onDeleteClicked();
            dismiss();
        });
        statsContainer.setOnClickListener(v -> {
            callback.onStatsClicked();
            dismiss();
        });
    }

    /**
     * Implemented by the host activity; each method matches one menu entry.
     */
    public interface Callback {
        void onEditClicked();

        void onDeleteClicked();

        void onStatsClicked();
    }
}
