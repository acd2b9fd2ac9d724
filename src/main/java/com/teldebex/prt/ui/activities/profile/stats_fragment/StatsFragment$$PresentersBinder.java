/*
 * Tells Moxy how to create and inject StatsFragment's presenter. getPresenterFields lists one
 * field, and its binder creates a new StatsPresenter and assigns it to the fragment's presenter
 * field.
 */
package com.teldebex.prt.ui.activities.profile.stats_fragment;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class StatsFragment$$PresentersBinder extends moxy.PresenterBinder<StatsFragment> {

    /**
     * <p>Presenters list for view
     */
    @NonNull @Override public List<PresenterField<? super StatsFragment>> getPresenterFields() {
        List<PresenterField<? super StatsFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<StatsFragment> {
        public PresenterBinder() {
            // The arguments are the field name presenter, no tag (null), and the presenter class
            // StatsPresenter.
            super("presenter", null, StatsPresenter.class);
        }

        @Override public void bind(@NonNull StatsFragment target, @NonNull MvpPresenter presenter) {
            // A cast is needed because Moxy hands over a plain MvpPresenter.
            target.presenter = (StatsPresenter) presenter;
        }

        @NonNull @Override public MvpPresenter<?> providePresenter(@NonNull StatsFragment target) {
            return new StatsPresenter();
        }
    }
}
