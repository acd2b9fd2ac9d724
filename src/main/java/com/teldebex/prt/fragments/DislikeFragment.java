/*
 * A feedback screen where the user picks one of four reasons with radio buttons and then either
 * sends it by email or opens the contact screen. Sending builds an email intent whose subject
 * contains the user's name and whose body is the chosen reason in English, then opens the system
 * chooser. Contact us starts ContactUsActivity and finishes the host activity. A progress dialog
 * is shown around the send step.
 */
package com.teldebex.prt.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teldebex.prt.R;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.ui.activities.contact_us.ContactUsActivity;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.StringUtils;

import java.util.Locale;

public class DislikeFragment extends Fragment implements View.OnClickListener {

    private RadioGroup mRadioGroup;
    private ProgressDialog mProgressDialog;

    public static DislikeFragment newInstance() {
        return new DislikeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dislike, container, false);

        mRadioGroup = view.findViewById(R.id.radio_group);
        RadioButton complicatedRadioButton = view.findViewById(R.id.radio_app_complicated);
        // Preselected so a reason is checked from the start.
        complicatedRadioButton.setChecked(true);

        Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);

        TextView contactUsButton = view.findViewById(R.id.contact_us_button);

        TextView sendReviewText = view.findViewById(R.id.send_review_text);

        sendReviewText.setTypeface(typeface);
        contactUsButton.setTypeface(typeface);

        contactUsButton.setOnClickListener(this);

        view.findViewById(R.id.send_review_button).setOnClickListener(this);

        // Built with each view and shown only during sendReview; it is not cancelable, so back
        // does not close it.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle(R.string.please_wait);
        mProgressDialog.setCancelable(false);

        return view;
    }

    public String getStringInEnglish(Context context, int id) {
        // Copies the configuration so the context's own resources keep their locale; only the copy
        // is switched to English.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.locale = Locale.ENGLISH;
        // A separate Resources built on the same assets resolves the id against the English
        // strings.
        return new Resources(context.getAssets(), null, configuration).getString(id);
    }

    private String getSelectedReason() {
        // Each radio id maps to its reason text in English, so the mail body does not depend on
        // the device language. An unmatched id, including -1 when nothing is checked, gives null.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_app_complicated:
                return StringUtils.getStringInEnglish(getContext(), R.string.the_app_is_too_complicated_to_use);
            case R.id.radio_expensive_purchase:
                return StringUtils.getStringInEnglish(getContext(), R.string.in_app_purchase_are_too_expensive);
            case R.id.radio_not_enough_options:
                return StringUtils.getStringInEnglish(getContext(), R.string.not_enough_training_options);
            case R.id.radio_technical_problem:
                return StringUtils.getStringInEnglish(getContext(), R.string.technical_problem);
            default:
                return null;
        }
    }

    private void sendReview() {
        mProgressDialog.show();

        UserProfile profile = User.getCurrentUser().getUserProfile();

        String email = User.getCurrentUser().getEmail();

        if (TextUtils.isEmpty(email)) {
            email = "none";
        }

        // The names are joined with one space, so two empty names give " " and fall back to
        // "none"; a null name is printed as "null".
        String userName = String.format("%s %s", profile.firstname, profile.lastname);

        if (userName.equals(" ")) {
            userName = "none";
        }

        String reason = getSelectedReason();

        // Runs after the reason has been looked up in English and before sendMail reads the
        // subject string.
        CommonUtils.setLocalizationLanguage(getContext());

        sendMail(email, userName, reason);

        // startActivity returns without waiting for the chooser, so the progress dialog closes
        // right after it is shown.
        mProgressDialog.dismiss();
    }

    private void sendMail(String userEmail, String userName, String additionalText) {
        // The subject resource is a format string that takes the user name as its argument; "none"
        // is inserted when both names are empty.
        final String subject = String.format(Locale.getDefault(), getString(R.string.contact_us_subject), userName);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks the chooser for apps that handle mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, additionalText);

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
        } catch (Exception e) {
            Activity activity = getActivity();
            Toast.makeText(activity, activity.getString(R.string.no_mail_client), Toast.LENGTH_SHORT).show();
        }
    }

    private void contactUs() {
        getContext().startActivity(new Intent(getContext(), ContactUsActivity.class));
        // Finishing the host activity leaves the contact screen in place of this one.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Both buttons use this fragment as their listener; the view id selects the action, and
        // other ids do nothing.
        switch (v.getId()) {
            case R.id.contact_us_button:
                contactUs();
                break;
            case R.id.send_review_button:
                sendReview();
                break;
        }
    }

    private void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
