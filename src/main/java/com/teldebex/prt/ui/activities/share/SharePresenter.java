/*
 * Presenter for the share screen. On construction it chooses the card background, either the given
 * bitmap or a default drawable, and it turns the two share clicks into view commands.
 */
package com.teldebex.prt.ui.activities.share;

import android.graphics.Bitmap;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.post_workout.base.BasePostWorkoutPresenter;

public class SharePresenter extends BasePostWorkoutPresenter<ShareView> {

  public SharePresenter(int sessionInProgressId, int justRunSessionId) {
    this(sessionInProgressId, justRunSessionId, null);
  }

  public SharePresenter(int sessionInProgressId, int justRunSessionId, Bitmap background) {
    super(sessionInProgressId, justRunSessionId);
    init(background);
  }

  /**
   * This runs from the constructor, before any view attaches, so the background goes through the
   * view state and reaches the view once it attaches.
   */
  private void init(Bitmap background) {
    if (background != null) {
      getViewState().setBackground(background);
    } else {
      getViewState().setBackground(R.drawable.image_just_run);
    }
  }

  @Override
  public void onFacebookClicked() {
    getViewState().startShareToFacebook();
  }

  @Override
  public void onOtherShareClicked() {
    getViewState().startShareToOther();
  }
}
