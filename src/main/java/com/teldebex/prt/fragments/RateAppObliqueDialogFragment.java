package com.teldebex.prt.fragments;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.activities.RateAppActivity;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.managers.RateAppManager;
import com.teldebex.prt.tools.FontHelper;

/**
 * Asks a user who has completed a program to rate the app (shown by AppRater). "Rate now" opens
 * the store page, "No, thanks" and "Rate now" stop AppRater from asking again, and "Remind me
 * later" only closes the dialog.
 */
public class RateAppObliqueDialogFragment extends BaseObliqueDialogFragment implements View.OnClickListener {

    private TextView mTitle;
    private TextView mMessage;
    private Button mRate;
    private Button mLater;
    private Button mNoThanks;

    @Override
    public void prepareContent() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.dialog_rate_app, mBaseDialogContentContainer);

        mTitle = content.findViewById(R.id.textview_rate_app_title);
        mMessage = content.findViewById(R.id.textview_rate_app_message);
        mRate = content.findViewById(R.id.button_rate_app_rate);
        mLater = content.findViewById(R.id.button_rate_app_later);
        mNoThanks = content.findViewById(R.id.button_rate_app_no_thanks);

        // Same rule as the other dialogs: the "locale" argument other than 0 (English) switches
        // the buttons to Oswald.
        if (mLocale != 0) {
            Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);
            mRate.setTypeface(typeface);
            mLater.setTypeface(typeface);
            mNoThanks.setTypeface(typeface);
        }

        mRate.setOnClickListener(this);
        mLater.setOnClickListener(this);
        mNoThanks.setOnClickListener(this);

        PrtBaseActivity.alphaAnimateElements(1, mTitle, mMessage);
        PrtBaseActivity.alphaAnimateElements(2, mRate, mLater, mNoThanks);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_rate_app_rate:
                dontShowAgain();
                RateAppManager.get().setRateSubmitted();
                RateAppActivity.openStorePage(getActivity());
                break;

            case R.id.button_rate_app_no_thanks:
                dontShowAgain();
                break;
        }

        dismiss();
    }

    /**
     * AppRater.appLaunched shows nothing once this flag is set.
     */
    private void dontShowAgain() {
        new PreferencesManager(getActivity(), "apprater").putBoolean("dontshowagain", true);
    }
}
