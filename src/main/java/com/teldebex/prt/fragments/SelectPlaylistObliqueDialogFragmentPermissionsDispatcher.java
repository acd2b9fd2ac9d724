/*
 * Runs updateViewState on a SelectPlaylistObliqueDialogFragment only once READ_EXTERNAL_STORAGE is
 * granted. If the permission is already held, the call goes straight through. Otherwise the call
 * is parked in the static PENDING_UPDATEVIEWSTATE, and the fragment either shows its rationale or
 * asks the system directly with request code 4. The fragment must pass its permission results to
 * onRequestPermissionsResult here, which runs the parked call on grant, or reports denial or
 * never-ask-again, and then clears it. Only one call can be parked, so a second call before the
 * result replaces the first.
 */
package com.teldebex.prt.fragments;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectPlaylistObliqueDialogFragmentPermissionsDispatcher {
    private static final int REQUEST_UPDATEVIEWSTATE = 4;

    private static final String[] PERMISSION_UPDATEVIEWSTATE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Shared across all fragment instances. It holds the View strongly and the fragment only
     * weakly.
     */
    private static GrantableRequest PENDING_UPDATEVIEWSTATE;

    private SelectPlaylistObliqueDialogFragmentPermissionsDispatcher() {
    }

    static void updateViewStateWithPermissionCheck(@NonNull SelectPlaylistObliqueDialogFragment target,
                                                   View view) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_UPDATEVIEWSTATE)) {
            target.updateViewState(view);
        } else {
            // Stored before the rationale is shown, so that proceed or cancel on the rationale
            // prompt and the later result callback can all reach the same request.
            PENDING_UPDATEVIEWSTATE = new SelectPlaylistObliqueDialogFragmentUpdateViewStatePermissionRequest(target, view);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_UPDATEVIEWSTATE)) {
                target.onShowRationale(PENDING_UPDATEVIEWSTATE);
            } else {
                target.requestPermissions(PERMISSION_UPDATEVIEWSTATE, REQUEST_UPDATEVIEWSTATE);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull SelectPlaylistObliqueDialogFragment target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_UPDATEVIEWSTATE:
                // A grant runs the parked call with the View captured when it was parked, not a
                // current one.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_UPDATEVIEWSTATE != null) {
                        PENDING_UPDATEVIEWSTATE.grant();
                    }
                } else {
                    // A denial with no rationale left to show is taken as a permanent refusal and
                    // goes to onNeverAskAgain; otherwise it is an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_UPDATEVIEWSTATE)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                // Cleared after both grant and denial, so an old call cannot run on a later
                // result.
                PENDING_UPDATEVIEWSTATE = null;
                break;
            // Results for other request codes are ignored, and the parked call is left as it is.
            default:
                break;
        }
    }

    /**
     * The fragment is held through a WeakReference so the static pending field does not keep it
     * alive. Each callback does nothing once the fragment has been collected.
     */
    private static final class SelectPlaylistObliqueDialogFragmentUpdateViewStatePermissionRequest implements GrantableRequest {
        private final View content;
        private final WeakReference<SelectPlaylistObliqueDialogFragment> weakTarget;

        private SelectPlaylistObliqueDialogFragmentUpdateViewStatePermissionRequest(@NonNull SelectPlaylistObliqueDialogFragment target,
                                                                                    View content) {
            this.weakTarget = new WeakReference<>(target);
            this.content = content;
        }

        @Override
        public void proceed() {
            SelectPlaylistObliqueDialogFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_UPDATEVIEWSTATE, REQUEST_UPDATEVIEWSTATE);
        }

        @Override
        public void cancel() {
            SelectPlaylistObliqueDialogFragment target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }

        @Override
        public void grant() {
            SelectPlaylistObliqueDialogFragment target = weakTarget.get();
            if (target == null) return;
            target.updateViewState(content);
        }
    }
}
