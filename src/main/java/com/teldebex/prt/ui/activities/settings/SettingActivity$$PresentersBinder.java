/*
 * Registers the presenter field of SettingActivity with Moxy. getPresenterFields returns a list
 * holding one PresenterBinder, which names the field "presenter" with a null tag. Its
 * providePresenter builds a new SettingsPresenter, and bind writes that presenter into the
 * activity's package-visible field.
 */
package com.teldebex.prt.ui.activities.settings;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class SettingActivity$$PresentersBinder extends moxy.PresenterBinder<SettingActivity> {
    @Override
    public List<PresenterField<? super SettingActivity>> getPresenterFields() {
        List<PresenterField<? super SettingActivity>> presenters = new ArrayList<>(1);

        presenters.add(new PresenterBinder());

        return presenters;
    }

    public class PresenterBinder extends PresenterField<SettingActivity> {

        public PresenterBinder() {
            super("presenter", null, SettingsPresenter.class);
        }

        @Override
        public void bind(SettingActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever creates SettingsPresenter
            // instances.
            target.presenter = (SettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SettingActivity delegated) {
            return new SettingsPresenter();
        }
    }
}
