/*
 * View contract for the location screen; it adds nothing to BaseAllowView.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import com.teldebex.prt.ui.activities.allow.base.BaseAllowView;

public interface AllowGpsView extends BaseAllowView {
}
