package com.teldebex.prt.ui.activities.motivate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.sign.SignActivity;
import com.teldebex.prt.ui.activities.sign.SignView;

/**
 * Shown after a workout to a user who is not signed up but has already completed several
 * sessions (BaseEditPostWorkoutPresenter decides when). It offers the sign-up screen; declining
 * goes to the home screen.
 */
public class MotivateActivity extends PrtBaseActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, MotivateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivate);

        TextView messageTextView = findViewById(R.id.textview_motivate_message);
        messageTextView.setText(getString(R.string.ui_motivate_message,
                getPrtDbAdapter().getAllCompletedSessionsCount()));

        findViewById(R.id.button_motivate_sign_up).setOnClickListener(this);
        findViewById(R.id.button_motivate_not_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_motivate_sign_up:
                // After signing up the sign screen opens the home screen itself.
                startActivity(SignActivity.createIntent(this, SignView.States.SIGN_UP));
                break;

            case R.id.button_motivate_not_now:
                onBackPressed();
                break;
        }
    }

    /**
     * Back leads home like "Not now": the post-workout screen behind this one would only send the
     * user here again.
     */
    @Override
    public void onBackPressed() {
        startActivity(NewHomeActivity.createIntent(this));
        finish();
    }
}
