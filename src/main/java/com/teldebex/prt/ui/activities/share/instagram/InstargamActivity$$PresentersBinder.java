/*
 * Tells Moxy how to inject presenters into InstargamActivity. The returned list holds the binder
 * for the activity's own presenter field, followed by all field binders ShareActivity declares, so
 * the inherited presenter fields are bound as well. Each binder asks the activity for a new
 * presenter through providePresenter and stores it by casting into the named field.
 */
package com.teldebex.prt.ui.activities.share.instagram;

import com.teldebex.prt.ui.activities.share.ShareActivity$$PresentersBinder;

import java.util.List;

public class InstargamActivity$$PresentersBinder extends moxy.PresenterBinder<com.teldebex.prt.ui.activities.share.instagram.InstargamActivity> {
    public InstargamActivity$$PresentersBinder() {
        super();
    }

    @Override
    public List<moxy.presenter.PresenterField<? super com.teldebex.prt.ui.activities.share.instagram.InstargamActivity>> getPresenterFields() {
        // The initial capacity of 1 is only a sizing hint; the list grows when the parent's
        // binders are appended.
        List<moxy.presenter.PresenterField<? super com.teldebex.prt.ui.activities.share.instagram.InstargamActivity>> result = new java.util.ArrayList<>(1);
        result.add(new PresenterBinder());
        result.addAll(new ShareActivity$$PresentersBinder().getPresenterFields());
        return result;
    }

    public class PresenterBinder extends moxy.presenter.PresenterField<com.teldebex.prt.ui.activities.share.instagram.InstargamActivity> {
        public PresenterBinder() {
            super("presenter", null, InstagramPresenter.class);
        }

        @Override
        public void bind(com.teldebex.prt.ui.activities.share.instagram.InstargamActivity target, moxy.MvpPresenter presenter) {
            // The cast holds because the activity's providePresenter always returns an
            // InstagramPresenter.
            target.presenter = (com.teldebex.prt.ui.activities.share.instagram.InstagramPresenter) presenter;
        }

        @Override
        public moxy.MvpPresenter<?> providePresenter(com.teldebex.prt.ui.activities.share.instagram.InstargamActivity target) {
            // Delegates creation to the activity so the presenter can be built from the launching
            // Intent's extras.
            return target.providePresenter();
        }
    }
}
