/*
 * Registers the activity's one presenter field, named "presenter", with Moxy: Moxy asks the
 * activity's providePresenter for a presenter, and bind writes that presenter into the activity's
 * presenter field.
 */
package com.teldebex.prt.ui.activities.post_workout.outdoor;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class PostWorkoutOutdoorActivity$$PresentersBinder extends moxy.PresenterBinder<PostWorkoutOutdoorActivity> {
    @Override
    public List<PresenterField<? super PostWorkoutOutdoorActivity>> getPresenterFields() {
        List<PresenterField<? super PostWorkoutOutdoorActivity>> list = new ArrayList<>(1);
        list.add(new PresenterBinder());
        return list;
    }

    public class PresenterBinder extends PresenterField<PostWorkoutOutdoorActivity> {
        public PresenterBinder() {
            super("presenter", null, PostWorkoutOutdoorPresenter.class);
        }

        @Override
        public void bind(PostWorkoutOutdoorActivity target, MvpPresenter presenter) {
            // The cast depends on this field's presenter coming from providePresenter, whose
            // return type is PostWorkoutOutdoorPresenter.
            target.presenter = (PostWorkoutOutdoorPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PostWorkoutOutdoorActivity delegated) {
            return delegated.providePresenter();
        }
    }
}
