/*
 * View contract for the accelerometer screen; it adds nothing to BaseAllowView.
 */
package com.teldebex.prt.ui.activities.allow.allow_accelerometer;

import com.teldebex.prt.ui.activities.allow.base.BaseAllowView;

public interface AllowAccelerometerView extends BaseAllowView {
}
