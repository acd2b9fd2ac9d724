/*
 * Runs WorkoutActivity.startImageTakingProcess only once the external storage write permission is
 * held. The check method runs it at once when the permission is granted, and otherwise asks for
 * the permission with request code 6. The activity has to pass its permission result to
 * onRequestPermissionsResult so that the action runs after a grant. Other request codes are
 * ignored.
 */
package com.teldebex.prt.ui.activities.workout;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WorkoutActivityPermissionsDispatcher {
  private static final int REQUEST_STARTIMAGETAKINGPROCESS = 6;

  private static final String[] PERMISSION_STARTIMAGETAKINGPROCESS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private WorkoutActivityPermissionsDispatcher() {
  }

  static void startImageTakingProcessWithPermissionCheck(WorkoutActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTIMAGETAKINGPROCESS)) {
      target.startImageTakingProcess();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTIMAGETAKINGPROCESS, REQUEST_STARTIMAGETAKINGPROCESS);
    }
  }

  static void onRequestPermissionsResult(WorkoutActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTIMAGETAKINGPROCESS:
      // A denial does nothing, and the action runs only when verifyPermissions accepts the grant
      // results.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startImageTakingProcess();
      } 
      break;
      default:
      break;
    }
  }
}
