/*
 * Tells Moxy how to fill the presenter field of AllowAccelerometerActivity. getPresenterFields
 * returns a single field descriptor. Its providePresenter asks the activity to build the
 * presenter, and its bind stores the instance Moxy hands back into the activity's field.
 */
package com.teldebex.prt.ui.activities.allow.allow_accelerometer;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class AllowAccelerometerActivity$$PresentersBinder extends moxy.PresenterBinder<AllowAccelerometerActivity> {

    public class PresenterBinder extends PresenterField<AllowAccelerometerActivity> {

        public PresenterBinder() {
            // Describes the activity field named presenter and its presenter class; the null
            // argument is passed as the second constructor value.
            super("presenter", null, AllowAccelerometerPresenter.class);
        }

        @Override
        public void bind(AllowAccelerometerActivity target, MvpPresenter presenter) {
            // The cast needs Moxy to pass an AllowAccelerometerPresenter, which holds because
            // providePresenter below builds that type.
            target.presenter = (AllowAccelerometerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AllowAccelerometerActivity target) {
            return target.providePresenter();
        }
    }

    @Override
    public List<PresenterField<? super AllowAccelerometerActivity>> getPresenterFields() {
        // Capacity 1 matches the single presenter field the activity declares.
        List<PresenterField<? super AllowAccelerometerActivity>> presenterFields = new ArrayList<>(1);

        presenterFields.add(new PresenterBinder());

        return presenterFields;
    }
}
