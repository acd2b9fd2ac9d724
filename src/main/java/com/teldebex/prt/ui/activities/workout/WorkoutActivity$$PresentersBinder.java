/*
 * Tells Moxy about WorkoutActivity's one presenter field. The field is named "presenter", a new
 * WorkoutPresenter is created when one is needed, and the presenter Moxy returns is stored into
 * that field.
 */
package com.teldebex.prt.ui.activities.workout;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class WorkoutActivity$$PresentersBinder extends moxy.PresenterBinder<WorkoutActivity> {
    @Override
    public List<PresenterField<? super WorkoutActivity>> getPresenterFields() {
        List<PresenterField<? super WorkoutActivity>> result = new ArrayList<>(1);

        result.add(new PresenterBinder());
        return result;
    }

    public class PresenterBinder extends PresenterField<WorkoutActivity> {
        public PresenterBinder() {
            super("presenter", null, WorkoutPresenter.class);
        }

        @Override
        public void bind(WorkoutActivity target, MvpPresenter presenter) {
            // The cast relies on Moxy passing back a presenter of the class named in the
            // constructor.
            target.presenter = (WorkoutPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(WorkoutActivity target) {
            return new WorkoutPresenter();
        }
    }
}
