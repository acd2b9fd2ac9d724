/*
 * Shared frame for oblique-shaped dialogs, where each subclass supplies only the inner content.
 * onAttach reads the shape, locale, bottom-space and gravity options from the arguments.
 * onCreateView inflates the frame, wires the close button, applies those options and then calls
 * the subclass's prepareContent to fill mBaseDialogContentContainer. On dismissal, each registered
 * listener receives the dialog's tag and whatever mReturnData a subclass set; this is null if
 * nothing set it.
 */
package com.teldebex.prt.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.teldebex.prt.R;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.views.ObliqueLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseObliqueDialogFragment extends DialogFragment {

    protected View mBaseDialogWindowCloseButton;

    protected ObliqueLayout mBaseDialogWindowContainer;

    protected ViewGroup mBaseDialogContentContainer;

    protected List<DialogFragmentListener> mListeners;

    protected Intent mReturnData;

    protected int mShapeType;

    /**
     * Zero unless the arguments give a value; subclasses read it, for example to choose fonts.
     */
    protected int mLocale = 0;

    private boolean mIsNeededBottomSpace = true;

    private int mGravity = Gravity.FILL_HORIZONTAL;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        if (extras != null){
            mShapeType = extras.getInt("popupShapeType", 0);
            mLocale = extras.getInt("locale", 0);
            mIsNeededBottomSpace = extras.getBoolean("isNeededBottomSpace", true);
            mGravity = extras.getInt("popupGravity", Gravity.FILL_HORIZONTAL);
        }

    }

    public BaseObliqueDialogFragment(){
        super();
        mListeners = new ArrayList<>();
        // The style is fixed in the constructor so it is in place before the dialog is built.
        setStyle(R.style.ObliqueDialog);
    }

    public abstract void prepareContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already available here because DialogFragment creates the dialog before
        // its view; the gravity defaults to FILL_HORIZONTAL.
        getDialog().getWindow().getAttributes().gravity = mGravity;

        // Inflated with attachToRoot false, so the frame itself is returned and DialogFragment
        // attaches it.
        final ObliqueLayout mainContent = (ObliqueLayout) inflater.inflate(R.layout.base_dialog_window, container, false);
        mBaseDialogWindowContainer = (ObliqueLayout) mainContent.findViewById(R.id.base_dialog_window_container);

        mBaseDialogWindowCloseButton = mainContent.findViewById(R.id.base_dialog_window_close_button);
        mBaseDialogWindowCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBaseDialogContentContainer = (ViewGroup) mainContent.findViewById(R.id.base_dialog_content_container);

        // Removing the spacer view, rather than hiding it, drops its height entirely.
        if (!mIsNeededBottomSpace)
            mainContent.removeView(mainContent.findViewById(R.id.base_dialog_bottom_space));

        mainContent.setShapeType(mShapeType);
        // Called last, after the fields above are set, because subclasses inflate into
        // mBaseDialogContentContainer and may recolor mBaseDialogWindowContainer or hide the close
        // button.
        prepareContent();

        return mainContent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        for (DialogFragmentListener listener: mListeners){
            // mReturnData is null when no subclass set it, for example after a close-button tap in
            // a subclass that never creates it; listeners receive that null.
            listener.onDismiss(getTag(), mReturnData);
        }
    }

    public void setStyle(int style){
        // Every style passed in is paired with STYLE_NO_FRAME, so the dialog draws no default
        // frame around the oblique layout.
        super.setStyle(DialogFragment.STYLE_NO_FRAME, style);
    }

    public void addListener(DialogFragmentListener listener){
        // Adding the same listener twice has no effect, so each listener is notified once per
        // dismissal.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
