/*
 * Tells Moxy which presenters JustRunFragment holds and how to fill them. getPresenterFields
 * returns one binder per injected field. Each binder builds its presenter with a plain constructor
 * in providePresenter, then assigns it into the fragment's package-visible field in bind. Both
 * binders pass null as the tag. The field name each one passes must match the fragment's field.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import com.teldebex.prt.ui.activities.home.common.GlobalAccompanimentPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class JustRunFragment$$PresentersBinder extends PresenterBinder<JustRunFragment> {
    @Override
    public List<PresenterField<? super JustRunFragment>> getPresenterFields() {
        // Sized for the two binders added just below.
        List<PresenterField<? super JustRunFragment>> presenters = new ArrayList<>(2);

        presenters.add(new AccompanimentPresenterBinder());
        presenters.add(new JustRunPresenterBinder());
        return presenters;
    }


    public class AccompanimentPresenterBinder extends PresenterField<JustRunFragment> {
        public AccompanimentPresenterBinder() {
            super("accompanimentPresenter", null, GlobalAccompanimentPresenter.class);
        }

        @Override
        public void bind(JustRunFragment target, MvpPresenter presenter) {
            // The cast relies on providePresenter having built a GlobalAccompanimentPresenter for
            // this same field.
            target.accompanimentPresenter = (GlobalAccompanimentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(JustRunFragment target) {
            return new GlobalAccompanimentPresenter();
        }
    }

    public class JustRunPresenterBinder extends PresenterField<JustRunFragment> {
        public JustRunPresenterBinder() {
            super("justRunPresenter", null, JustRunPresenter.class);
        }

        @Override
        public void bind(JustRunFragment target, MvpPresenter presenter) {
            // The cast relies on providePresenter having built a JustRunPresenter for this field.
            target.justRunPresenter = (JustRunPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(JustRunFragment target) {
            return new JustRunPresenter();
        }
    }

}
