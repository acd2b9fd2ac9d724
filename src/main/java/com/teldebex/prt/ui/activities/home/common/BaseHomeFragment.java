/*
 * Base for home-screen fragments that connects the playback controls, two picker dialogs and two
 * presenters. A tap on the location or playlist control goes to the base presenter, which calls
 * back showLocationDialog or showPlayListDialog with the stored value. The dialog opens under a
 * fixed tag. When it closes, onDismiss routes the result by that tag to the accompaniment
 * presenter, which saves it and redraws the controls. Subclasses supply both presenters, and the
 * tags used to show, restore and dispatch must stay identical.
 */
package com.teldebex.prt.ui.activities.home.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.fragments.SelectLocationObliqueDialogFragment;
import com.teldebex.prt.fragments.SelectPlaylistObliqueDialogFragment;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.allow.allow_accelerometer.AllowAccelerometerActivity;
import com.teldebex.prt.ui.activities.allow.allow_gps.AllowGpsActivity;
import com.teldebex.prt.ui.base.BaseFragment;
import com.teldebex.prt.views.AccompanimentControlLayout;

public abstract class BaseHomeFragment extends BaseFragment implements BaseHomeView, GlobalAccompanimentView, DialogFragmentListener, AccompanimentControlLayout.AccompanimentCallback {
    /**
     * Each fragment instance owns one of each dialog and reuses it for every show; onViewCreated
     * must register this fragment as their listener before any result can arrive.
     */
    protected final BaseObliqueDialogFragment selectLocationDialog = new SelectLocationObliqueDialogFragment();
    protected final SelectPlaylistObliqueDialogFragment selectPlaylistDialog = new SelectPlaylistObliqueDialogFragment();

    protected abstract GlobalAccompanimentPresenter getAccompanimentPresenter();

    protected abstract BaseHomePresenter getBasePresenter();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectLocationDialog.addListener(this);
        selectPlaylistDialog.addListener(this);
        // After recreation the framework restores a new dialog instance, which also needs the listener.
        // addListener skips a listener it already holds.
        for (String tag : new String[] {"select_location_dialog", "select_playlist_dialog"}) {
            Fragment restored = getChildFragmentManager().findFragmentByTag(tag);
            if (restored instanceof BaseObliqueDialogFragment) {
                ((BaseObliqueDialogFragment) restored).addListener(this);
            }
        }
    }

    // AccompanimentCallback
    @Override
    public void onLocationClicked() {
        // Only forwards the tap; the base presenter reads the saved location and calls back
        // showLocationDialog with it.
        getBasePresenter().onLocationClicked();
    }

    @Override
    public void onPlayListClicked() {
        getBasePresenter().onPlayListClicked();
    }

    // BaseHomeView
    @Override
    public void showLocationDialog(int location) {
        Bundle bundle = new Bundle();
        // The dialog gets the preselected location under the "location" key, and onDismiss reads
        // the chosen one back from the result intent under the same key.
        bundle.putInt("location", location);
        selectLocationDialog.setArguments(bundle);
        selectLocationDialog.show(getChildFragmentManager(), "select_location_dialog");
    }

    @Override
    public void showPlayListDialog(long playListId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("workoutStatus", true);
        // "_id" carries the preselected playlist in and the chosen playlist back out in onDismiss.
        bundle.putLong("_id", playListId);
        selectPlaylistDialog.setArguments(bundle);
        selectPlaylistDialog.show(getChildFragmentManager(), "select_playlist_dialog");
    }

    //  DialogFragmentListener
    @Override
    public void onDismiss(String tag, Intent intent) {
        // A dismissal without an intent saves nothing and redraws nothing.
        if (intent == null) return;
        GlobalAccompanimentPresenter presenter = getAccompanimentPresenter();
        // The tag picks the branch and must match the tag given to show; an unknown tag does
        // nothing. Results go to the accompaniment presenter, which saves them and redraws the
        // controls.
        switch (tag) {
            case "select_location_dialog": {
                if (intent.hasExtra("location")) {
                    // hasExtra has already confirmed the key, so the default of 1 only matters if
                    // the extra is not an int.
                    int location = intent.getIntExtra("location", 1);
                    presenter.onLocationChanged(location);
                }
                return;
            }
            case "select_playlist_dialog": {
                if (intent.hasExtra("_id")) {
                    long playlistId = intent.getLongExtra("_id", 0L);
                    presenter.onPlayListChanged(playlistId);
                }
                return;
            }
        }
    }

    @Override
    public void showAllowGpsScreen(int location, int status, Session session) {
        // Opens the GPS permission screen, handing location, status and session to its intent
        // factory.
        startActivity(AllowGpsActivity.createIntent(getContext(), location, status, session));
    }

    @Override
    public void showAllowAccelerometerScreen(int location, int status, Session session) {
        startActivity(AllowAccelerometerActivity.createIntent(getContext(), location, status, session));
    }

    @Override
    public void finishView() {
        FragmentActivity ownerActivity = getActivity();
        // A detached fragment has no activity, so the back press is skipped rather than called on
        // null.
        if (ownerActivity != null) {
            ownerActivity.onBackPressed();
        }
    }
}
