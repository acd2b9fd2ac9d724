/*
 * Tells the presenter library how to fill the activity's presenter field. getPresenterFields
 * returns one field descriptor: its providePresenter creates a new ContactUsPresenter, and its
 * bind stores that presenter into the activity.
 */
package com.teldebex.prt.ui.activities.contact_us;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity$$PresentersBinder extends moxy.PresenterBinder<ContactUsActivity> {

    @Override
    public List<moxy.presenter.PresenterField<? super ContactUsActivity>> getPresenterFields() {
        List<moxy.presenter.PresenterField<? super ContactUsActivity>> presenters = new ArrayList<>(1);

        presenters.add(new PresenterBinder());

        return presenters;
    }

    public class PresenterBinder extends moxy.presenter.PresenterField<ContactUsActivity> {
        public PresenterBinder() {
            // Passes the name of the target field, no tag, and the presenter class for the library
            // to work with.
            super("presenter", null, ContactUsPresenter.class);
        }

        @Override
        public void bind(ContactUsActivity target, moxy.MvpPresenter presenter) {
            // Direct assignment works because the field is package-private and this class sits in
            // the same package.
            target.presenter = (ContactUsPresenter) presenter;
        }

        @Override
        public moxy.MvpPresenter<?> providePresenter(ContactUsActivity target) {
            return new ContactUsPresenter();
        }
    }

}
