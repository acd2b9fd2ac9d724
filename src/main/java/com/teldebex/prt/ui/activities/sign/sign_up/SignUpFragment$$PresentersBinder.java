/*
 * Tells the Moxy library which presenter fields the sign-up fragment has and how to fill them. Its
 * one entry covers the field named presenter. When Moxy needs an instance it calls
 * providePresenter for a new SignUpPresenter, then passes the instance to bind, which writes it
 * into that field.
 */
package com.teldebex.prt.ui.activities.sign.sign_up;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class SignUpFragment$$PresentersBinder extends moxy.PresenterBinder<SignUpFragment> {
    @Override
    public List<PresenterField<? super SignUpFragment>> getPresenterFields() {
        // The capacity of one matches the single presenter field this binder reports.
        List<PresenterField<? super SignUpFragment>> presenters = new ArrayList<>(1);

        PresenterBinder presenterBinder = new PresenterBinder();
        presenters.add(presenterBinder);

        return presenters;
    }

    public class PresenterBinder extends PresenterField<SignUpFragment> {
        public PresenterBinder() {
            super("presenter", null, SignUpPresenter.class);
        }

        @Override
        public void bind(SignUpFragment target, MvpPresenter presenter) {
            // The cast holds because this field is declared with SignUpPresenter.class and
            // providePresenter creates only that type.
            target.presenter = (SignUpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SignUpFragment delegateView) {
            return new SignUpPresenter();
        }
    }
}
