/*
 * A yes/no dialog built on the oblique base that shows the "text" argument with Cancel and OK
 * buttons. Each button writes its choice into mReturnData under "dialogAction" and dismisses, and
 * the base class then passes that intent to its listeners. Closing through the frame's close
 * button leaves the intent without that extra.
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

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.views.CustomFontButton;

public class OkCancelObilqueDialogFragment extends BaseObliqueDialogFragment{

    /**
     * Values written under "dialogAction" for listeners to compare against.
     */
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_OK = 1;

    private TextView mDialogText;

    private CustomFontButton mCancel;
    private CustomFontButton mOk;

    private String mText = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        if (extras != null){
            mText = extras.getString("text", "");
        }

    }

    @Override
    public void prepareContent() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        init((ViewGroup) inflater.inflate(R.layout.dialog_ok_cancel, mBaseDialogContentContainer));

        playStartAnimation();
    }

    public void playStartAnimation(){
        PrtBaseActivity.alphaAnimateElements(1, mDialogText);
        PrtBaseActivity.alphaAnimateElements(2, mOk, mCancel);
    }

    private void init(ViewGroup content){
        mDialogText = (TextView) content.findViewById(R.id.ok_cancel_dialog_text);
        mCancel = (CustomFontButton) content.findViewById(R.id.ok_cancel_dialog_cancel);
        mOk = (CustomFontButton) content.findViewById(R.id.ok_cancel_dialog_ok);

        mDialogText.setText(mText);

        // The Oswald typeface is applied only when a non-zero locale was passed; with 0 the
        // buttons keep the font they already have.
        if (mLocale != 0) {
            Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);
            mCancel.setTypeface(typeface);
            mOk.setTypeface(typeface);
        }

        // Created before any click, so both buttons and the close path share one non-null intent.
        mReturnData = new Intent();

        mCancel.setOnClickListener(getClickListener(false));
        mOk.setOnClickListener(getClickListener(true));
    }

    private View.OnClickListener getClickListener(final boolean isOk){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping OK stores 1 and tapping Cancel stores 0.
                mReturnData.putExtra("dialogAction", isOk? ACTION_OK : ACTION_CANCEL);
                dismiss();
            }
        };
    }
}
