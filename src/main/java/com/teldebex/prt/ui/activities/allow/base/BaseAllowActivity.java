/*
 * Base for a screen with allow and don't-allow buttons. setContentView attaches the click
 * listener, and onClick passes each tap to the presenter that a subclass returns from
 * getPresenter. On allow, the presenter calls back startTraining through its view state. That
 * method logs an analytics event, opens WorkoutActivity and closes this screen.
 */
package com.teldebex.prt.ui.activities.allow.base;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;

public abstract class BaseAllowActivity extends PrtBaseActivity implements BaseAllowView, View.OnClickListener{

    /**
     * Extra keys offered to subclasses; no code in this class reads them.
     */
    protected static final String KEY_TYPE = "training_type";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_SESSION = "session";

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are set here, so every layout passed in must contain both text views, or
        // findViewById returns null and the call throws.
        findViewById(R.id.textview_allow).setOnClickListener(this);
        findViewById(R.id.textview_dont_allow).setOnClickListener(this);
    }

    /**
     * Each click goes to whatever this returns, so it must be ready before the layout can be
     * tapped.
     */
    public abstract BaseAllowPresenter getPresenter();

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_allow:
                getPresenter().onAllowClicked();
                break;
            case R.id.textview_dont_allow:
                getPresenter().onDontAllowClicked();
                break;
        }
    }

    @Override
    public void startTraining(int type, int location, Session session) {
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("paying user");
        Intent intent = new Intent(this, WorkoutActivity.class);
        intent.putExtra("programId", type);
        // With no session the program type doubles as the session id, e.g. type 3 and a null
        // session send sessionId 3.
        intent.putExtra("sessionId", session != null ? session.id : type);
        intent.putExtra("location", location);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the workout does not
        // return here.
        finish();
    }
}
