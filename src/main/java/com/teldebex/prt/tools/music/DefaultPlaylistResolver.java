package com.teldebex.prt.tools.music;

import android.database.Cursor;
import android.provider.MediaStore;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.Playlist;
import com.teldebex.prt.tools.ContentResolverHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Playlists of the device media store. Ahead of them come two lists of its own: "no music"
 * (id 0), which has no tracks and is kept first even so, and "all songs" (id -1), made of every
 * track in the media store. Without storage permission the media store lists are left out, as
 * BasePlaylistResolver does with its own queries.
 */
public class DefaultPlaylistResolver extends BasePlaylistResolver {
    private static final long ALL_TRACKS_ID = -1;
    private static final String NO_MUSIC_PLAYLIST_ID = String.valueOf(0);
    private static final String ALL_TRACKS_PLAYLIST_ID = String.valueOf(ALL_TRACKS_ID);

    public DefaultPlaylistResolver() {
        super(Playlist.PROVIDER_MEDIA_STORE);
    }

    @Override
    protected List<HashMap<String, String>> getPlaylistsData() {
        List<HashMap<String, String>> playlistsData = new ArrayList<>();
        playlistsData.add(createPlaylistData(NO_MUSIC_PLAYLIST_ID,
                PrtApplication.getContext().getString(R.string.no_music)));
        playlistsData.add(createPlaylistData(ALL_TRACKS_PLAYLIST_ID,
                ContentResolverHelper.getPlaylistNameById(ALL_TRACKS_ID)));
        try {
            // null when the query fails.
            List<HashMap<String, String>> playlists = ContentResolverHelper.getPlaylists();
            if (playlists != null) {
                for (HashMap<String, String> playlist : playlists) {
                    playlistsData.add(createPlaylistData(playlist.get(MediaStore.Audio.Playlists._ID),
                            playlist.get(MediaStore.Audio.Playlists.NAME)));
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return playlistsData;
    }

    private HashMap<String, String> createPlaylistData(String id, String name) {
        HashMap<String, String> playlistData = new HashMap<>();
        playlistData.put(KEY_ID, id);
        playlistData.put(KEY_NAME, name);
        return playlistData;
    }

    /**
     * "all songs" gets every media store track, "no music" none, and a media store playlist the
     * audio ids of its members in play order.
     */
    @Override
    protected List<String> getTracksIds(Playlist playlist) {
        List<String> trackIds = new ArrayList<>();
        try {
            if (playlist.getId().equals(ALL_TRACKS_PLAYLIST_ID)) {
                // null when the query fails.
                List<Long> allTracksIds = ContentResolverHelper.getAllTracksIds();
                if (allTracksIds != null) {
                    for (Long id : allTracksIds) {
                        trackIds.add(String.valueOf(id));
                    }
                }
            } else if (!playlist.getId().equals(NO_MUSIC_PLAYLIST_ID)) {
                Cursor members = PrtApplication.getContext().getContentResolver().query(
                        MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist.getId())),
                        new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                if (members != null) {
                    while (members.moveToNext()) {
                        trackIds.add(members.getString(0));
                    }
                    members.close();
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return trackIds;
    }

    /**
     * As the base class, but "no music" stays, first, though it has no tracks: it is the entry
     * that turns the music off, and PlayerState starts on the first list.
     */
    @Override
    protected List<Playlist> filterPlaylists(List<Playlist> playlists) {
        List<Playlist> filteredPlaylists = super.filterPlaylists(playlists);
        for (Playlist playlist : playlists) {
            if (playlist.getId().equals(NO_MUSIC_PLAYLIST_ID)) {
                filteredPlaylists.add(0, playlist);
            }
        }
        return filteredPlaylists;
    }
}
