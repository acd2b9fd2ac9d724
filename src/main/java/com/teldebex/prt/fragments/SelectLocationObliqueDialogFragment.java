package com.teldebex.prt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;

/**
 * Lets the user pick where the workout takes place. The "location" argument marks the current
 * choice; tapping a row returns "location" (0 indoor, 1 outdoor) and closes the dialog.
 */
public class SelectLocationObliqueDialogFragment extends BaseObliqueDialogFragment implements View.OnClickListener {

    public static final int LOCATION_INDOOR = 0;
    public static final int LOCATION_OUTDOOR = 1;

    private View mIndoorRow;
    private View mOutdoorRow;

    /**
     * Outdoor, like PreferencesManager.getLocation, when the argument is missing.
     */
    private int mLocation = LOCATION_OUTDOOR;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        if (extras != null) {
            mLocation = extras.getInt("location", LOCATION_OUTDOOR);
        }
    }

    @Override
    public void prepareContent() {
        // The same instance is shown again by BaseHomeFragment: a result of an earlier showing
        // must not be sent when this one is closed without a choice.
        mReturnData = null;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.dialog_select_location, mBaseDialogContentContainer);

        mIndoorRow = content.findViewById(R.id.layout_location_indoor);
        mIndoorRow.setOnClickListener(this);
        mOutdoorRow = content.findViewById(R.id.layout_location_outdoor);
        mOutdoorRow.setOnClickListener(this);

        ((ImageView) content.findViewById(R.id.imageview_location_indoor_state)).setImageResource(
                mLocation == LOCATION_INDOOR ? R.drawable.radiobutton_on : R.drawable.radiobutton_off);
        ((ImageView) content.findViewById(R.id.imageview_location_outdoor_state)).setImageResource(
                mLocation == LOCATION_OUTDOOR ? R.drawable.radiobutton_on : R.drawable.radiobutton_off);

        PrtBaseActivity.alphaAnimateElements(1, mIndoorRow);
        PrtBaseActivity.alphaAnimateElements(2, mOutdoorRow);
    }

    @Override
    public void onClick(View v) {
        mReturnData = new Intent();
        mReturnData.putExtra("location", v == mIndoorRow ? LOCATION_INDOOR : LOCATION_OUTDOOR);
        // The listeners read mReturnData in onDismiss.
        dismiss();
    }
}
