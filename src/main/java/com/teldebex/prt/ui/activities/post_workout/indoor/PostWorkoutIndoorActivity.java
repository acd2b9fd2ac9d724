/*
 * Post-workout edit screen for an indoor session. createIntent writes two session ids and a
 * history flag as extras, and providePresenter reads them back to build the presenter. onCreate
 * inflates the layout and keeps the logo view. When editing ends, focus moves from the edit field
 * onto the logo.
 */
package com.teldebex.prt.ui.activities.post_workout.indoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.post_workout.base.BaseEditPostWorkoutActivity;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class PostWorkoutIndoorActivity extends BaseEditPostWorkoutActivity<PostWorkoutIndoorPresenter>
        implements PostWorkoutIndoorView {

    @InjectPresenter
    PostWorkoutIndoorPresenter presenter;

    private ImageView logoImageView;

    public static Intent createIntent(Context context, int sessionInProgressId, int justRunSessionId) {
        // Defaults isFromHistory to false.
        return createIntent(context, sessionInProgressId, justRunSessionId, false);
    }

    public static Intent createIntent(Context context, int sessionInProgressId, int justRunSessionId, boolean isFromHistory) {
        Intent intent = new Intent(context, PostWorkoutIndoorActivity.class);
        // These three extra keys must match the ones read in providePresenter, or the presenter
        // gets the defaults.
        intent.putExtra("sessionInProgressId", sessionInProgressId);
        intent.putExtra("justRunSessionId", justRunSessionId);
        intent.putExtra("history", isFromHistory);
        return intent;
    }

    @ProvidePresenter
    PostWorkoutIndoorPresenter providePresenter() {
        Intent intent = getIntent();
        // A missing extra gives -1 for either id and false for the history flag.
        int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
        int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);
        boolean isFromHistory = intent.getBooleanExtra("history", false);
        return new PostWorkoutIndoorPresenter(sessionInProgressId, justRunSessionId, isFromHistory);
    }

    @Override
    protected PostWorkoutIndoorPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postworkout_indoor);
        // Kept for removeFocusFromEdit, so that method only works once onCreate has run.
        logoImageView = findViewById(R.id.imageview_logo);
    }

    @Override
    public void removeFocusFromEdit() {
        super.removeFocusFromEdit();
        // After the base class handles the edit field, focus moves onto the logo so the field
        // loses it; requestFocusFromTouch also covers the case where the device is in touch mode.
        logoImageView.requestFocus();
        logoImageView.requestFocusFromTouch();
    }
}
