/*
 * Tells Moxy how to fill the presenter field of AllowGpsActivity. The single descriptor asks the
 * activity's providePresenter for a new instance, and bind stores the instance Moxy supplies into
 * that field.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class AllowGpsActivity$$PresentersBinder extends moxy.PresenterBinder<AllowGpsActivity> {

    public class PresenterBinder extends PresenterField<AllowGpsActivity> {

        public PresenterBinder() {
            // The descriptor names the activity's presenter field and AllowGpsPresenter as its
            // class.
            super("presenter", null, AllowGpsPresenter.class);
        }

        @Override
        public void bind(AllowGpsActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter on the activity always builds an
            // AllowGpsPresenter.
            target.presenter = (AllowGpsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AllowGpsActivity target) {
            return target.providePresenter();
        }
    }

    @Override
    public List<PresenterField<? super AllowGpsActivity>> getPresenterFields() {
        List<PresenterField<? super AllowGpsActivity>> presenterFields = new ArrayList<>(1);

        presenterFields.add(new PresenterBinder());

        return presenterFields;
    }
}
