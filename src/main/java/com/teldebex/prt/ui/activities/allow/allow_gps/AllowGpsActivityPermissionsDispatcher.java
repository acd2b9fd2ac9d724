/*
 * Runs AllowGpsActivity's two permission steps through the permissions.dispatcher library. For
 * each step, a check method calls the activity's guarded method if the permission is already held.
 * Otherwise it hands a rationale request object to the activity when the system advises a
 * rationale, or asks the system directly. Request codes 0 and 1 tie the system's answer back to a
 * step in onRequestPermissionsResult, which then calls the activity's granted, denied or
 * never-ask-again handler. Request objects hold the activity weakly, so a pending rationale does
 * not keep a destroyed activity reachable.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AllowGpsActivityPermissionsDispatcher {
    private AllowGpsActivityPermissionsDispatcher() {
    }

    /**
     * Request code for the location step; it must differ from the storage code, 1, because
     * onRequestPermissionsResult switches on it.
     */
    private static final int REQUEST_CHECKGPSPERMISSIONS = 0;

    private static final String[] PERMISSION_CHECKGPSPERMISSIONS = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    static void checkGpsPermissionsWithPermissionCheck(AllowGpsActivity target) {
        // Permission already held: the guarded method runs with no prompt.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKGPSPERMISSIONS)) {
            target.checkGpsPermissions();
        } else {
            // The rationale flag is true after an earlier plain denial. The activity then gets a
            // request object and decides when to call proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKGPSPERMISSIONS)) {
                target.onShowRationaleGpsPermission(new AllowGpsActivityCheckGpsPermissionsPermissionRequest(target));
            } else {
                // The answer arrives later through the activity's onRequestPermissionsResult,
                // tagged with code 0.
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKGPSPERMISSIONS, REQUEST_CHECKGPSPERMISSIONS);
            }
        }
    }

    /**
     * Passed to the activity's rationale callback: proceed asks the system for location, and
     * cancel reports a denial.
     */
    private static final class AllowGpsActivityCheckGpsPermissionsPermissionRequest implements PermissionRequest {
        private final WeakReference<AllowGpsActivity> weakTarget;

        private AllowGpsActivityCheckGpsPermissionsPermissionRequest(AllowGpsActivity target) {
            this.weakTarget = new WeakReference<AllowGpsActivity>(target);
        }

        @Override
        public void proceed() {
            AllowGpsActivity target = weakTarget.get();
            // The activity may have been collected since the request object was made; in that case
            // nothing happens.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKGPSPERMISSIONS, REQUEST_CHECKGPSPERMISSIONS);
        }

        @Override
        public void cancel() {
            AllowGpsActivity target = weakTarget.get();
            if (target == null) return;
            // Cancel counts as an ordinary denial, which in the activity restarts the location
            // check.
            target.onGpsPermissionDenied();
        }
    }

    /**
     * Request code for the storage step, kept distinct from the location code 0.
     */
    private static final int REQUEST_CHECKREADEXTERNALSTORAGEPERMISSIONS = 1;

    private static final String[] PERMISSION_CHECKREADEXTERNALSTORAGEPERMISSIONS = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Same three-way choice as the location check, but for READ_EXTERNAL_STORAGE, and it ends in
     * checkReadExternalStoragePermissions when storage access is held.
     */
    static void checkReadExternalStoragePermissionsWithPermissionCheck(AllowGpsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKREADEXTERNALSTORAGEPERMISSIONS)) {
            target.checkReadExternalStoragePermissions();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKREADEXTERNALSTORAGEPERMISSIONS)) {
                target.onShowRationaleReadExternalStoragePermissions(new AllowGpsActivityCheckReadExternalStoragePermissionsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKREADEXTERNALSTORAGEPERMISSIONS, REQUEST_CHECKREADEXTERNALSTORAGEPERMISSIONS);
            }
        }
    }

    /**
     * Storage counterpart of the location request object, holding the activity weakly for the same
     * reason.
     */
    private static final class AllowGpsActivityCheckReadExternalStoragePermissionsPermissionRequest implements PermissionRequest {
        private final WeakReference<AllowGpsActivity> weakTarget;

        private AllowGpsActivityCheckReadExternalStoragePermissionsPermissionRequest(AllowGpsActivity target) {
            this.weakTarget = new WeakReference<AllowGpsActivity>(target);
        }

        @Override
        public void proceed() {
            AllowGpsActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKREADEXTERNALSTORAGEPERMISSIONS, REQUEST_CHECKREADEXTERNALSTORAGEPERMISSIONS);
        }

        @Override
        public void cancel() {
            AllowGpsActivity target = weakTarget.get();
            if (target == null) return;
            // Cancel counts as a storage denial, which the activity answers by restarting at the
            // location check.
            target.onReadExternalStoragePermissionDenied();
        }
    }

    /**
     * Called by the activity once the system answers. Codes other than 0 and 1 fall through to
     * default and are ignored.
     */
    static void onRequestPermissionsResult(AllowGpsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKGPSPERMISSIONS:
                // verifyPermissions needs every entry in grantResults to be granted before the
                // guarded method runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkGpsPermissions();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the never-ask-again handler runs. For example, a first plain
                    // denial leaves the flag true and goes to onGpsPermissionDenied instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKGPSPERMISSIONS)) {
                        target.onNeverAskAgainGpsPermission();
                    } else {
                        target.onGpsPermissionDenied();
                    }
                }
                break;
            case REQUEST_CHECKREADEXTERNALSTORAGEPERMISSIONS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkReadExternalStoragePermissions();
                } else {
                    // Same split for storage: permanent refusal continues to the presenter, while
                    // a plain denial restarts the chain.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKREADEXTERNALSTORAGEPERMISSIONS)) {
                        target.onNeverAskAgainReadExternalStoragePermission();
                    } else {
                        target.onReadExternalStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
