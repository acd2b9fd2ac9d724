/*
 * Tells Moxy which presenter field TermOfUseActivity has and how to fill it. The single entry
 * returned by getPresenterFields names the field "presenter", creates a new TermOfUsePresenter
 * when one is needed, and writes the presenter Moxy hands back into that field.
 */
package com.teldebex.prt.ui.activities.term_of_use;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class TermOfUseActivity$$PresentersBinder extends moxy.PresenterBinder<TermOfUseActivity> {
    @Override
    public List<PresenterField<? super TermOfUseActivity>> getPresenterFields() {
        List<PresenterField<? super TermOfUseActivity>> result = new ArrayList<>(1);

        result.add(new PresenterBinder());
        return result;
    }

    public class PresenterBinder extends PresenterField<TermOfUseActivity> {
        public PresenterBinder() {
            super("presenter", null, TermOfUsePresenter.class);
        }

        @Override
        public void bind(TermOfUseActivity target, MvpPresenter presenter) {
            // The cast relies on Moxy passing back a presenter of the class named in the
            // constructor, such as the one from providePresenter.
            target.presenter = (TermOfUsePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TermOfUseActivity target) {
            return new TermOfUsePresenter();
        }
    }
}
