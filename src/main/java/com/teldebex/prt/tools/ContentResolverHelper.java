/*
 * Reads and changes the device media store through one ContentResolver, taken from the application
 * context when the class loads. It covers playlist names, ids and member counts, tracks looked up
 * by id or by play order, album art for playlist icons, and inserts and deletes of playlist
 * members. Most reads follow the same steps: query a content URI, walk the cursor from the first
 * row until it is after the last, copy columns into maps or PlayingMusicTrack objects, then close
 * the cursor. Several methods take the playlist id, temp playlist id or play order from the
 * PlayerState singleton, so that state must be set before they are called. The Playlist list from
 * PlaylistBuilder is built once and kept in a static field.
 */
package com.teldebex.prt.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.Playlist;
import com.teldebex.prt.tools.music.DefaultPlaylistResolver;
import com.teldebex.prt.tools.music.GoogleMusicPlaylistResolver;
import com.teldebex.prt.tools.music.PlaylistBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries and edits playlists and tracks of the device media store
 */
public class ContentResolverHelper {
    /**
     * Log tag for the warning written when the current-track query throws.
     */
    public static final String TAG = ContentResolverHelper.class.getSimpleName();
    /**
     * Shared by every static query below. It is assigned in the static initializer, so
     * PrtApplication.getContext() must already return a context when this class is first touched.
     */
    private static ContentResolver mResolver;

    /**
     * Cache for getPlayLists. It stays null until the first call and is not reassigned afterwards
     * in this class, so later media store changes do not show up in it.
     */
    private static List<Playlist> sPlaylists;

    static {
        mResolver = PrtApplication.getContext().getContentResolver();
    }

    /**
     * Returns the NAME of the playlist row whose _ID equals id, or null when the query fails or no
     * row matches. The id -1 is answered from a string resource without any query.
     */
    public static String getPlaylistNameById(long id) {
        if (id == -1) {
            // all tracks playlist
            return PrtApplication.getContext().getString(R.string.all_songs);
        }

        Uri musicUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // The id is a long, so the concatenated selection can only hold digits and an optional
        // minus sign.
        String selection = MediaStore.Audio.Playlists._ID + " = " + String.valueOf(id);
        Cursor cursor = mResolver.query(musicUri, new String[]{MediaStore.Audio.Playlists.NAME},
                selection, null, null);

        String name = null;
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the isAfterLast
            // check below is what turns "no match" into a null name.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
            }
            cursor.close();
        }

        return  name;
    }

    /**
     * Builds one map per playlist with the keys _id and name, a "playlistIcon" key that is always
     * an empty string, and "songNum", the member count as text. It returns null when the query
     * fails and an empty list when there are no playlists. Each row costs one extra query through
     * getSongNo.
     */
    public static ArrayList<HashMap<String, String>> getPlaylists() {
        ArrayList<HashMap<String, String>> playlists = new ArrayList<>();
        HashMap<String, String> temp = null;
        Uri musicUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] playlistsCols = new String[] {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
        };
        Cursor cursor = mResolver.query(musicUri, playlistsCols, null, null, null);
        if (cursor == null) {
            // query failed
            return null;
        }  else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                temp = new HashMap<>();
                temp.put(MediaStore.Audio.Playlists._ID,
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
                temp.put("playlistIcon", "");
                temp.put(MediaStore.Audio.Playlists.NAME,
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)));
                // The id is read again as a long, because getSongNo needs it to build the members
                // URI for this playlist.
                temp.put("songNum", getSongNo(cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Playlists._ID))));
                playlists.add(temp);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * Returns every playlist _ID in provider order, an empty list when there are none, or null
     * when the query fails.
     */
    public static ArrayList<Long> getPlaylistIds() {
        ArrayList<Long> playlistIds = new ArrayList<>();

        Uri musicUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] playlistsCols = new String[] {
                MediaStore.Audio.Playlists._ID,
        };
        Cursor cursor = mResolver.query(musicUri, playlistsCols, null, null, null);
        if (cursor == null) {
            // query failed
            return null;
        }  else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                playlistIds.add(cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Playlists._ID)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return playlistIds;
    }

    /**
     * Returns every audio _ID sorted by DISPLAY_NAME ascending, or null when the query fails.
     */
    public static List<Long> getAllTracksIds() {
        List<Long> tracksIds = new ArrayList<Long>();

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] selectCols = new String[] {
                MediaStore.Audio.Media._ID,
        };
        Cursor cursor = mResolver.query(musicUri, selectCols, null, null, MediaStore.MediaColumns.DISPLAY_NAME+" ASC");
        if (cursor == null) {
            // query failed
            return null;
        }  else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Column 0 is safe to use here, because _ID is the only column in the projection.
                tracksIds.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return tracksIds;
    }
    /**
     * The first call builds the list with PlaylistBuilder from the two resolver classes and stores
     * it. Every later call returns that same list instead of rebuilding it.
     */
    public static List<Playlist> getPlayLists() {
        if (sPlaylists == null) {
            sPlaylists = new PlaylistBuilder()
                    .setResolvers(DefaultPlaylistResolver.class, GoogleMusicPlaylistResolver.class)
                    .build();
        }
        return sPlaylists;
    }
    /**
     * Searches the cached playlists one by one, comparing each string id parsed as a long, so "12"
     * matches 12. An id that is not numeric prints a stack trace and is skipped rather than ending
     * the search. Returns null when nothing matches.
     */
    public static Playlist getPlaylist(long id) {
        for (Playlist playlist : getPlayLists()) {
            boolean isIdEquals = false;
            try {
                isIdEquals = Long.parseLong(playlist.getId()) == id;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (isIdEquals) return playlist;
        }
        return null;
    }
    /**
     * Counts the member rows of playlist id and returns the count as a string, for example "7". It
     * returns an empty string when the query fails. The projected columns do not change the row
     * count.
     */
    public static String getSongNo(long id) {
        String songNum = "";
        Cursor cursor = mResolver.query(MediaStore.Audio.Playlists.Members.getContentUri(
                        "external", id),
                new String[]{MediaStore.Audio.Playlists.Members.TRACK,
                        MediaStore.Audio.Playlists.Members._ID,
                        MediaStore.Audio.Playlists.Members.ARTIST}, null, null,
                null);
        if (cursor != null) {
            songNum = String.valueOf(cursor.getCount());
            cursor.close();
        }
        return songNum;
    }
    /**
     * Lists the members of playlist id in ascending PLAY_ORDER. For each member, a second query
     * fetches all columns of the member row with the same PLAY_ORDER, and that row's title,
     * artist, _id, play order and audio id go into a map under "songname", "artist", _id,
     * "playorder" and "audioId". Members whose second query fails or finds nothing are left out.
     * It returns null only when the outer query fails.
     */
    public static ArrayList<HashMap<String, String>> getPlaylistSongs(long id) {
        ArrayList<HashMap<String, String>> array_list = new ArrayList<>();

        Cursor mCursor = mResolver.query(
                MediaStore.Audio.Playlists.Members.getContentUri(
                        "external", id),
                new String[] {
                        MediaStore.Audio.Playlists.Members.TRACK,
                        MediaStore.Audio.Playlists.Members._ID,
                        MediaStore.Audio.Playlists.Members.ARTIST,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                        MediaStore.Audio.Playlists.Members.AUDIO_ID
                }, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC");

        if (mCursor == null) {
            // query failed
            return null;
        }
        else {
            HashMap<String, String> hashmap = null;
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                hashmap = new HashMap<>();
                // This is the same members URI as the outer query. Only the PLAY_ORDER filter
                // below narrows the second query to one member.
                Uri musics = MediaStore.Audio.Playlists.Members.getContentUri("external",
                        id);
                Cursor cursor = mResolver.query(
                        musics,
                        new String[] { "*" },
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER+ "="
                                + mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)),
                        null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    try {
                        cursor.moveToFirst();
                        hashmap.put("songname",
                                cursor.getString(cursor.
                                        getColumnIndex(MediaStore.Audio.Media.TITLE)));
                        hashmap.put("artist",
                                cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                        hashmap.put(MediaStore.Audio.Playlists.Members._ID,
                                cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Playlists.Members._ID)));
                        hashmap.put("playorder",
                                cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)));
                        hashmap.put("audioId",
                                cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
                        array_list.add(hashmap);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // The inner cursor is closed on every pass, including when it was empty, before
                // the outer cursor moves on.
                if (cursor != null) {
                    cursor.close();
                }
                mCursor.moveToNext();
            }
            mCursor.close();
        }

        return array_list;
    }
    /**
     * Finds the member of PlayerState's playlist whose PLAY_ORDER equals PlayerState's play order
     * and copies it into a new track. It returns null when PlayerState reports no music, when the
     * query throws or returns null, or when no member has that play order.
     */
    public static PlayingMusicTrack getCurrentTrack() {
        Cursor cursor = null;
        PlayingMusicTrack result = null;

        if (!PlayerState.getSingletonObject().isNoMusic()) {
            Uri musics = MediaStore.Audio.Playlists.Members.getContentUri("external",
                    PlayerState.getSingletonObject().getPlaylistId());

            //try to get track from the current playlist
            try {
                String where = MediaStore.Audio.Playlists.Members.PLAY_ORDER+"=" + PlayerState.getSingletonObject().getPlayOrder();
                cursor =
                        mResolver.query(musics,
                                new String[]{"*"},
                                where,
                                null,
                                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
            }
            catch (Throwable throwable) {
                Log.w(TAG, "Exception while creating query to get track from playlist");
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    result = new PlayingMusicTrack();
                    // The id is the member's AUDIO_ID, which is the media row id, not the member
                    // row's own _ID. That keeps it comparable with ids passed to getTrackById.
                    result.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                    result.filename = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));
                    result.playOrder = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
                    result.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
                    result.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));
                    result.nowPlaying = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
    public static PlayingMusicTrack getTrackById(long id) {
        // Same as getTrackById(id, false).
        return getTrackById(id, false);
    }
    /**
     * Queries the audio media table by _ID with a null projection, which asks for all columns. It
     * returns null when the query fails or finds no row. PLAY_ORDER is read only when fromPlaylist
     * is true; otherwise playOrder keeps the value PlayingMusicTrack starts with.
     */
    public static PlayingMusicTrack getTrackById(long id, boolean fromPlaylist) {
        PlayingMusicTrack result = null;

        Uri musics = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String where = MediaStore.Audio.Media._ID + "=" + id;
        Cursor cursor =
                mResolver.query(musics,
                        null,
                        where,
                        null,
                        null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    result = new PlayingMusicTrack();
                    result.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    result.filename = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (fromPlaylist)
                        result.playOrder = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
                    result.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    result.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    result.nowPlaying = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }

            cursor.close();
        }

        return result;
    }
    /**
     * Inserts one member into PlayerState's current playlist. AUDIO_ID is set to sequent and
     * PLAY_ORDER to the current member count plus sequent. Example: with 5 members and sequent 42,
     * the new row gets play order 47 and audio id 42.
     */
    public static void addToPlaylist(int sequent) {
        // A count(*) projection returns a single row with the member count in column 0, which is
        // read as the base below.
        String[] Cols = new String[] { "count(*)" };
        Uri uri =
                MediaStore.Audio.Playlists.Members.getContentUri("external",
                        PlayerState.getSingletonObject().getPlaylistId());

        Cursor cur = mResolver.query(uri, Cols, null,
                null, null);
        int base =0;
        cur.moveToFirst();
        base = cur.getInt(0);
        cur.close();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + sequent);
        cv.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, sequent);
        ContentResolver resolver = mResolver;
        resolver.insert(uri, cv);
    }
    /**
     * Writes every album name to the verbose log. It then logs the display names of the tracks in
     * one fixed album, sorted by title. Nothing is returned or stored.
     */
    public static void getAllSongList() {
        String[] STAR = { "_id", "album" };
        Cursor cursor = mResolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, STAR, null, null,
                null);
        if (cursor.moveToFirst()) {
            do {
                String strAlbum = cursor.getString(cursor.getColumnIndex("album"));
                Log.v("Albums", strAlbum);
            } while (cursor.moveToNext());
        }
        cursor.close();

        STAR = new String[] { MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE, };
        // The album title is bound through the ? placeholder from selectionArgs instead of being
        // concatenated into the selection.
        String selection = "album=?";
        String[] selectionArgs = { "Rolling Papers (Deluxe Version)" };
        cursor = mResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR,
                selection, selectionArgs, MediaStore.Audio.Media.TITLE);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                Log.v("Song name", name);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Inserts a playlist with this name and both timestamps in seconds from System.currentTimeMillis(), using
     * the resolver of the given context. The id read back from the new row is discarded, so
     * nothing is returned.
     */
    public static void addNewPlaylist(Context context, String name,String[] STAR) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.Playlists.NAME, name);
        // Both timestamps are whole seconds: the millisecond clock is divided by 1000, so 1234567
        // ms becomes 1234 s.
        cv.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
        cv.put(MediaStore.Audio.Playlists.DATE_MODIFIED,
                System.currentTimeMillis() / 1000);
        Uri uri = resolver.insert(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cv);

        if (uri != null) {

            // The caller's STAR array is used as the projection to read the inserted row back, so
            // it needs to name _ID for the lookup below.
            Cursor cursor = resolver.query(uri, STAR, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToLast();
                cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Audio.Playlists._ID));
                cursor.close();
            }
        }
    }
    /**
     * Same insert as the single-value overload, but aimed at PlayerState's temp playlist. The
     * member count is taken again before each element, so earlier inserts raise the base. Example:
     * with 3 members and sequent {10, 20}, the rows get (play order 13, audio 10) and then (play
     * order 24, audio 20).
     */
    public static void addToPlaylist(int[] sequent) {
        for (int i = 0; i < sequent.length; i++) {
            String[] Cols = new String[] { "count(*)" };
            Uri uri =
                    MediaStore.Audio.Playlists.Members.getContentUri("external",
                            PlayerState.getSingletonObject().getTempPlaylistId());

            Cursor cur = mResolver.query(uri, Cols, null,
                    null, null);
            int base =0;
            cur.moveToFirst();
            base = cur.getInt(0);
            cur.close();
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + sequent[i]);
            cv.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, sequent[i]);
            ContentResolver resolver = mResolver;
            resolver.insert(uri, cv);
        }
    }
    /**
     * Deletes every member of the temp playlist whose PLAY_ORDER equals playorder; all rows
     * sharing that value are removed together.
     */
    public static void removeFromPlaylist(int playorder) {

        Uri uri =
                MediaStore.Audio.Playlists.Members.getContentUri("external",
                        PlayerState.getSingletonObject().getTempPlaylistId());

            mResolver.delete(uri, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " = " + playorder, null);
    }
    /**
     * Appends one member to the temp playlist for each map, in list order, taking the "playorder"
     * and "audioId" strings written by getPlaylistSongs or displayPlaylistSongs. Existing members
     * are not deleted here.
     */
    public static void addToreorderPlaylist(ArrayList<HashMap<String, String>> queueList) {
        for (int i = 0; i < queueList.size(); i++) {
            String[] Cols = new String[] { "count(*)" };
            Uri uri =
                    MediaStore.Audio.Playlists.Members.getContentUri("external",
                            PlayerState.getSingletonObject().getTempPlaylistId());

            Cursor cur = mResolver.query(uri, Cols, null,
                    null, null);
            cur.moveToFirst();
            cur.close();
            ContentValues cv = new ContentValues();

            cv.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, queueList.get(i).get("playorder"));
            cv.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, queueList.get(i).get("audioId"));
            ContentResolver resolver = mResolver;
            resolver.insert(uri, cv);
        }
    }
    /**
     * Fills the caller's list in place, clearing it first, with maps in the same format as
     * getPlaylistSongs. The outer query has no sort order, so entries follow the provider's row
     * order, walked by position index. Each member is resolved through a second query on its
     * PLAY_ORDER.
     */
    public static void displayPlaylistSongs(long playlistid, ArrayList<HashMap<String, String>> array_list) {
        array_list.clear();

        Cursor mCursor = mResolver.query(
                MediaStore.Audio.Playlists.Members.getContentUri(
                        "external", playlistid),
                new String[]{MediaStore.Audio.Playlists.Members.TRACK,
                        MediaStore.Audio.Playlists.Members._ID,
                        MediaStore.Audio.Playlists.Members.ARTIST,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                        MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                null);

        for (int u = 0; u < mCursor.getCount(); u++) {
            Cursor cursor = null;
            HashMap<String, String> hashmap = new HashMap<String, String>();
            mCursor.moveToPosition(u);

            Uri musics = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
            cursor = mResolver.query(
                    musics,
                    new String[]{"*"},
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER + "="
                            + mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)),
                    null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    cursor.moveToFirst();
                    hashmap.put("songname",
                            cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.TITLE)));
                    hashmap.put("artist",
                            cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    hashmap.put(MediaStore.Audio.Playlists.Members._ID,
                            cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Playlists.Members._ID)));
                    hashmap.put("playorder",
                            cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)));
                    hashmap.put("audioId",
                            cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
                    array_list.add(hashmap);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        mCursor.close();
    }
    /**
     * Returns the _ID of the playlist whose name equals the playlist_name string resource. If the
     * query fails or finds no such playlist, it inserts one with that name and looks it up again.
     */
    public static int getRunningPlayListId(Context context) {
        int playlistId;
        Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] playlistCols =
                new String[]{ MediaStore.Audio.Playlists._ID,
                        MediaStore.Audio.Playlists._ID,
                        MediaStore.Audio.Playlists.NAME };
        String selection =
                MediaStore.Audio.Playlists.NAME + "='" +
                        context.getString(R.string.playlist_name) + "'";

        Cursor cursor = mResolver.query(playlistsUri, playlistCols,
                selection, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        if (cursor == null || cursor.getCount() <= 0) {
            //playlist doesn't exist, creating
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Audio.Playlists.NAME, context.getString(R.string.playlist_name));
            mResolver.insert(playlistsUri, cv);
            // Recursing repeats the name lookup, so the returned id comes from the row just
            // inserted.
            playlistId = getRunningPlayListId(context);
        }
        else {
            // Column 0 is _ID, the first column in the projection.
            playlistId = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return playlistId;
    }
    /**
     * Returns the member count of the running playlist, or 0 when the query fails. Going through
     * getRunningPlayListId, it may create that playlist first.
     */
    public int getRunningPlayListSize(Context context) {
        int size = 0;

        Uri playlist = MediaStore.Audio.Playlists.Members.getContentUri("external",
                getRunningPlayListId(context));

        Cursor cursor = mResolver.query(playlist, new String[]{"*"}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);

        if (cursor != null) {
            size = cursor.getCount();
            cursor.close();
        }

        return size;
    }
    /**
     * Moves PlayerState's current track number one step forward or back, wrapping as its cyclic
     * methods do, and returns PlayerState's current track. The track argument is only checked for
     * null. If it is null or there is no music, nothing changes and null is returned.
     */
    public static PlayingMusicTrack getTrack(PlayingMusicTrack track, boolean increase) {
        PlayingMusicTrack result = null;
        if (!PlayerState.getSingletonObject().isNoMusic() && track != null) {

            if (increase) {
                PlayerState.getSingletonObject().cyclicIncreaseCurrentTrackNumber();
            } else {
                PlayerState.getSingletonObject().cyclicDecreaseCurrentTrackNumber();
            }

            result = PlayerState.getSingletonObject().getCurrentTrack();
        }

        return result;
    }
    /**
     * Builds the icon for a playlist from the first non-null ALBUM_ART path among the albums of
     * its members. Example: album ids [3, 7] give the selection "_id IN (3,7)". The id -1 uses the
     * all-tracks icon. It returns null when an id query fails or no album has art.
     */
    public static Drawable getPlaylistIcon(long playlistId) {
        if (playlistId == -1) {
            return getAllTracksPlaylistIcon();
        }

        List<Long> albumsIds = getPlaylistAlbumsIds(playlistId);
        if (albumsIds == null) {
            return null;
        }

        Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] albumCols =
                new String[] { MediaStore.Audio.Albums.ALBUM_ART };
        String like = MediaStore.Audio.Albums._ID + " IN (" + TextUtils.join(",", albumsIds) + ")" ;

        Cursor cursor = mResolver.query(albumsUri, albumCols, like, null, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        String path = null;

        // The loop stops at the first row with a non-null art path; later albums are not examined.
        while (path == null && !cursor.isAfterLast()) {
            path = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
            cursor.moveToNext();
        }

        cursor.close();

        if (path == null) {
            return null;
        }

        return Drawable.createFromPath(path);
    }

    /**
     * Returns a drawable from the first non-null ALBUM_ART path across all albums, or null when
     * the query fails or no album has art.
     */
    public static Drawable getAllTracksPlaylistIcon() {
        Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] albumCols = new String[] {
                "DISTINCT " + MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM_ART };

        Cursor cursor = mResolver.query(albumsUri, albumCols, null, null, null);
        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();
        String path = null;

        while (path == null && !cursor.isAfterLast()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
            cursor.moveToNext();
        }
        cursor.close();

        if (path == null) {
            return null;
        }
        return Drawable.createFromPath(path);
    }
    /**
     * Returns the distinct ALBUM_ID values of playlistId's members, parsed from strings to longs.
     * The id -1 is answered with every album id. It returns null when the query fails.
     */
    public static List<Long> getPlaylistAlbumsIds(long playlistId) {
        if (playlistId == -1) {
            return getAllAlbumsIds();
        }

        Uri musicUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String[] selectCols = new String[] {
                "DISTINCT " + MediaStore.Audio.Playlists.Members.ALBUM_ID,
        };
        Cursor cursor =
                mResolver.query(musicUri, selectCols, null, null, null);
        if (cursor == null) {
            // query failed
            return null;
        }  else {
            cursor.moveToFirst();
            List<Long> albumIds = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                albumIds.add(Long.parseLong(cursor.getString(0)));
                cursor.moveToNext();
            }
            cursor.close();
            return  albumIds;
        }
    }

    /**
     * Collects the album id from column 0 of every album row. ALBUM_ART is in the projection but
     * is not read here.
     */
    private static List<Long> getAllAlbumsIds() {
        Uri albumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] albumCols = new String[] {
                "DISTINCT " + MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Albums.ALBUM_ART,
        };

        Cursor cursor = mResolver.query(albumsUri, albumCols, null, null, null);
        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();
        List<Long> albumsIds = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            albumsIds.add(Long.parseLong(cursor.getString(0)));
            cursor.moveToNext();
        }

        cursor.close();

        return albumsIds;
    }

    /**
     * Copies the row the cursor currently points at into a new track, using the same column
     * mapping as getCurrentTrack. The caller must position the cursor first. It returns null for a
     * null cursor or one already past its last row.
     */
    private static PlayingMusicTrack fillTrackFromCursor(Cursor cursor) {
        PlayingMusicTrack track = null;
        if (cursor != null && !cursor.isAfterLast()) {
            track = new PlayingMusicTrack();
            track.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
            track.filename = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));
            track.playOrder = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
            track.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
            track.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));
            track.nowPlaying = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
        }
        return track;
    }
}
