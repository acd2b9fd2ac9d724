/*
 * Screen that asks for location and then storage read access before a training starts. Tapping
 * allow starts a chain: the dispatcher checks fine location, checkGpsPermissions then requests
 * storage read access, and the presenter's onAllowClicked runs once storage is granted or
 * permanently refused. Any ordinary denial restarts the chain at location. A permanent location
 * refusal shows a dialog that leads to app settings or back. onRequestPermissionsResult must pass
 * results to the dispatcher, or the chain stops after the system prompt.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.teldebex.prt.R;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.allow.base.BaseAllowActivity;
import com.teldebex.prt.ui.activities.allow.base.BaseAllowPresenter;
import com.teldebex.prt.utils.IntentUtils;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

public class AllowGpsActivity extends BaseAllowActivity implements AllowGpsView, View.OnClickListener {

    @InjectPresenter
    AllowGpsPresenter presenter;

    /**
     * The extras written here are read back under the same keys by providePresenter.
     */
    public static Intent createIntent(final Context context, final int trainingType,
                                      final int location, final Session session) {
        Intent intent = new Intent(context, AllowGpsActivity.class);
        intent.putExtra("training_type", trainingType);
        intent.putExtra("location", location);
        intent.putExtra("session", session);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allow_gps);
        // Only the close icon is registered here; onClick also handles textview_allow and passes
        // every other id to the base class.
        findViewById(R.id.imageview_close).setOnClickListener(this);
    }

    @Override
    public BaseAllowPresenter getPresenter() {
        return presenter;
    }

    @ProvidePresenter
    AllowGpsPresenter providePresenter() {
        final Intent intent = getIntent();
        // Same fallbacks as the accelerometer screen: -1 for training type, 1 for location, and
        // null when no session extra exists.
        return new AllowGpsPresenter(
                intent.getIntExtra("training_type", -1),
                intent.getIntExtra("location", 1),
                intent.hasExtra("session") ? (Session)intent.getSerializableExtra("session") : null
        );
    }

    @Override
    public void onClick(final View view) {
        // Close goes to the presenter's dismiss path, allow starts the permission chain, and any
        // other id goes to BaseAllowActivity.onClick.
        int id = view.getId();
        if (id == R.id.imageview_close) {
            presenter.onCloseClicked();
        } else if (id == R.id.textview_allow) {
            AllowGpsActivityPermissionsDispatcher.checkGpsPermissionsWithPermissionCheck(this);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Runs only once fine location is granted, and moves on to the storage step rather than
     * finishing.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void checkGpsPermissions() {
        AllowGpsActivityPermissionsDispatcher.checkReadExternalStoragePermissionsWithPermissionCheck(this);
    }

    /**
     * Last step of the chain: it reaches the presenter only after storage read access is granted.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void checkReadExternalStoragePermissions() {
        presenter.onAllowClicked();
    }

    /**
     * No rationale is shown; proceed asks the system again straight away.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void onShowRationaleGpsPermission(final PermissionRequest request) {
        request.proceed();
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onShowRationaleReadExternalStoragePermissions(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * A location denial asks again from the start, so the screen keeps prompting until location is
     * granted or permanently refused.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void onGpsPermissionDenied() {
        AllowGpsActivityPermissionsDispatcher.checkGpsPermissionsWithPermissionCheck(this);
    }

    /**
     * A storage denial restarts at location, not storage. Location is already held by then, so the
     * dispatcher goes straight to checkGpsPermissions and on to the storage request again.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadExternalStoragePermissionDenied() {
        AllowGpsActivityPermissionsDispatcher.checkGpsPermissionsWithPermissionCheck(this);
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void onNeverAskAgainGpsPermission() {
        // The dialog cannot be cancelled: continue opens the app settings and cancel runs
        // onBackPressed, so the user must pick one of the two.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.location_permission_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.continue_text), (dialog, which) -> IntentUtils.openAppSettings(this))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onBackPressed())
                .show();
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onNeverAskAgainReadExternalStoragePermission() {
        // A permanent storage refusal does not block progress; the presenter's allow step runs
        // anyway.
        presenter.onAllowClicked();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // super runs first so the base activity still sees the result; the dispatcher then routes
        // it by request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AllowGpsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
