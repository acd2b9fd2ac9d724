/*
 * Runs SplashActivity.loadFiles only once the external-storage write permission is held, and asks
 * for it otherwise. When the permission is already held, the files load at once. When it is not,
 * the activity and urls are stored as a pending request in a static field. The activity is then
 * either shown a rationale or the system dialog is opened. onRequestPermissionsResult must be
 * forwarded from the activity; it grants the pending request, or reports denial or
 * never-ask-again, and then clears it.
 */
package com.teldebex.prt.activities;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    /**
     * Tags the system dialog so onRequestPermissionsResult can match its answer; results with any
     * other code hit the default branch and are ignored.
     */
    private static final int REQUEST_LOADFILES = 5;

    private static final String[] PERMISSION_LOADFILES = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Shared by both static methods. A second call made before the result arrives replaces the
     * first request, so only the latest urls get loaded.
     */
    private static GrantableRequest PENDING_LOADFILES;

    private SplashActivityPermissionsDispatcher() {
    }

    static void loadFilesWithPermissionCheck(SplashActivity target, String[] urls) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADFILES)) {
            target.loadFiles(urls);
        } else {
            PENDING_LOADFILES = new SplashActivityLoadFilesPermissionRequest(target, urls);
            // The rationale handler receives the pending request, so it can call proceed to open
            // the dialog or cancel to report denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADFILES)) {
                target.onShowRationale(PENDING_LOADFILES);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOADFILES, REQUEST_LOADFILES);
            }
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOADFILES:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_LOADFILES != null) {
                        PENDING_LOADFILES.grant();
                    }
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so that case gets its own callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADFILES)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                // Cleared on both grant and denial so a stale request with old urls can never be
                // granted by a later result.
                PENDING_LOADFILES = null;
                break;
            default:
                break;
        }
    }

    private static final class SplashActivityLoadFilesPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the static pending request does not keep a finished activity alive; each
         * callback silently returns once the activity is collected.
         */
        private final WeakReference<SplashActivity> weakTarget;

        private final String[] files;

        private SplashActivityLoadFilesPermissionRequest(SplashActivity target, String[] files) {
            this.weakTarget = new WeakReference<>(target);
            this.files = files;
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_LOADFILES, REQUEST_LOADFILES);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }

        @Override
        public void grant() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            target.loadFiles(files);
        }
    }
}
