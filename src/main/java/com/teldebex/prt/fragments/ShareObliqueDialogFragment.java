/*
 * Shows a dialog with two share choices in the base dialog's content container. prepareContent
 * inflates the layout, sets label fonts and click handlers, then fades the title and both buttons
 * in with first arguments 1 to 3. A tap on either button stores a new Intent whose "shareAction"
 * extra is WITH_FACEBOOK (0) or WITH_MAIL (1) in mReturnData, then dismisses the dialog.
 */
package com.teldebex.prt.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.FontHelper;

public class ShareObliqueDialogFragment extends BaseObliqueDialogFragment {
    public static final int WITH_FACEBOOK = 0;
    public static final int WITH_MAIL = 1;

    @Override
    public void prepareContent() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share,
                mBaseDialogContentContainer);

        init(contentView);
        playStartAnimation(contentView);
    }

    public void playStartAnimation(ViewGroup contentView) {
        View titleView = contentView.findViewById(R.id.txt_title);
        View facebookButton = contentView.findViewById(R.id.share_dialog_facebook);
        View mailButton = contentView.findViewById(R.id.share_dialog_mail);

        PrtBaseActivity.alphaAnimateElements(1, new View[]{titleView});
        PrtBaseActivity.alphaAnimateElements(2, new View[]{facebookButton});
        PrtBaseActivity.alphaAnimateElements(3, new View[]{mailButton});
    }

    private void init(ViewGroup contentView) {
        Typeface openSansRegular = FontHelper.getTypeface(R.string.font_oswald_regular);

        // The label typeface is set only when mLocale is not 0. With 0 the labels keep whatever
        // font the layout gives them.
        if (mLocale != 0) {
            TextView labelFacebook = contentView.findViewById(R.id.share_dialog_facebook_label);
            labelFacebook.setTypeface(openSansRegular);

            TextView labelMail = contentView.findViewById(R.id.share_dialog_mail_label);
            labelMail.setTypeface(openSansRegular);
        }


        contentView.findViewById(R.id.share_dialog_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Intent, so mReturnData holds exactly one "shareAction"
                // value when the dialog is dismissed.
                mReturnData = new Intent();
                mReturnData.putExtra("shareAction", WITH_FACEBOOK);
                dismiss();
            }
        });

        contentView.findViewById(R.id.share_dialog_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReturnData = new Intent();
                mReturnData.putExtra("shareAction", WITH_MAIL);
                dismiss();
            }
        });
    }
}
