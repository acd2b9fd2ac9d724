/*
 * Presenter for the download screen that adds nothing to BasePresenter.
 */
package com.teldebex.prt.ui.activities.audio_load;

import com.teldebex.prt.ui.base.BasePresenter;

public class DownloadPresenter extends BasePresenter<DownloadView> {
}
