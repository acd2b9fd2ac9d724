/*
 * Moxy presenter binder for ProfileFragment. It reports a single presenter field, which Moxy uses
 * to create a ProfileFragmentPresenter and assign it to the fragment.
 */
package com.teldebex.prt.ui.activities.profile.profile_fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class ProfileFragment$$PresentersBinder extends moxy.PresenterBinder<ProfileFragment> {

    @Override
    public List<PresenterField<? super ProfileFragment>> getPresenterFields() {
        List<PresenterField<? super ProfileFragment>> result = new ArrayList<>(1);
        result.add(new PresenterBinder());
        return result;
    }

    public class PresenterBinder extends PresenterField<ProfileFragment> {
        public PresenterBinder() {
            super("presenter", null, ProfileFragmentPresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only returns a
            // ProfileFragmentPresenter, and the target field must stay non-private for this direct
            // assignment.
            target.presenter = (ProfileFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment delegated) {
            return new ProfileFragmentPresenter();
        }
    }
}
