package com.teldebex.prt.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.teldebex.prt.R;
import com.teldebex.prt.fragments.DislikeFragment;
import com.teldebex.prt.managers.RateAppManager;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;

/**
 * Shown after a workout instead of the home screen when RateAppManager says so. A user who likes
 * the app is sent to the store page to rate it; one who does not gets DislikeFragment to tell why.
 */
public class RateAppActivity extends PrtBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);

        findViewById(R.id.button_rate_app_yes).setOnClickListener(this);
        findViewById(R.id.button_rate_app_no).setOnClickListener(this);

        // After a recreation the feedback form is restored by the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_rate_app_content) != null) {
            findViewById(R.id.layout_rate_app_question).setVisibility(View.GONE);
        }
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_rate_app_yes:
                RateAppManager.get().setRateSubmitted();
                openStorePage(this);
                startHomeActivity();
                break;

            case R.id.button_rate_app_no:
                findViewById(R.id.layout_rate_app_question).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_rate_app_content, DislikeFragment.newInstance())
                        .commit();
                break;
        }
    }

    /**
     * The post-workout screen finished when it opened this one, so back goes home.
     */
    @Override
    public void onBackPressed() {
        startHomeActivity();
    }

    private void startHomeActivity() {
        startActivity(NewHomeActivity.createIntent(this));
        finish();
    }
}
