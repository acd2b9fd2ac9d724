/*
 * Base for dialog fragments drawn without a frame in the ObliqueDialog style, whose window is
 * pinned to an edge taken from the "popupGravity" argument (bottom by default) and stretched to
 * full width. onAttach reads the gravity before onCreateView applies it to the window, and
 * subclasses supply only the layout through getLayout.
 */
package com.teldebex.prt.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teldebex.prt.R;

public abstract class BaseDialogFragment extends DialogFragment {

    private int gravity = Gravity.BOTTOM;

    public BaseDialogFragment() {
        // The style goes through the one-argument overload below, so every instance starts
        // frameless.
        setStyle(R.style.ObliqueDialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("popupGravity")) {
            gravity = bundle.getInt("popupGravity", Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Adding FILL_HORIZONTAL keeps the chosen edge while widening the window; with the default
        // BOTTOM the dialog spans the screen width at the bottom.
        if (window != null)
            window.setGravity(gravity | Gravity.FILL_HORIZONTAL);
        return inflater.inflate(getLayout(), container, false);
    }

    public void setStyle(int style) {
        // The frame style is fixed here, so subclasses can change only the theme.
        super.setStyle(DialogFragment.STYLE_NO_FRAME, style);
    }

    public abstract int getLayout();
}
