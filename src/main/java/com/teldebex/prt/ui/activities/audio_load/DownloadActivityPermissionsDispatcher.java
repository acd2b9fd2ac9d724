/*
 * Gates DownloadActivity.loadFiles behind the external storage write permission.
 * loadFilesWithPermissionCheck runs it at once when granted, shows a rationale when the system
 * asks for one, or else asks the system. The activity must forward onRequestPermissionsResult
 * here. That call runs loadFiles on a grant, and otherwise chooses between onNeverAskAgain and
 * onPermissionDenied.
 */
package com.teldebex.prt.ui.activities.audio_load;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DownloadActivityPermissionsDispatcher {
    /**
     * Request code that ties the system's answer back to this check; results with any other code
     * are ignored.
     */
    private static final int REQUEST_LOADFILES = 2;

    private static final String[] PERMISSION_LOADFILES = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private DownloadActivityPermissionsDispatcher() {
    }

    static void loadFilesWithPermissionCheck(@NonNull DownloadActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADFILES)) {
            target.loadFiles();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADFILES)) {
                target.onShowRationale(new DownloadActivityLoadFilesPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOADFILES, REQUEST_LOADFILES);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull DownloadActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOADFILES:
                // All entries of grantResults must be granted for loadFiles to run.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadFiles();
                } else {
                    // After a denial, a missing rationale flag means the user chose not to be
                    // asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADFILES)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class DownloadActivityLoadFilesPermissionRequest implements PermissionRequest {
        /**
         * Weak so a pending request does not keep a closed activity alive; both calls do nothing
         * once the target has been collected.
         */
        private final WeakReference<DownloadActivity> weakTarget;

        private DownloadActivityLoadFilesPermissionRequest(DownloadActivity target) {
            this.weakTarget = new WeakReference<DownloadActivity>(target);
        }

        @Override
        public void proceed() {
            DownloadActivity target = weakTarget.get();
            if (target == null) return;
            // Proceeding sends the same request code, so the answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_LOADFILES, REQUEST_LOADFILES);
        }

        @Override
        public void cancel() {
            DownloadActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
