/*
 * Indoor post-workout view contract, inheriting everything from the base edit view.
 */
package com.teldebex.prt.ui.activities.post_workout.indoor;

import com.teldebex.prt.ui.activities.post_workout.base.BaseEditPostWorkoutView;

public interface PostWorkoutIndoorView extends BaseEditPostWorkoutView {

}
