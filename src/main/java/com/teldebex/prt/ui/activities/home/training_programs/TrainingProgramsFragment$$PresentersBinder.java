/*
 * Declares to the moxy presenter framework the two presenters that TrainingProgramsFragment holds.
 * getPresenterFields returns one PresenterField per injected field. Each field names its target,
 * creates a new presenter in providePresenter, and writes the presenter back into the fragment's
 * package-visible field in bind.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import com.teldebex.prt.ui.activities.home.common.GlobalAccompanimentPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class TrainingProgramsFragment$$PresentersBinder extends PresenterBinder<TrainingProgramsFragment> {

    @Override
    public List<PresenterField<? super TrainingProgramsFragment>> getPresenterFields() {
        // Capacity 2 matches the two presenter fields added below.
        List<PresenterField<? super TrainingProgramsFragment>> result = new ArrayList<>(2);
        
        result.add(new AccompanimentPresenterBinder());
        result.add(new ProgramsPresenterBinder());
        return result;
    }

    public class AccompanimentPresenterBinder extends PresenterField<TrainingProgramsFragment> {
        public AccompanimentPresenterBinder() {
            super("accompanimentPresenter", null, GlobalAccompanimentPresenter.class);
        }

        @Override
        public void bind(TrainingProgramsFragment target, moxy.MvpPresenter presenter) {
            // The cast matches the type created in providePresenter and declared in the
            // constructor.
            target.accompanimentPresenter = (GlobalAccompanimentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TrainingProgramsFragment delegateProvider) {
            return new GlobalAccompanimentPresenter();
        }
    }

    public class ProgramsPresenterBinder extends PresenterField<TrainingProgramsFragment> {
        public ProgramsPresenterBinder() {
            super("programsPresenter", null, TrainingProgramsPresenter.class);
        }

        @Override
        public void bind(TrainingProgramsFragment target, moxy.MvpPresenter presenter) {
            // Assigns straight into the fragment field, so that field must stay non-private.
            target.programsPresenter = (TrainingProgramsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TrainingProgramsFragment delegateProvider) {
            return new TrainingProgramsPresenter();
        }
    }
}
