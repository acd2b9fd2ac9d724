/*
 * Supplies playlist rows and member ids from the Google Music content provider to the base
 * resolver. Playlists are read from its playlists URI as id and name pairs. Members are read per
 * playlist from a members URI, and their SourceId values become the MediaStore _ID values the base
 * class queries, because the "GoogleMusic" tag does not start with "media".
 */
package com.teldebex.prt.tools.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.model.Playlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleMusicPlaylistResolver extends BasePlaylistResolver {
    private static final String PLAYLISTS_URI = "content://com.google.android.music.MusicContent/playlists";
    private static final String SONGS_URI_FORMAT = "content://com.google.android.music.MusicContent/playlists/%s/members";
    private static final String KEY_PLAYLIST_ID = MediaStore.Audio.Playlists._ID;
    private static final String KEY_PLAYLIST_NAME = "playlist_name";
    private static final String KEY_SOURCE_ID = "SourceId";

    public GoogleMusicPlaylistResolver() {
        super("GoogleMusic");
    }

    @Override
    protected List<HashMap<String, String>> getPlaylistsData() {
        List<HashMap<String, String>> playlistsData = new ArrayList<>();

        final Uri playlistsUri = Uri.parse(PLAYLISTS_URI);
        String[] projection = new String[]{KEY_PLAYLIST_ID, KEY_PLAYLIST_NAME};
        final ContentResolver resolver = PrtApplication.getContext().getContentResolver();
        Cursor query = resolver.query(playlistsUri, projection, null, null, null);
        if (query == null || query.getCount() == 0) {
            if (query != null) query.close();
            return playlistsData;
        }
        while (query.moveToNext()) {
            HashMap<String, String> track = new HashMap<>();
            track.put(KEY_ID, query.getString(query.getColumnIndex(KEY_PLAYLIST_ID)));
            track.put(KEY_NAME, query.getString(query.getColumnIndex(KEY_PLAYLIST_NAME)));
            playlistsData.add(track);
        }

        query.close();

        return playlistsData;
    }

    @Override
    protected List<String> getTracksIds(Playlist playlist) {
        List<String> trackIds = new ArrayList<>();
        try {
            // A playlist id of 7 gives the URI ending in /playlists/7/members.
            Uri uri = Uri.parse(String.format(SONGS_URI_FORMAT, playlist.getId()));
            String[] projection = new String[]{KEY_SOURCE_ID};
            final ContentResolver resolver = PrtApplication.getContext().getContentResolver();
            Cursor query = resolver.query(uri, projection, null, null, null);
            if (query == null || query.getCount() == 0) {
                if (query != null) query.close();
                return trackIds;
            }
            while (query.moveToNext()) {
                // The SourceId value is used as the member's MediaStore audio id.
                String androidMediaColumnId = query.getString(query.getColumnIndex(KEY_SOURCE_ID));
                trackIds.add(androidMediaColumnId);
            }
            query.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return trackIds;
    }
}
