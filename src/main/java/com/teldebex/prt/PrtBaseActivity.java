/*
 * Base activity for the app's screens: it plays tracks from a device MediaStore playlist through
 * the MediaPlayer held by the AppData singleton, and can send a tweet. AppData also holds the
 * playlist id, the temp playlist id and the current play order. getTrack and getCurrentTrack read
 * that play order to pick a member row, and playTrack or prepareTrack then load that row's file
 * into the shared player. loadPlaylist and displayPlaylistSongs fill the public lists for
 * subclasses to show. reorderPlaylist rewrites the temp playlist from songlistArray. onCreate must
 * run before sendTweet, because it sets the preferences that sendTweet passes on.
 */
package com.teldebex.prt;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.teldebex.prt.data.AppData;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.lib.PrtApplication;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.twitter.TwitterUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PrtBaseActivity extends Activity {

	public static final String SESSION_ID = "id";
	/**
	 * Static, so one value is shared by every instance of this activity and its subclasses.
	 */
	public static int sSessionId;
	
	public static final String RUN_STATUS = "run status";
	public static final String DIS_TIME = "dis time";
	public static final String DATE = "date";
	public static final String SONG_ID = "songid";
	public static final String PLAYLIST_ID = "playlistid";
	public static final String MUSIC_VOLUME = "musicVolume";
	public static final String COACH_VOLUME = "coachVolume";
	public static final String UNIT_SPEED = "unitSpeed";
	public static final String UNIT_PACE = "unitPace";
	public static final String UNIT_DIST = "unitDistance";
	public static int sProgrammId;
	public static String songId; 
	
	/**
	 * One map per device playlist, with keys "id", "name" and "songNum". loadPlaylist rebuilds it,
	 * and its indexes line up with playlistIdList.
	 */
	public ArrayList<HashMap<String,String>> playListMap=new ArrayList<HashMap<String, String>>();
	/**
	 * One map per member of the playlist last passed to displayPlaylistSongs, with keys songname,
	 * artist, id, playorder and audioId; the reorder methods read playorder and audioId from it.
	 */
	public ArrayList<HashMap<String,String>> songlistArray=new ArrayList<HashMap<String, String>>();
	public ArrayList<Long> playlistIdList=new ArrayList<Long>();
	
	/**
	 * Created on the thread that builds the activity, so runnables posted from sendTweet's worker
	 * thread run on that thread.
	 */
	private final Handler mTwitterHandler = new Handler();
	
	/**
	 * Posted only after TwitterUtils.sendTweet returns without throwing.
	 */
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), getString(R.string.tweet_sent),
					Toast.LENGTH_LONG).show();
		}
	};
	
	public String trackName;
	public String trackArtist;
	/**
	 * Last track chosen by getTrack or getCurrentTrack; null when nothing is loaded or the
	 * no-music flag is set.
	 */
	public PlayingMusicTrack track;
	public int currentPosition;
	public CountDownTimer mTrackTimer;
	
	/**
	 * Set in onCreate; stays null until then.
	 */
	private SharedPreferences prefs;
	
	public String languageSelected;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
	/**
	 * Casts the Application object, so the manifest must declare PrtApplication as the application
	 * class or this throws ClassCastException.
	 */
	public PrtDbAdapter getPrtDbAdapter() {
		return ((PrtApplication) getApplication()).getPrtDbAdapter();
	}
	
	protected void onStart() {
	 super.onStart();
	
	 // Runs on every start, not only on creation, so a language chosen on another screen applies
	 // when this one returns to the front.
	 CommonMethods.setLocalizationLanguage(this);
	}
	/**
	 * getRunningPlayListId method returns the id of the Running Records playlist, creating the playlist if it does not exist.
	 * */
	public int getRunningPlayListId(){
		int id = 0;
		Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

		String[] projection = { MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		// Matches the playlist by its localized name, so the lookup uses whichever
		// R.string.playlist_name the active language supplies.
		String selection = MediaStore.Audio.Playlists.NAME + "='"+getString(R.string.playlist_name)+"'";
		Cursor cur = getContentResolver().query(uri, projection, selection,
				null, null);

		if (cur != null) {
			cur.moveToFirst();
		}

		// If no playlist with this name exists, one is inserted and the id the provider assigned
		// is read from the returned uri.
		if (cur != null && cur.getCount() >0) {
			// Column 0 is _ID; if several playlists share the name, the first row the provider
			// returns is used.
			id = cur.getInt(0);			
		}
		else{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.NAME, getString(R.string.playlist_name));
			Uri newUri = getContentResolver().insert(uri, values);
			if (newUri != null) {
				// If the insert returns null, id stays 0 and the caller gets 0.
				id = (int) ContentUris.parseId(newUri);
			}
		}			
		
		if (cur != null) {
			cur.close();
		}
		return id;
	}
	
	/**
	 * getRunningPlayListSize method returns the number of tracks in Running Records playlist.
	 * */
	public int getRunningPlayListSize(){
		int size =0;
		// getRunningPlayListId may create the playlist as a side effect, and a newly created
		// playlist gives a size of 0.
		Uri runningPlayListUri = MediaStore.Audio.Playlists.Members.getContentUri("external", getRunningPlayListId());		
		Cursor mCursor = getContentResolver().query(runningPlayListUri, new String[] { "*" }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if(mCursor != null){
			size = mCursor.getCount();
			mCursor.close();
		}
		return size;
	}	
	
	
	/**
	 * Copies the title and artist of the track field into trackName and trackArtist; with no track
	 * only trackName is reset, and trackArtist keeps its old value.
	 */
	public void displayTrackDetails() {
		if (track != null) {
			try {
				trackName = track.nowPlaying;
				trackArtist = track.artist;

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			clearTrackDetails();
		}
	}
	
	
	public void clearTrackDetails() {
		trackName = getString(R.string.no_songs_playing);
	}
	
	/**
	 * Returns the next or previous member of AppData's playlist by play order and wraps at both
	 * ends. Example with play orders 0 to 4 and a current order of 2: next queries "play_order>2"
	 * ascending and gets 3; previous queries "<2" descending and gets 1. At 4 with next it wraps
	 * to "=0", and at 0 with previous it wraps to "=4". With no current track it returns the row
	 * at the minimum play order.
	 */
	public PlayingMusicTrack getTrack(boolean next) {
		// Determine the lowest and highest play order in the playlist (if any)
		Uri playListMemebersUri= MediaStore.Audio.Playlists.Members.getContentUri("external", AppData.getSingletonObject().getPlaylistId());
		// These stay 0 when the playlist is empty or the query returns null, so the later query
		// looks for play order 0.
		int maxplayorder = 0;
		int minplayorder = 0;
		int nextplayorder = 0;
		String nextorderoperator = "=";
		Cursor c = getContentResolver().query(playListMemebersUri, new String[] { "min(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER
								+ "),max(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")" }, null, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			minplayorder = c.getInt(0);
			maxplayorder = c.getInt(1);
			nextplayorder = minplayorder;
		}
		if (c != null) {
			c.close();
		}
		
		if (track != null) {
			// Integer.parseInt throws NumberFormatException if AppData's stored play order is not
			// numeric.
			nextplayorder = Integer.parseInt(AppData.getSingletonObject().getPlayOrder());
			if(nextplayorder == minplayorder && !next) {
				nextplayorder = maxplayorder;
				nextorderoperator = "=";
			} else if(nextplayorder == maxplayorder && !next) {
				// Going back from the maximum needs no wrap: "<" with descending order gives the
				// row just below it.
				nextorderoperator = "<";
			} else if(nextplayorder == maxplayorder && next) {
				nextplayorder = minplayorder;
				nextorderoperator = "=";
			} else if (next) {
				nextorderoperator = ">";
			} else {
				nextorderoperator = "<";
			}
		} 
		// For "<" the rows are sorted in descending order, so the first row is the nearest lower
		// play order and not the lowest one.
		Cursor membersCursor = getContentResolver().query(playListMemebersUri, new String[] { "*" }, MediaStore.Audio.Playlists.Members.PLAY_ORDER + nextorderoperator + nextplayorder, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + ("<".equals(nextorderoperator) ? " DESC" : ""));
		if (membersCursor != null && membersCursor.getCount() > 0) {
			membersCursor.moveToFirst();
			try {
				// A new track object replaces the field only when a row is found; if none matches,
				// the previous track is returned unchanged.
				track = new PlayingMusicTrack();
				track.filename = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				track.playOrder = membersCursor.getInt(membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
				track.artist = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
				track.album = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
				track.nowPlaying = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
				// Stores the chosen play order so the next call steps on from here and
				// getCurrentTrack reloads the same row.
				AppData.getSingletonObject().setPlayOrder(Integer.toString(track.playOrder));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			membersCursor.close();
		}
		return track;
	}
	
	public void playmedia() {
		// check if running records playlist available.
		// if available check is music is already playing.
		// if music not playing want to start playing
		// if no music to play return.
		int size = 0;
		// Counts the members of AppData's playlist to decide between stopping playback and
		// starting it.
		Uri playListMemebersUri= MediaStore.Audio.Playlists.Members.getContentUri("external", AppData.getSingletonObject().getPlaylistId());
		Cursor  mCursor =  getContentResolver().query(playListMemebersUri, new String[] { "*" }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if(mCursor != null) {
			size = mCursor.getCount();
			mCursor.close();
		}
		if(size <= 0) {
			// With an empty playlist, the player is stopped and the track cleared only if it is
			// playing; an idle player is left as it is.
			if(AppData.getSingletonObject().getBg_mediaplayer() != null && AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
				AppData.getSingletonObject().getBg_mediaplayer().stop();
				clearTrackDetails();
				track = null;
			}
		} else {
			if(AppData.getSingletonObject().getBg_mediaplayer() == null) {
				// The player is created on first use and stored in AppData, so other screens share
				// the same instance.
				AppData.getSingletonObject().setBg_mediaplayer(new MediaPlayer());
				track = getCurrentTrack();
				playTrack(track);
			} else {
				// If the player is already playing it is left alone, so calling this repeatedly
				// does not restart the song.
				if(!AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
					track = getCurrentTrack();
					playTrack(track);
				}
			}
		} 
	}
	
	/**
	 * Playback uses the MediaPlayer state order reset, setDataSource, prepare, start. reset
	 * returns the player to Idle, so a new source is accepted even if one is already loaded.
	 * prepare is synchronous and blocks the calling thread until the file is ready.
	 * displayTrackDetails reads the track field, not this parameter. Failures are only printed,
	 * and trackDuration then keeps its previous value.
	 */
	public void playTrack(PlayingMusicTrack track) {
		if (track != null) {
			displayTrackDetails();
			try {
				AppData.getSingletonObject().getBg_mediaplayer().reset();
				AppData.getSingletonObject().getBg_mediaplayer().setDataSource(track.filename);
				AppData.getSingletonObject().getBg_mediaplayer().prepare();
				AppData.getSingletonObject().getBg_mediaplayer().start();
				// getDuration gives milliseconds once the player is prepared.
				trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Set by playTrack and prepareTrack.
	 */
	public long trackDuration; // milliseconds
	
	/** prepare a track ready for playing */
	public void prepareTrack(PlayingMusicTrack track) {
		if (track != null) {
			displayTrackDetails();
			try {
				AppData.getSingletonObject().getBg_mediaplayer().reset();
				AppData.getSingletonObject().getBg_mediaplayer().setDataSource(track.filename);
				AppData.getSingletonObject().getBg_mediaplayer().prepare();
				trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * position is a zero-based row index in the provider's default order. If it is out of range,
	 * moveToPosition fails and getString throws CursorIndexOutOfBoundsException, which nothing
	 * here catches.
	 */
	public void PlaySongsFromAPlaylist(long _gidPlaylist, int position) {
		String[] ARG_STRING = { MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.DATA,
								MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA };
		// Content uri of the members of the given playlist
		Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri(
				"external", _gidPlaylist);

		Cursor songsWithingAPlayList = null;
		songsWithingAPlayList = getContentResolver().query(contentUri,
				ARG_STRING, null, null, null);
		if (songsWithingAPlayList != null) {
			songsWithingAPlayList.moveToPosition(position);

			 String DataStream = songsWithingAPlayList.getString(songsWithingAPlayList
			 .getColumnIndex(MediaStore.Audio.Media.DATA));
			 PlayMusic(DataStream);

			songsWithingAPlayList.close();
		}
	}
	
	/**
	 * Stops any playing track, then loads and starts the given file path. A null path does nothing
	 * beyond that stop, and any exception is only printed.
	 */
	public void PlayMusic(String DataStream) {
		if (AppData.getSingletonObject().getBg_mediaplayer() != null && AppData.getSingletonObject().getBg_mediaplayer().isPlaying())
			AppData.getSingletonObject().getBg_mediaplayer().stop();
		if (DataStream != null) {
			try {
				if (AppData.getSingletonObject().getBg_mediaplayer() != null) {
					if (!AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
						AppData.getSingletonObject().getBg_mediaplayer().stop();
					}
				}
				AppData.getSingletonObject().getBg_mediaplayer().reset();
				AppData.getSingletonObject().getBg_mediaplayer().setDataSource(DataStream);
				AppData.getSingletonObject().getBg_mediaplayer().prepare();
				AppData.getSingletonObject().getBg_mediaplayer().start();
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * loadPlaylist method is used to get the playlist available on the mobile.
	 */	
	
	public void loadPlaylist()
	{
		// Both lists are cleared first so that repeated calls do not duplicate entries.
		playListMap.clear();
		playlistIdList.clear();
		ContentResolver albumSongsResolver=getContentResolver();
    	final Uri uri=MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    	    	
		String ARG_STRING[] ={MediaStore.Audio.Playlists._ID,MediaStore.Audio.Playlists.NAME};
		
		String selection = null;
				
		Cursor playListsCursor=albumSongsResolver.query(uri, ARG_STRING, selection, null, null);
		if(playListsCursor!=null)
		{
			// getSongNo issues one extra provider query per playlist to fill "songNum".
			for(int a=0;a<playListsCursor.getCount();a++)
			{
				HashMap<String,String> songitem=new HashMap<String,String>();
				playListsCursor.moveToPosition(a);
									
				songitem.put("id", playListsCursor.getString(playListsCursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
/***********************************************************************
 * Store playlist id value in a separate list
 *****************************************************************************/
				playlistIdList.add(playListsCursor.getLong(playListsCursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
				songitem.put("name", playListsCursor.getString(playListsCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)));
				songitem.put("songNum", getSongNo(playListsCursor.getLong(playListsCursor.getColumnIndex(MediaStore.Audio.Playlists._ID))));
				
				playListMap.add(songitem);
				
			}
			int playListCount = playListsCursor.getCount();
			playListsCursor.close();
			// The toast appears only when the provider returns an empty cursor; a null cursor is
			// silent.
			if(playListCount==0)
			{
				Toast.makeText(this, "No playlist found.", Toast.LENGTH_LONG).show();
				return;
				
			}
		}
	}
	
/***********************************************************************
 * getSongNo method is returns the song number available in particular playlist.
 *****************************************************************************/
	public String getSongNo(long id)
    {
		Cursor cur=null;
		 String[] ARG_STRING = {
			       MediaStore.Audio.Playlists.Members.TRACK,
			        MediaStore.Audio.Playlists.Members._ID,
			        MediaStore.Audio.Playlists.Members.ARTIST
			    };
		 try
		    {
			Uri uri=MediaStore.Audio.Playlists.Members.getContentUri("external",id);
			cur=getContentResolver().query(uri, ARG_STRING,null,null,null);
		    }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 int count = 0;
		 if (cur != null) {
			 count = cur.getCount();
			 cur.close();
		 }
		 return	String.valueOf(count);
		
         }	
	/**
	 * For each member row, this re-queries the members with that row's play order to get all
	 * columns, including the title. If several members share a play order, each of them takes the
	 * first match.
	 */
	public void displayPlaylistSongs(long playlistId){
		 songlistArray.clear();
   	  	 String[] ARG_STRING = { MediaStore.Audio.Playlists.Members.TRACK,
 			        MediaStore.Audio.Playlists.Members._ID,
 			        MediaStore.Audio.Playlists.Members.ARTIST,
 			        MediaStore.Audio.Playlists.Members.PLAY_ORDER, MediaStore.Audio.Playlists.Members.AUDIO_ID };
	 	 Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
	 	 Cursor c = getContentResolver().query(contentUri,
		   			ARG_STRING, null, null,
		   			null);
	 	 for(int i=0;c != null && i<c.getCount();i++){
	 		HashMap<String,String> songitem=new HashMap<String,String>();
	 		c.moveToPosition(i);
   	  
   	 		Uri playListMemebersUri= MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
   	 		// The play order is inserted directly into the selection text; it comes from the
   	 		// provider's own row.
   	 		Cursor membersCursor = getContentResolver().query(playListMemebersUri, new String[] { "*" }, MediaStore.Audio.Playlists.Members.PLAY_ORDER + "=" +  c.getString(c.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)), null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
   	 		if (membersCursor != null && membersCursor.getCount() > 0) {
   	 			
   	 			membersCursor.moveToFirst();
   	 			try {
   	 				membersCursor.moveToFirst();
   	 				songitem.put("songname", membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));
   	 				songitem.put("artist", membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
   	 				songitem.put("id", membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members._ID)));	
   	 				songitem.put("playorder", membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER)));
   	 				songitem.put("audioId", membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
   	 				songlistArray.add(songitem);
   	 			} catch (IllegalArgumentException e) {
   	 				e.printStackTrace();
   	 			} catch (IllegalStateException e) {
   	 				e.printStackTrace();
   	 			}
   	 			membersCursor.close();
   	 		}
	 	 }
	 	 if (c != null) {
	 	 	c.close();
	 	 }
		}
	
	/**
	 * Date.toLocaleString formats the current time in the device's default locale.
	 */
	private String getTweetMsg() {
		return "Tweeting from Android App at "
				+ new Date().toLocaleString();
	}
	
	/**
	 * send a tweet to twitter
	 */
	public void sendTweet() {
		// TwitterUtils.sendTweet runs on a new thread. The confirmation goes back through
		// mTwitterHandler only on success, and failures are only printed.
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, getTweetMsg());
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		t.start();
	}


	/**
	 * Unlike getTrack, this neither moves nor saves the play order; it reloads the row at
	 * AppData's stored order. If the no-music flag is set it clears track and returns null, and if
	 * no row matches it returns the previous track.
	 */
	public PlayingMusicTrack getCurrentTrack() {
		if (!AppData.getSingletonObject().isNoMusic()) {
			Uri playListMemebersUri= MediaStore.Audio.Playlists.Members.getContentUri("external", AppData.getSingletonObject().getPlaylistId());
			Cursor membersCursor = getContentResolver().query(playListMemebersUri, new String[] { "*" }, MediaStore.Audio.Playlists.Members.PLAY_ORDER + "=" +  AppData.getSingletonObject().getPlayOrder(), null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
			if (membersCursor != null && membersCursor.getCount() > 0) {
				membersCursor.moveToFirst();
				try {
					track = new PlayingMusicTrack();
					track.filename = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					track.playOrder = membersCursor.getInt(membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
					track.artist = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
					track.album = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
					track.nowPlaying = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				membersCursor.close();
			}
		} else {
			track = null;
		}
		return track;
	}
	
	/**
	 * Reorders the playlist after dragging and dropping the items in the list.
	 */
	
	public void reorderPlaylist(){
		
		// Deletes each entry's play order from the temp playlist and then reinserts every entry.
		// Each item keeps the playorder value stored in its map, and parseInt throws if that value
		// is missing or not numeric.
		for(int i=0;i<songlistArray.size();i++){
			removeFromPlaylist(getContentResolver(), Integer.parseInt(songlistArray.get(i).get("playorder")));
		}
		addToreorderPlaylist(getContentResolver());
	}
	
	
	/**
	 * Adds an audiotrack from external storage to the temporary playlist.
	 * 
	 * @param resolver
	 *            A content resolver to the ContentProvider with
	 *            MediaStore.Audio.Playlists.
	 * @param audioIds
	 *            The audio ID's from the MediaStore.
	 */
	public static void addToPlaylist(ContentResolver resolver, int[] audioIds) {
		// The member count is re-read on each pass, so it includes rows inserted earlier in the
		// loop. Example: a count of 3 gives play order 3.
		for (int i = 0; i < audioIds.length; i++) {
			// The per-pass count is what keeps play orders consecutive: ids {7, 9} added to 3
			// members get play orders 3 and 4.
			String[] cols = new String[] { "count(*)"
			};
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
					"external", AppData.getSingletonObject().getTempPlaylistId());
			Cursor cur = resolver.query(uri, cols, null, null, null);
			cur.moveToFirst();
			final int base = cur.getInt(0);
			cur.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.valueOf(base));
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID,
					Integer.valueOf(audioIds[i]));
			// Inserted in array order, so the array order becomes the play order.
			resolver.insert(uri, values);
		}
	}
	
	/**
	 * Adds the tracks held in songlistArray to the temporary playlist with their play order.
	 * 
	 * @param resolver
	 *            A content resolver to the ContentProvider with
	 *            MediaStore.Audio.Playlists.
	 */
	public void addToreorderPlaylist(ContentResolver resolver) {
		for (int i = 0; i < songlistArray.size(); i++) {
			String[] cols = new String[] { "count(*)"
			};
			Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
					"external", AppData.getSingletonObject().getTempPlaylistId());
			Cursor cur = resolver.query(uri, cols, null, null, null);
			cur.moveToFirst();
			cur.close();
			ContentValues values = new ContentValues();
			// Play order and audio id are passed as the Strings stored in the map, not as
			// Integers.
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					songlistArray.get(i).get("playorder"));
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID,
					songlistArray.get(i).get("audioId"));
			resolver.insert(uri, values);
		}
	}
	
	/**
	 * Removes an audiotrack from the temporary playlist.
	 * 
	 * @param resolver
	 *            A content resolver to the ContentProvider with
	 *            MediaStore.Audio.Playlists.
	 * @param audioId
	 *            The play order of the track to remove.
	 */
	public static void removeFromPlaylist(ContentResolver resolver, int audioId) {
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				AppData.getSingletonObject().getTempPlaylistId());
		// Deletes every row of the temp playlist with that play order, so duplicates at one play
		// order are all removed.
		resolver.delete(uri, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " = " + audioId, null);
	}
}
