/*
 * Shows a contact form with name and message inputs and passes user actions to ContactUsPresenter,
 * which calls back through the ContactUsView methods below. The presenter may prefill the name and
 * choose which input gets focus. A tap on send hands both texts to the presenter, which checks
 * them and, when both are filled, asks this activity to open a mail app.
 */
package com.teldebex.prt.ui.activities.contact_us;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.FontHelper;

import java.util.Locale;

import moxy.presenter.InjectPresenter;

public class ContactUsActivity extends PrtBaseActivity implements ContactUsView, View.OnClickListener {
    @InjectPresenter
    ContactUsPresenter presenter;

    private EditText mNameInput;
    private EditText mMessageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout inside the navigation drawer, and the findViewById lookups that
        // follow depend on that content being set.
        initNavigationDrawer(R.layout.activity_contact_us, 5, true);
        initToolbar();

        mNameInput = (EditText) findViewById(R.id.name_input);
        mMessageInput = (EditText) findViewById(R.id.message_input);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.contact_us);
        findViewById(R.id.button_send).setOnClickListener(this);

        Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);
        ((TextView)findViewById(R.id.button_send_text)).setTypeface(typeface);

        sendOpenEvent();
    }

    private void sendOpenEvent() {
        // Runs from onCreate, so each recreation of the activity, such as a rotation, logs the
        // event again.
        PrtApplication.getAnalytics().sendEvent("PRT_Feedback_Opened");
    }

    @Override
    protected boolean needInitPurchaseManager() {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            presenter.onHomePressed();
        }

        // Super still runs for the home item as well, after the presenter has been told.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendMail(String name, String message) {
        // The subject resource is a format string that receives the typed name.
        String subject = String.format(Locale.getDefault(), getString(R.string.contact_us_subject), name);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // A chooser lets the user pick the mail app; if starting it throws, a toast is shown
            // instead of crashing.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
        } catch (Exception ex) {
            showToast(R.string.no_mail_client);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_send) {
            String name = mNameInput.getText().toString();
            String message = mMessageInput.getText().toString();
            // Raw texts go to the presenter unchecked, because emptiness is judged there.
            presenter.onSendClicked(name, message);
        }
    }

    @Override
    public void setUserName(String userName) {
        mNameInput.setText(userName);
    }

    @Override
    public void requestFocusOnMessage() {
        mMessageInput.requestFocus();
    }

    @Override
    public void requestFocusOnName() {
        mNameInput.requestFocus();
    }
}
