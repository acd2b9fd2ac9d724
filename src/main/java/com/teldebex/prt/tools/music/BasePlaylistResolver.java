/*
 * Builds Playlist objects with their tracks and cover bitmaps from Android content providers;
 * subclasses supply only how raw playlist rows and member track ids are read. getPlaylists drives
 * the flow: subclass rows become Playlist objects tagged with mContentProvider, each gets tracks
 * from MediaStore and covers from the album art of those tracks, and playlists left without tracks
 * are dropped. The provider tag also decides in getTracks whether members come straight from a
 * MediaStore playlist or are looked up by id.
 */
package com.teldebex.prt.tools.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.Playlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BasePlaylistResolver {
    /**
     * Keys that subclass maps must use for the playlist id and name read by getAllPlaylists.
     */
    protected static final String KEY_ID = "id";
    protected static final String KEY_NAME = "name";
    /**
     * Provider name stored on every Playlist. A name starting with "media" in any letter case
     * sends getTracks to the MediaStore playlist members URI.
     */
    protected final String mContentProvider;

    public BasePlaylistResolver(String contentProvider) {
        mContentProvider = contentProvider;
    }

    /**
     * Get playlist info from content provider together with
     * the tracks and covers of each playlist.
     *
     * @return playlists that contain tracks.
     */
    public List<Playlist> getPlaylists() {
        List<Playlist> playlists = getAllPlaylists();
        for (Playlist playlist : playlists) {
            playlist.setTracks(getTracks(playlist));
            playlist.setCovers(getCovers(playlist));
        }
        return filterPlaylists(playlists);
    }

    protected List<Playlist> getAllPlaylists() {
        List<HashMap<String, String>> rawPlaylists = getPlaylistsData();
        List<Playlist> playlists = new ArrayList<>();
        for (HashMap<String, String> raw : rawPlaylists) {
            playlists.add(new Playlist(raw.get(KEY_ID), raw.get(KEY_NAME), mContentProvider));
        }
        return playlists;
    }

    /**
     * Each track id is SQL-escaped and joined, so ids 5 and 9 become '5', '9'. An empty list is
     * returned when no cursor is obtained, including after a SecurityException.
     */
    protected List<PlayingMusicTrack> getTracks(Playlist playlist) {
        List<String> trackIds = getTracksIds(playlist);
        List<PlayingMusicTrack> tracks = new ArrayList<>();
        String ids = "";
        for (int i = 0; i < trackIds.size(); i++) {
            if (i > 0) {
                ids += ", ";
            }
            ids += DatabaseUtils.sqlEscapeString(String.valueOf(trackIds.get(i)));
        }

        Uri uri;
        Cursor query = null;
        final ContentResolver resolver = PrtApplication.getContext().getContentResolver();
        // MediaStore playlists with a real id (neither 0 nor -1) are read from their members URI,
        // so the ids built above play no part there. Every other case selects media rows by _ID.
        if (playlist.getProvider().toLowerCase().startsWith("media") && !playlist.getId().equals(String.valueOf(-1)) && !playlist.getId().equals(String.valueOf(0))) {
            uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist.getId()));
            query = resolver.query(uri, null, null, null, null);
        } else {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            try {
                query = resolver.query(uri, null, MediaStore.Audio.Media._ID + " in (" + ids + ")", null, null);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        if (query == null) {
            return tracks;
        }
        try {
            while (query.moveToNext()) {
                PlayingMusicTrack track = new PlayingMusicTrack();
                track.album = query.getString(query.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                track.artist = query.getString(query.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                track.filename = query.getString(query.getColumnIndex(MediaStore.Audio.Media.DATA));
                track.albumId = query.getLong(query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                track.nowPlaying = query.getString(query.getColumnIndex(MediaStore.Audio.Media.TITLE));
                tracks.add(track);
            }
        } finally {
            query.close();
        }
        return tracks;
    }

    /**
     * Keeps only playlists with at least one track, in their original order.
     */
    protected List<Playlist> filterPlaylists(List<Playlist> playlists) {
        List<Playlist> filteredPlaylists = new ArrayList<>();
        for (Playlist playlist : playlists) {
            if (playlist.getTracks().size() > 0) {
                filteredPlaylists.add(playlist);
            }
        }
        return filteredPlaylists;
    }

    /**
     * Get covers.
     *
     * @param playlist playlist, which covers are finding.
     * @return covers of playlist in List<Bitmap>
     */
    protected List<Bitmap> getCovers(Playlist playlist) {
        List<Bitmap> covers = new ArrayList<>();
        Cursor query = null;
        try {
            final ContentResolver resolver = PrtApplication.getContext().getContentResolver();
            Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Audio.AlbumColumns.ALBUM_ART};
            // Album ids come from the playlist's tracks, so tracks must already be set, as
            // getPlaylists does before calling this.
            String selection = MediaStore.Audio.Albums._ID + " IN (" + TextUtils.join(",", getAlbumIds(playlist)) + ")";
            query = resolver.query(uri, projection, selection, null, null);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        // No cursor or zero rows yields an empty cover list, and an open empty cursor is still
        // closed.
        if (query == null || query.getCount() == 0) {
            if (query != null) {
                query.close();
            }
            return covers;
        }
        List<String> albumArtNames = new ArrayList<>();
        while (query.moveToNext()) {
            String albumArt = query.getString(query.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
            if (albumArt != null) {
                albumArtNames.add(albumArt);
            }
        }
        query.close();

        // Fewer than four paths are padded to four by repetition: [a] becomes a,a,a,a; [a,b]
        // becomes a,b,a,b; [a,b,c] becomes a,b,c,a. Four or more are kept as they are, and none
        // gives no covers.
        if (albumArtNames.size() == 1) {
            albumArtNames.add(albumArtNames.get(0));
            albumArtNames.add(albumArtNames.get(0));
            albumArtNames.add(albumArtNames.get(0));
        } else if (albumArtNames.size() == 2) {
            albumArtNames.add(albumArtNames.get(0));
            albumArtNames.add(albumArtNames.get(1));
        } else if (albumArtNames.size() == 3) {
            albumArtNames.add(albumArtNames.get(0));
        }

        for (String albumArtName : albumArtNames) {
            // Each cover is decoded at reduced size, targeting 50x50 pixels.
            covers.add(getResizedBitmap(albumArtName, 50, 50));
        }

        return covers;
    }

    /**
     * Decodes in two passes. The first reads only the dimensions into options, and the second
     * decodes the pixels with the computed sample size.
     */
    private Bitmap getResizedBitmap(String photoPath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(photoPath, options);
    }

    /**
     * Returns the largest power of two that keeps both dimensions at or above the requested size
     * once divided by it. For 400x300 to 50x50, the halves are 200 and 150, and the factor goes 1,
     * 2, 4; then 150/4=37 is below 50, so it stops at 4 and the bitmap is about 100x75. Images no
     * larger than the target get 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Keeps first-seen order; albumId is boxed to Long for the contains check.
     */
    protected List<Long> getAlbumIds(Playlist playlist) {
        List<Long> albumIds = new ArrayList<>();
        for (PlayingMusicTrack track : playlist.getTracks()) {
            if (!albumIds.contains(track.albumId)) {
                albumIds.add(track.albumId);
            }
        }
        return albumIds;
    }

    /**
     * Each map must carry values under KEY_ID and KEY_NAME.
     */
    protected abstract List<HashMap<String, String>> getPlaylistsData();

    /**
     * Ids returned here fill the _ID IN list that getTracks uses for providers not routed to
     * MediaStore playlists.
     */
    protected abstract List<String> getTracksIds(Playlist playlist);
}
