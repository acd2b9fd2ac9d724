/*
 * Tells Moxy how to fill ShareActivity's presenter field. Its single PresenterField creates the
 * presenter through the activity's providePresenter and writes the result back into that field.
 */
package com.teldebex.prt.ui.activities.share;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

@SuppressWarnings("unchecked")
public class ShareActivity$$PresentersBinder extends moxy.PresenterBinder<com.teldebex.prt.ui.activities.share.ShareActivity> {
  public class PresenterBinder extends PresenterField<ShareActivity> {
    public PresenterBinder() {
      super("presenter", null, SharePresenter.class);
    }

    @Override
    public void bind(ShareActivity target, MvpPresenter presenter) {
      // The cast relies on the presenter type declared in the constructor above being
      // SharePresenter.
      target.presenter = (SharePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ShareActivity target) {
      // Creation is delegated so the activity's intent extras decide which SharePresenter
      // constructor is used.
      return target.providePresenter();
    }
  }

  @Override
  public List<PresenterField<? super com.teldebex.prt.ui.activities.share.ShareActivity>> getPresenterFields() {
    List<PresenterField<? super com.teldebex.prt.ui.activities.share.ShareActivity>> list = new ArrayList<>(1);
    list.add(new ShareActivity$$PresentersBinder.PresenterBinder());
    return list;
  }
}
