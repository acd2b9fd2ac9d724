/*
 * Drives the background MediaPlayer held by the PlayerState singleton. The play and prepare
 * variants load a single track or the first track of a playlist, start it if asked, and update
 * PlayerState's playlist and no-music flags. Playlists given by id are looked up through
 * ContentResolverHelper first. Player errors are printed and swallowed, so callers get no sign
 * that a call failed.
 */
package com.teldebex.prt.tools;

import android.media.MediaPlayer;
import android.util.Log;

import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.Playlist;

import java.io.IOException;
import java.util.List;

public class PlayerHelper {
	
	private static final String TAG = "PlayerHelper";
	
	public static void playTrack(PlayingMusicTrack track) {
		preparePlayTrack(track, true);
	}
	
	public static void prepareTrack(PlayingMusicTrack track) {
		preparePlayTrack(track, false);
	}
	
	public static void playPlaylist(Playlist playlist) {
		preparePlayPlaylist(playlist, true);
	}
	
	public static void preparePlaylist(Playlist playlist) {
		preparePlayPlaylist(playlist, false);
	}
	
	public static void playPlaylist(long listId) {
		preparePlayPlaylist(ContentResolverHelper.getPlaylist(listId), true);
	}
	
	public static void preparePlaylist(long listId) {
		preparePlayPlaylist(ContentResolverHelper.getPlaylist(listId), false);
	}
	
	public static void setNoPlaylist() {
		PlayerState.getSingletonObject().setNoMusic(true);
		try {
			// The player is stopped and the playlist id cleared to 0 only if something is playing;
			// the no-music flag is set either way.
			if (PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
				PlayerState.getSingletonObject().getBg_mediaplayer().stop();
				PlayerState.getSingletonObject().setPlaylistId(0);
			}
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	private static void preparePlayTrack(PlayingMusicTrack track, boolean isPlaying) {
		if(track != null) {
			try {
				Log.d(TAG, "prepare track: " + track.filename);
				// Reset, set source, prepare, then start is the order MediaPlayer's state machine
				// requires. prepare is synchronous and blocks until the file is ready. A null
				// track leaves the player untouched.
				PlayerState.getSingletonObject().getBg_mediaplayer().reset();
				PlayerState.getSingletonObject().getBg_mediaplayer().setDataSource(track.filename);
				PlayerState.getSingletonObject().getBg_mediaplayer().prepare();
				
				if (isPlaying) {
					PlayerState.getSingletonObject().getBg_mediaplayer().start();
				}
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void preparePlayPlaylist(Playlist playlist, boolean isPlaying) {
		// Both playlist fields are set even for a null or empty playlist. In that case no track is
		// loaded and the player keeps whatever it had.
		PlayerState.getSingletonObject().setTempPlaylist(playlist);
		PlayerState.getSingletonObject().setNoMusic(false);
		PlayerState.getSingletonObject().setPlaylist(playlist);
		
		if(playlist != null && playlist.getTracks().size() != 0) {
			// Only the first track is loaded here; nothing in this method moves on to later
			// tracks.
			PlayingMusicTrack track = (PlayingMusicTrack)playlist.getTracks().get(0);
			if (isPlaying) {
				playTrack(track);
			} else {
				prepareTrack(track);
			}
		}
	}
	
	private static void preparePlayAllTracks(boolean isPlaying) {
		final PlayerState playerState = PlayerState.getSingletonObject();
		final List<Long> tracks = playerState.getAllTracksIds();
		MediaPlayer mp = playerState.getBg_mediaplayer();
		// The first id comes from the list fetched before refreshAllTracksIds, and 0 is used when
		// that list is null or empty.
		long firstTrackId = tracks != null && tracks.size() > 0 ? tracks.get(0) : 0;
		mp.reset();
		
		playerState.refreshAllTracksIds();
		PlayerState.getSingletonObject().setNoMusic(false);
		// -1 is the playlist id this all-tracks mode sets, distinct from the 0 that setNoPlaylist
		// uses.
		playerState.setPlaylistId(-1);
		preparePlayTrack(ContentResolverHelper.getTrackById(firstTrackId, false), isPlaying);
		
		playerState.setCurrentTrackNumber(0);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Each completion moves the stored index forward by one and plays the track at
				// that index in the captured list; past the end, id 0 is requested. For example,
				// when index 2 finishes, index 3 plays.
				int position = playerState.getCurrentTrackNumber();
				position++;
				playerState.setCurrentTrackNumber(position);
				
				long nextTrackId = tracks != null && tracks.size() > position ? tracks.get(position) : 0;
				playTrack(ContentResolverHelper.getTrackById(nextTrackId));
				
			}
		});
	}
}
