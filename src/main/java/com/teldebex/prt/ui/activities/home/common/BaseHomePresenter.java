/*
 * Turns location and playlist taps into dialog commands, preloading each dialog with the value
 * currently stored in preferences.
 */
package com.teldebex.prt.ui.activities.home.common;

import com.teldebex.prt.ui.base.BasePresenter;

public class BaseHomePresenter<T extends BaseHomeView> extends BasePresenter<T> {

    public void onLocationClicked() {
        getViewState().showLocationDialog(preferencesManager.getLocation());
    }


    public void onPlayListClicked() {
        getViewState().showPlayListDialog(preferencesManager.getPlayListId());
    }
}
