/*
 * Offers the device's audio library in three tabs, by artist, album and song, each a ListView
 * backed by a SimpleCursorAdapter over a MediaStore query. Tapping a song passes its single id to
 * PrtBaseActivity.addToPlaylist; tapping an album or artist runs a second query for every track
 * with that album or artist id and passes them all at once. Each pick then closes the screen with
 * a slide animation. The song and album cursors are released in onDestroy, while the artist cursor
 * comes from managedQuery and is left to the activity.
 */
package com.teldebex.prt.playlist;

import android.app.TabActivity;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;

import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.data.CommonMethods;

public class SelectSongForPlaylist extends TabActivity {
    public static final String TAG = "SelectSongActivity";

    public static final String SELECTED_AUDIO_ID = "SelectSongActivityselectedAudioId";

    private TabHost mTabHost;

    private ListView selectByArtistsListView;
    private ListView selectByAlbumsListView;
    private ListView selectBySongsListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_song_screen);

        selectBySongsListView = (ListView) findViewById(R.id.selectBySongsListView);
        selectByArtistsListView = (ListView) findViewById(R.id.selectByArtistsListView);
        selectByAlbumsListView = (ListView) findViewById(R.id.selectByAlbumsListView);

        mTabHost = getTabHost();

        // Tabs are added as artists, albums, songs, so their indices are 0, 1 and 2, matching the
        // switch in the change listener.
        mTabHost.addTab(mTabHost.newTabSpec( "artists" ).setIndicator( getString(R.string.artists) ).setContent(R.id.selectByArtistsListView));
        mTabHost.addTab(mTabHost.newTabSpec( "albums" ).setIndicator( getString(R.string.albums) ).setContent(R.id.selectByAlbumsListView));
        mTabHost.addTab(mTabHost.newTabSpec( "songs" ).setIndicator( getString(R.string.songs) ).setContent(R.id.selectBySongsListView));
        // The songs tab is selected before the change listener is attached, so no callback fires
        // here, while none of the lists has an adapter yet.
        mTabHost.setCurrentTab(2);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                // Only the newly current tab's adapter is told that its data changed, so its rows
                // are redrawn.
                switch (mTabHost.getCurrentTab()) {
                    case 0:
                        SimpleCursorAdapter adapter = (SimpleCursorAdapter) selectByArtistsListView.getAdapter();
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        SimpleCursorAdapter adapter2 = (SimpleCursorAdapter) selectByAlbumsListView.getAdapter();
                        adapter2.notifyDataSetChanged();
                        break;
                    case 2:
                        SimpleCursorAdapter adapter3 = (SimpleCursorAdapter) selectBySongsListView.getAdapter();
                        adapter3.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
            }
        });

        // Each init method queries its cursor, binds it to its list and sets the tap handler.
        initSongsListView();
        initAlbumsListView();
        initArtistsListView();
    }

    private void initSongsListView() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
        };
        // No selection or sort order is given, so every external audio row is listed in the
        // provider's default order.
        Cursor mCursor = getContentResolver().query(uri,
                projection,
                null,
                null,
                null);

        String[] columns = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM
        };

        SimpleCursorAdapter songItemsAdapter = null;
       
           songItemsAdapter = new SimpleCursorAdapter(this,
                    R.layout.song_item,
                    mCursor,
                    columns,
                    new int[]{R.id.songItemTitleTextView, R.id.songItemArtistTextView, R.id.songItemAlbumTextView });
       
       

        selectBySongsListView.setAdapter(songItemsAdapter);

        selectBySongsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int selectedItemIndex, long id) {
                // The adapter's getItem returns its cursor moved to the tapped row, and column 0
                // of the projection is _ID, so getInt(0) yields that track's id.
                CursorWrapper cursor = (CursorWrapper) ((Adapter) parent.getAdapter()).getItem(selectedItemIndex);
                int selectedAudioId = (int) cursor.getInt(0);

                // addToPlaylist takes an array, so a single song is wrapped in a one-element
                // array.
                int[] selectedAudio = new int[1];
                selectedAudio[0] = selectedAudioId;

                PrtBaseActivity.addToPlaylist(getContentResolver(), selectedAudio);

                // The screen closes right after the song is added, with no result set.
                SelectSongForPlaylist.this.finish();
                overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
            }
        });
    }

    private void initAlbumsListView() {
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        // Album _ID is column 0, which the tap handler reads as the album id.
        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Media.ALBUM
        };
        Cursor mCursor = getContentResolver().query(uri,
                projection,
                null,
                null,
                null);

        String[] columns = new String[]{
                MediaStore.Audio.Albums.ALBUM
        };

        SimpleCursorAdapter songAlbumAdapter = new SimpleCursorAdapter(this,
                R.layout.album_item,
                mCursor,
                columns,
                new int[] {R.id.albumItemTitleTextView});

        selectByAlbumsListView.setAdapter(songAlbumAdapter);

        selectByAlbumsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int selectedItemIndex, long id) {
                CursorWrapper cursor = (CursorWrapper) ((Adapter) parent.getAdapter()).getItem(selectedItemIndex);
                int selectedAlbumId = (int) cursor.getInt(0);

                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID
                };
                Cursor mCursor = getContentResolver().query(uri,
                        projection,
                        MediaStore.Audio.Media.ALBUM_ID + "=" + selectedAlbumId,
                        null,
                        null);

                // moveToFirst on an empty result leaves the cursor after the last row, so the loop
                // never runs and a zero-length array is passed on; with three matches the array
                // has length 3, filled at indices 0 to 2.
                if (mCursor != null) {
                    mCursor.moveToFirst();

                    int selectedAudio[] = new int[mCursor.getCount()];
                    int i = 0;
                    while (!mCursor.isAfterLast()) {
                        selectedAudio[i] = (int) mCursor.getInt(0);
                        i++;
                        mCursor.moveToNext();
                    }

                    mCursor.close();

                    PrtBaseActivity.addToPlaylist(getContentResolver(), selectedAudio);
                } else {
                    // A null cursor only marks the result as cancelled; the screen still closes
                    // below.
                    setResult(RESULT_CANCELED);
                }

                SelectSongForPlaylist.this.finish();
                overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
            }
        });
    }

    private void initArtistsListView() {
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST
        };
        // managedQuery hands this cursor to the activity to manage, so onDestroy changes the
        // cursor only on the song and album adapters.
        Cursor mCursor = managedQuery(uri, projection, null, null, null);

        String[] columns = new String[]{
                MediaStore.Audio.Artists.ARTIST
        };

        SimpleCursorAdapter songArtistAdapter = new SimpleCursorAdapter(this,
                R.layout.artist_item,
                mCursor,
                columns,
                new int[] {R.id.artistItemTitleTextView});

        selectByArtistsListView.setAdapter(songArtistAdapter);

        selectByArtistsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int selectedItemIndex, long id) {
                // Same lookup as for songs: column 0 of the tapped row is the artist _ID, used
                // below to select every track by that artist.
                Adapter adapter = (Adapter) parent.getAdapter();
                CursorWrapper cursor = (CursorWrapper) adapter.getItem(selectedItemIndex);

                int selectedArtistId = (int) cursor.getInt(0);

                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID
                };
                Cursor mCursor = getContentResolver().query(uri,
                        projection,
                        MediaStore.Audio.Media.ARTIST_ID + "=" + selectedArtistId,
                        null,
                        null);

                if (mCursor != null) {
                    mCursor.moveToFirst();

                    // As with albums, the array is sized from the row count and filled in cursor
                    // order.
                    int selectedAudio[] = new int[mCursor.getCount()];
                    int i = 0;
                    while (!mCursor.isAfterLast()) {
                        selectedAudio[i] = (int) mCursor.getInt(0);
                        i++;
                        mCursor.moveToNext();
                    }

                    mCursor.close();

                    PrtBaseActivity.addToPlaylist(getContentResolver(), selectedAudio);
                } else {
                    setResult(RESULT_CANCELED);
                }

                SelectSongForPlaylist.this.finish();
                overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * changeCursor(null) detaches the song and album cursors and closes them; this runs before
     * super.onDestroy, while the list views and adapters are still in place.
     */
    @Override
    protected void onDestroy() {
        ((SimpleCursorAdapter) selectBySongsListView.getAdapter()).changeCursor(null);
        ((SimpleCursorAdapter) selectByAlbumsListView.getAdapter()).changeCursor(null);

        super.onDestroy();
        CommonMethods.unbindDrawables(findViewById(R.id.rootView_selectSong_PlayList_screen));
        System.gc();
    }
    
    @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-out animation and still forwards the key; Home is consumed
        // by returning true.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			SelectSongForPlaylist.this.finish();
			overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			return super.onKeyDown(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_HOME) {
			
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
		}

	}
}
