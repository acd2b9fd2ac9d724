/*
 * Shows the terms-of-use screen: two underlined links and a confirm button, whose clicks all go
 * through onClick to the Moxy-injected presenter. The presenter answers through the TermOfUseView
 * methods. openUrl opens a web page whose URL comes from a string resource, and startHomeActivity
 * moves on to the home screen and closes this one. onClick calls the presenter field directly, so
 * it relies on Moxy having filled it before any click arrives.
 */
package com.teldebex.prt.ui.activities.term_of_use;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.activities.WebViewActivity;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;

import moxy.presenter.InjectPresenter;

public class TermOfUseActivity extends PrtBaseActivity implements TermOfUseView, View.OnClickListener {

    @InjectPresenter
    TermOfUsePresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, TermOfUseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_term_of_use);

        TextView textViewConditions = (TextView) findViewById(R.id.textview_conditions);
        textViewConditions.setOnClickListener(this);
        // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags keeps the flags the view already
        // had and adds the underline, so both texts look like links.
        textViewConditions.setPaintFlags(textViewConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView textViewPolicy = (TextView) findViewById(R.id.textview_policy);
        textViewPolicy.setOnClickListener(this);
        textViewPolicy.setPaintFlags(textViewPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The confirm button shares this activity as its click listener, and onClick tells the
        // three views apart by id.
        findViewById(R.id.textview_ok).setOnClickListener(this);

        initFonts();

        // The event is sent on each onCreate, so it fires again whenever the activity is
        // recreated, for example after a rotation.
        PrtApplication.getAnalytics().sendEvent("PRT_Term_Of_Use_Open");
    }

    /**
     * Looks up two typefaces by string resource: one for the heading and the confirm button, the
     * other for the body text and both links.
     */
    private void initFonts() {
        Typeface font = FontHelper.getTypeface(R.string.font_fjalla_one_regular);
        ((TextView) findViewById(R.id.textview_welcome)).setTypeface(font);
        ((TextView) findViewById(R.id.textview_ok)).setTypeface(font);

        font = FontHelper.getTypeface(R.string.font_roboto_regular);
        ((TextView) findViewById(R.id.textview_prescript)).setTypeface(font);
        ((TextView) findViewById(R.id.textview_conditions)).setTypeface(font);
        ((TextView) findViewById(R.id.textview_policy)).setTypeface(font);
    }

    @Override
    public void onClick(View view) {
        // A view with any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.textview_conditions:
                presenter.onConditionsClicked();
                break;
            case R.id.textview_policy:
                presenter.onPrivacyPolicyClicked();
                break;
            case R.id.textview_ok:
                presenter.onTermsConfirmed();
                break;
        }
    }

    /* TERM OF USE VIEW */

    @Override
    public void openUrl(int urlId) {
        // urlId is a string resource id, resolved here to the URL text before WebViewActivity is
        // started.
        startActivity(WebViewActivity.createIntent(this, getString(urlId)));
    }

    @Override
    public void startHomeActivity() {
        startActivity(NewHomeActivity.createIntent(this));
        // finish removes this screen from the back stack, so pressing back on the home screen does
        // not return to the terms.
        finish();
    }
}
