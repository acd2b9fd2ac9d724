/*
 * Keeps the stored location and playlist in step with the player state and pushes both to the
 * playback controls. init runs on construction and again on every onResume. The change handlers
 * ignore unchanged values; otherwise they save the new value and redraw. A location change also
 * redraws the playlist, because that update carries the location.
 */
package com.teldebex.prt.ui.activities.home.common;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.tools.PlayerHelper;
import com.teldebex.prt.ui.base.BasePresenter;

//  Класс отвечает на загрузку, обновление данных плеера
public class GlobalAccompanimentPresenter extends BasePresenter<GlobalAccompanimentView> {
    private final PreferencesManager preferencesManager = PrtApplication.getPreferencesManager();
    private final PlayerState playerState = PlayerState.getSingletonObject();

    public GlobalAccompanimentPresenter() {
        init();
    }

    private void init() {
        long playListId = preferencesManager.getPlayListId();
        // A playlist id of 0 is treated as none: nothing is prepared here, and updatePlayList
        // sends no icon.
        if (playListId != 0) {
            PlayerHelper.preparePlaylist(playListId);
        }

        updateLocation(preferencesManager.getLocation());
        updatePlayList(playListId);
    }

    public void onResume() {
        init();
    }

    public void onLocationChanged(int location) {
        if (preferencesManager.getLocation() == location) return;
        preferencesManager.saveLocation(location);
        updateLocation(location);
        // Uses the player state's id rather than the stored one, since only the location changed.
        updatePlayList(playerState.getPlaylistId());
    }

    private void updateLocation(int location) {
        getViewState().onLocationChanged(location);
    }


    public void onPlayListChanged(long playListId) {
        if (preferencesManager.getPlayListId() == playListId) return;
        preferencesManager.savePlayListId(playListId);
        // Both stores get the new id, so the player state, which supplies the name and icon in
        // updatePlayList, matches preferences.
        playerState.setPlaylistId(playListId);
        updatePlayList(playListId);
    }

    private void updatePlayList(long playListId) {
        getViewState().onPlayListChanged(playerState.getPlayListName(), playListId == 0 ? null : playerState.getPlaylistIcon(), preferencesManager.getLocation());
    }

}
