/*
 * Registers the activity's one presenter field, named "presenter", with Moxy: Moxy asks the
 * activity's providePresenter for a presenter, and bind writes that presenter into the activity's
 * presenter field.
 */
package com.teldebex.prt.ui.activities.post_workout.indoor;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class PostWorkoutIndoorActivity$$PresentersBinder extends moxy.PresenterBinder<PostWorkoutIndoorActivity> {
    @Override
    public List<PresenterField<? super PostWorkoutIndoorActivity>> getPresenterFields() {
        List<PresenterField<? super PostWorkoutIndoorActivity>> list = new ArrayList<>(1);
        list.add(new PresenterBinder());
        return list;
    }

    public class PresenterBinder extends PresenterField<PostWorkoutIndoorActivity> {
        public PresenterBinder() {
            super("presenter", null, PostWorkoutIndoorPresenter.class);
        }

        @Override
        public void bind(PostWorkoutIndoorActivity target, MvpPresenter presenter) {
            // The cast depends on this field's presenter coming from providePresenter, whose
            // return type is PostWorkoutIndoorPresenter.
            target.presenter = (PostWorkoutIndoorPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PostWorkoutIndoorActivity delegated) {
            return delegated.providePresenter();
        }
    }
}
