/*
 * View contract for the workout screen, adding nothing to BaseView's methods.
 */
package com.teldebex.prt.ui.activities.workout;

import com.teldebex.prt.ui.base.BaseView;

public interface WorkoutView extends BaseView {
}
