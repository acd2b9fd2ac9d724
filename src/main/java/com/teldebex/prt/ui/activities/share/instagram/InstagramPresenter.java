/*
 * Presenter for the Instagram share screen that adds no behaviour; both constructors pass the
 * session ids, and in one case a background bitmap, straight to SharePresenter.
 */
package com.teldebex.prt.ui.activities.share.instagram;

import android.graphics.Bitmap;

import com.teldebex.prt.ui.activities.share.SharePresenter;

public class InstagramPresenter extends SharePresenter {

    public InstagramPresenter(int sessionInProgressId, int justRunSessionId) {
        super(sessionInProgressId, justRunSessionId);
    }

    public InstagramPresenter(int sessionInProgressId, int justRunSessionId, Bitmap bitmap) {
        super(sessionInProgressId, justRunSessionId, bitmap);
    }
}
