/*
 * Presenter for the indoor screen; it passes the session ids and history flag to the base
 * presenter and adds no behaviour of its own.
 */
package com.teldebex.prt.ui.activities.post_workout.indoor;

import com.teldebex.prt.ui.activities.post_workout.base.BaseEditPostWorkoutPresenter;

public class PostWorkoutIndoorPresenter extends BaseEditPostWorkoutPresenter<PostWorkoutIndoorView> {

    public PostWorkoutIndoorPresenter(int sessionInProgressId, int justRunSessionId, boolean isFromHistory) {
        super(sessionInProgressId, justRunSessionId, isFromHistory);
    }

}
