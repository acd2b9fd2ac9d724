/*
 * Tells Moxy how to inject SignActivity's single presenter field, creating it through the
 * activity's providePresenter and storing it into the field by casting.
 */
package com.teldebex.prt.ui.activities.sign;

import java.util.List;

public class SignActivity$$PresentersBinder extends moxy.PresenterBinder<com.teldebex.prt.ui.activities.sign.SignActivity> {
    public SignActivity$$PresentersBinder() {
        super();
    }

    @Override
    public List<moxy.presenter.PresenterField<? super com.teldebex.prt.ui.activities.sign.SignActivity>> getPresenterFields() {
        List<moxy.presenter.PresenterField<? super com.teldebex.prt.ui.activities.sign.SignActivity>> result = new java.util.ArrayList<>(1);
        result.add(new PresenterBinder());

        return result;
    }

    public class PresenterBinder extends moxy.presenter.PresenterField<com.teldebex.prt.ui.activities.sign.SignActivity> {
        public PresenterBinder() {
            super("presenter", null, com.teldebex.prt.ui.activities.sign.SignPresenter.class);
        }

        @Override
        public void bind(com.teldebex.prt.ui.activities.sign.SignActivity target, moxy.MvpPresenter presenter) {
            // The cast holds because SignActivity.providePresenter always returns a SignPresenter.
            target.presenter = (com.teldebex.prt.ui.activities.sign.SignPresenter) presenter;
        }

        @Override
        public moxy.MvpPresenter<?> providePresenter(com.teldebex.prt.ui.activities.sign.SignActivity target) {
            // Creation is delegated so the start page from the launching Intent reaches the
            // presenter.
            return target.providePresenter();
        }
    }
}
