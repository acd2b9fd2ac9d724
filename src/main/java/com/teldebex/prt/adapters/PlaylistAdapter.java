/*
 * Lists the playlists loaded from ContentResolverHelper at construction as rows with a radio mark.
 * A tap records the playlist id as selected and hands the playlist to PlayerHelper. It then tells
 * every registered AdapterItemListener and redraws the list, which moves the radio mark. Position
 * 0 is special: it has no icon, it can be picked even when empty, and picking it clears the
 * player's playlist. Selection is tracked by id, not position, so setSelectedItem expects an id
 * and getSelectedItemPosition returns one.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldebex.prt.R;
import com.teldebex.prt.listeners.AdapterItemListener;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.Playlist;
import com.teldebex.prt.tools.ContentResolverHelper;
import com.teldebex.prt.tools.PlayerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {

    /**
     * Reserved ids: -1 is the "_id" given to the all-songs entry from createAllTracksPlaylist, and
     * 0 matches the id that processPlaylist ignores.
     */
    public static final int ALL_TRACKS_PLAYLIST_ID = -1;
    public static final int NO_PLAYLIST_ID = 0;

    private List<Playlist> mPlaylists;

    /**
     * The playlist id of the selected row, compared with getItemId in getView to place the radio
     * mark.
     */
    private long mSelectedItem;

    private Context mContext;
    /**
     * When true, a tap only prepares the playlist; when false, it starts playing at once.
     */
    private boolean mWorkOutStatus;

    private List<AdapterItemListener> mListeners;

    public PlaylistAdapter(Context context, boolean workOutStatus) {
        mListeners = new ArrayList<>();

        mPlaylists = ContentResolverHelper.getPlayLists();

        mContext = context;
        mWorkOutStatus = workOutStatus;
    }

    @Override
    public int getCount() {
        return mPlaylists.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlaylists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Playlist ids are held as strings, so a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(mPlaylists.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_playlist_list, parent, false);
        }
        // The listener is attached on every bind because a recycled row must capture its new
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row after the first with no tracks only shows a toast and leaves the selection
                // unchanged.
                if (position > 0 && mPlaylists.get(position).getTracks().size() == 0) {
                    Toast.makeText(mContext, R.string.add_song, Toast.LENGTH_LONG).show();
                } else {
                    mSelectedItem = getItemId(position);

                    processPlaylist(position);

                    notifyAdapterItemClick(position, getItemId(position));

                    notifyDataSetChanged();
                }
            }
        });

        // A new holder is built on every bind, even for a recycled view, so the tag is overwritten
        // each time.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.playlistIcon = (ImageView) convertView.findViewById(R.id.img_music_icon);
        viewHolder.playlistIcon.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.playlistName = (TextView) convertView.findViewById(R.id.playlist_name);
        viewHolder.itemState = (ImageView) convertView.findViewById(R.id.playlist_list_item_state);

        convertView.setTag(viewHolder);

        viewHolder.playlistName.setText(mPlaylists.get(position).getName());

        BitmapDrawable layerDrawable = new BitmapDrawable(mPlaylists.get(position).getCover());
        viewHolder.playlistIcon.setImageDrawable(layerDrawable);

        // The radio mark is on when this row's id equals the stored selected id.
        viewHolder.itemState.setImageResource(getItemId(position) == mSelectedItem ? R.drawable.radiobutton_on : R.drawable.radiobutton_off);

        return convertView;
    }

    public void setSelectedItem(long selectedItem) {
        mSelectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public long getSelectedItemPosition() {
        return mSelectedItem;
    }

    public void addAdapterItemListener(AdapterItemListener listener) {
        // The contains check skips a listener that is already registered, so a repeated add does
        // not cause double notifications.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private HashMap<String, String> createNoMusicPlaylist() {
        HashMap<String, String> playlist = new HashMap<>();

        playlist.put("_id", String.valueOf(0));
        playlist.put("playlistIcon", "");
        playlist.put("name", mContext.getString(R.string.no_music));
        playlist.put("songNum", "0");

        return playlist;
    }

    /**
     * Position 0 clears the player first; after that, a playlist whose id is "0" is ignored, and
     * only the remaining playlists are prepared or played.
     */
    private void processPlaylist(int playlistPosition) {
        if (playlistPosition == 0) {
            PlayerHelper.setNoPlaylist();
            return;
        }

        if (mPlaylists.get(playlistPosition).getId().equals("0")) {
            return;
        }

        if (mWorkOutStatus) {
            PlayerHelper.preparePlaylist(mPlaylists.get(playlistPosition));
        } else {
            PlayerHelper.playPlaylist(mPlaylists.get(playlistPosition));
        }
    }

    private HashMap<String, String> createAllTracksPlaylist() {
        HashMap<String, String> playlist = new HashMap<>();

        playlist.put("_id", String.valueOf(ALL_TRACKS_PLAYLIST_ID));
        playlist.put("playlistIcon", null);
        playlist.put("name", mContext.getString(R.string.all_songs));
        playlist.put("songNum", String.valueOf(PlayerState.getSingletonObject().getAllTracksIds().size()));

        return playlist;
    }

    /**
     * Reads playlists from the Google Music content provider and counts each one's members. It
     * collects every member SourceId and then looks each one up in MediaStore, logging all its
     * columns.
     */
    private List<HashMap<String, String>> createGoogleMusicPlayLists() {
        List<HashMap<String, String>> playlists = new ArrayList<>();

        // logging purposes
        List<String> allGooglePlaylistsIds = new ArrayList<>();

        Uri uri = Uri.parse("content://com.google.android.music.MusicContent/playlists");
        Cursor playlistCursor = mContext.getContentResolver().query(uri, new String[]{
                "_id",
                "playlist_name"
        }, null, null, null);
        while (playlistCursor.moveToNext()) {
            String playlistName = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_name"));
            int playlistId = playlistCursor.getInt(playlistCursor.getColumnIndex("_id"));

            Uri membersUri = Uri.parse("content://com.google.android.music.MusicContent/playlists/"
                    + playlistId + "/members");
            Cursor membersCursor = mContext.getContentResolver().query(membersUri, new String[]{
                    "SourceId",
                    "hasLocal"
            }, null, null, null);
            while (membersCursor.moveToNext()) {
                allGooglePlaylistsIds.add(membersCursor.getString(membersCursor.getColumnIndex("SourceId")));
            }

            HashMap<String, String> playlist = new HashMap<>();
            playlist.put("_id", String.valueOf(playlistId));
            playlist.put("playlistIcon", "");
            playlist.put("name", playlistName);
            // The member count is taken before the members cursor is closed on the next step.
            playlist.put("songNum", String.valueOf(membersCursor.getCount()));

            membersCursor.close();

            playlists.add(playlist);
        }

        playlistCursor.close();

        // Logging purposes
        for (String id : allGooglePlaylistsIds) {
            Cursor cursor = mContext.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_id = ?", new String[]{id}, null);

            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Log.d("Playlist", String.format("%s - %s", cursor.getColumnName(i), cursor.getString(i)));
                }
                Log.d("Playlist", "______________________________________________________________________________________________");
            }

            cursor.close();
        }

        return playlists;
    }

    /**
     * Listeners are called in the order they were registered.
     */
    private void notifyAdapterItemClick(int position, long id) {
        for (AdapterItemListener listener : mListeners) {
            listener.onAdapterItemClick(position, id);
        }
    }

    static class ViewHolder {
        ImageView itemState;
        ImageView playlistIcon;
        TextView playlistName;
    }
}
