/*
 * Tells the view framework how to fill NewHomeActivity's presenter field through one binding under
 * the tag "presenter", which creates a HomePresenter when one is requested.
 */
package com.teldebex.prt.ui.activities.home;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class NewHomeActivity$$PresentersBinder extends moxy.PresenterBinder<NewHomeActivity> {
    @Override
    public List<PresenterField<? super NewHomeActivity>> getPresenterFields() {
        List<PresenterField<? super NewHomeActivity>> presenters = new ArrayList<>(1);

        presenters.add(new PresenterBinder());

        return presenters;
    }

    public class PresenterBinder extends PresenterField<NewHomeActivity> {
        public PresenterBinder() {
            super("presenter", null, HomePresenter.class);
        }

        @Override
        public void bind(NewHomeActivity target, MvpPresenter presenter) {
            // This writes the field directly, so NewHomeActivity.presenter must stay
            // package-visible.
            target.presenter = (HomePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NewHomeActivity target) {
            return new HomePresenter();
        }
    }
}
