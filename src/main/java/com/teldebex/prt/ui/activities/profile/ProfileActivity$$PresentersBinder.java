/*
 * Supplies Moxy with the one presenter field of ProfileActivity, under the tag "presenter". When
 * Moxy asks, it creates a new ProfilePresenter. It then writes the presenter Moxy hands back into
 * the activity's package-visible presenter field.
 */
package com.teldebex.prt.ui.activities.profile;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class ProfileActivity$$PresentersBinder extends moxy.PresenterBinder<ProfileActivity> {
    @Override
    public List<PresenterField<? super ProfileActivity>> getPresenterFields() {
        List<PresenterField<? super ProfileActivity>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<ProfileActivity> {
        public PresenterBinder() {
            super("presenter", null, ProfilePresenter.class);
        }

        @Override
        public void bind(ProfileActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only ever creates a ProfilePresenter.
            target.presenter = (ProfilePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileActivity delegated) {
            return new ProfilePresenter();
        }
    }

}
