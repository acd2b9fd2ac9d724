/*
 * Gives DownloadPresenter its view state: each call builds a new DownloadView$$State that queues
 * and forwards view commands.
 */
package com.teldebex.prt.ui.activities.audio_load;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

@SuppressWarnings("ALL")
public class DownloadPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DownloadView$$State();
    }

}
