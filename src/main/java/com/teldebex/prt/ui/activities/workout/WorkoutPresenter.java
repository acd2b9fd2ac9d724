/*
 * Presenter for the workout screen that adds nothing to BasePresenter.
 */
package com.teldebex.prt.ui.activities.workout;

import com.teldebex.prt.ui.base.BasePresenter;

public class WorkoutPresenter extends BasePresenter<WorkoutView> {
}
