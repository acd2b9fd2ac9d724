/*
 * Lets Moxy attach a SignInPresenter to SignInFragment. getPresenterFields lists one field binder,
 * which builds a new SignInPresenter when the fragment needs one and writes it into the fragment's
 * presenter field.
 */
package com.teldebex.prt.ui.activities.sign.sign_in;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class SignInFragment$$PresentersBinder extends moxy.PresenterBinder<SignInFragment> {
    
    public class PresenterBinder extends PresenterField<SignInFragment> {
        public PresenterBinder() {
            // Registers the field named "presenter", with no custom tag, as holding a
            // SignInPresenter.
            super("presenter", null, SignInPresenter.class);
        }
    
        @Override
        public void bind(SignInFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever returns a SignInPresenter.
            target.presenter = (SignInPresenter) presenter;
        }
    
        @Override
        public MvpPresenter<?> providePresenter(SignInFragment delegated) {
            return new SignInPresenter();
        }
    }
    
    @Override
    public List<PresenterField<? super SignInFragment>> getPresenterFields() {
        // The list is sized to one because the fragment has a single injected presenter.
        List<PresenterField<? super SignInFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }
}
