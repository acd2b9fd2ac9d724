/*
 * Screen asking the user to allow accelerometer use before a training starts. It sets the
 * accelerometer layout and leaves button handling to BaseAllowActivity, which reaches the
 * presenter through getPresenter. createIntent packs training type, location and session into
 * extras. providePresenter reads them back under the same keys when Moxy needs a new presenter,
 * which Moxy then injects into the presenter field.
 */
package com.teldebex.prt.ui.activities.allow.allow_accelerometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldebex.prt.R;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.allow.base.BaseAllowActivity;
import com.teldebex.prt.ui.activities.allow.base.BaseAllowPresenter;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class AllowAccelerometerActivity extends BaseAllowActivity implements AllowAccelerometerView {

    @InjectPresenter
    AllowAccelerometerPresenter presenter;

    /**
     * The keys here must match those read in providePresenter; the session is put even when it is
     * null.
     */
    public static Intent createIntent(final Context context, final int trainingType, final int location, final Session session) {
        Intent intent = new Intent(context, AllowAccelerometerActivity.class);
        intent.putExtra("training_type", trainingType);
        intent.putExtra("location", location);
        intent.putExtra("session", session);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_accelerometer);
    }

    @Override
    public BaseAllowPresenter getPresenter() {
        return presenter;
    }

    @ProvidePresenter
    AllowAccelerometerPresenter providePresenter() {
        Intent intent = getIntent();
        // Missing extras fall back to -1 for training type and 1 for location. Session becomes
        // null when its extra is absent, and the cast needs the stored value to be a Session.
        return new AllowAccelerometerPresenter(
                intent.getIntExtra("training_type", -1),
                intent.getIntExtra("location", 1),
                intent.hasExtra("session") ? (Session)intent.getSerializableExtra("session") : null
        );
    }
}
