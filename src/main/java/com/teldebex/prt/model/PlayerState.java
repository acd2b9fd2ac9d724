package com.teldebex.prt.model;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.teldebex.prt.tools.ContentResolverHelper;

import java.util.List;

/**
 * Manages music player state during whole RunTracker app
 * This includes:
 * *)Array of all tracks that is used to implement shuffle features
 * *)Current track name that is shown in run tracker now
 * *)Current playlist that is chosen during whole program in run tracker
 */
public class PlayerState {

    public static final String TAG = PlayerState.class.getSimpleName();
    boolean isNoMusic;
    /**
     * Three separate players, created eagerly with the singleton, so comments, coach prompts and
     * background audio each play on their own player without stopping the others.
     */
    private MediaPlayer comment_mediaPlayer = new MediaPlayer();
    private MediaPlayer coach_mediaPlayer = new MediaPlayer();
    private MediaPlayer bg_mediaplayer = new MediaPlayer();

    private String playOrder;
    /**
     * Single instance shared app-wide; getSingletonObject creates it on first call.
     */
    private static PlayerState singletonObject;
    List<Long> mAllTracksIds = null;
    private Playlist mPlaylist;
    /**
     * -1 means no track chosen yet; getCurrentTrack turns any out-of-range value, including this
     * one, into 0.
     */
    private int mCurrentTrackNumber = -1;    // for run tracker
    private boolean mIsPlayingAllTracks = false; // for run tracker
    long tempPlaylistId;
    private Playlist mTempPlaylist;

    public boolean isNoMusic() {
        return isNoMusic;
    }

    public void setNoMusic(boolean isNoMusic) {
        this.isNoMusic = isNoMusic;
    }

    public String getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(String playOrder) {
        this.playOrder = playOrder;
    }

    private PlayerState() {
        // The starting playlist is always the first one the helper returns.
        mPlaylist = ContentResolverHelper.getPlayLists().get(0);
    }

    /**
     * 获取PlaylistID
     */
    public long getPlaylistId() {
        // Playlist ids are numeric strings; a null id reads as "-1" via Playlist.getId, giving -1
        // here, while no playlist gives 0.
        return mPlaylist == null ? 0 : Long.parseLong(mPlaylist.getId());
    }

    /**
     * 获取PlaylistName
     */
    public String getPlayListName() {
        return mPlaylist == null ? "" : mPlaylist.getName();
    }

    /**
     * 获取PlaylistCover
     */
    public Drawable getPlaylistIcon() {
        // Builds a new drawable from a freshly composed cover bitmap on every call.
        return mPlaylist == null || mPlaylist.getCover() == null ? null : new BitmapDrawable(mPlaylist.getCover());
    }

    /**
     * 设置PlayListId
     */
    public void setPlaylistId(long playlistId) {
        // Unlike setPlaylist, this keeps the current track number; getCurrentTrack resets it to 0
        // if the new playlist is shorter.
        mPlaylist = ContentResolverHelper.getPlaylist(playlistId);
    }

    public long getTempPlaylistId() {
        return tempPlaylistId;
    }

    public void setTempPlaylistId(long tempPlaylistId) {
        this.tempPlaylistId = tempPlaylistId;
    }

    public MediaPlayer getComment_mediaPlayer() {
        return comment_mediaPlayer;
    }

    public void setComment_mediaPlayer(MediaPlayer comment_mediaPlayer) {
        this.comment_mediaPlayer = comment_mediaPlayer;
    }

    public MediaPlayer getCoach_mediaPlayer() {
        return coach_mediaPlayer;
    }

    public void setCoach_mediaPlayer(MediaPlayer coach_mediaPlayer) {
        this.coach_mediaPlayer = coach_mediaPlayer;
    }

    public MediaPlayer getBg_mediaplayer() {
        return bg_mediaplayer;
    }

    public void setBg_mediaplayer(MediaPlayer bg_mediaplayer) {
        this.bg_mediaplayer = bg_mediaplayer;
    }

    /**
     * Get singleton object to this class
     *
     * @return concrete PlayerState object
     */
    public static PlayerState getSingletonObject() {
        if (singletonObject == null) {
            singletonObject = new PlayerState();
        }
        return singletonObject;
    }

    /**
     * Load the ids of all tracks that are used to build the playlist, if not loaded yet
     */
    public void refreshAllTracksIds() {
        // Loaded once and then cached for the life of the singleton.
        if (mAllTracksIds == null) {
            mAllTracksIds = ContentResolverHelper.getAllTracksIds();
        }
    }

    public int getCurrentTrackNumber() {
        return mCurrentTrackNumber;
    }

    /**
     * Get track with selected playlist from selected playlist
     *
     * @return Track on mCurrentTrackNumber position
     */
    public PlayingMusicTrack getCurrentTrack() {
        if (mPlaylist == null || mPlaylist.getTracks() == null || mPlaylist.getTracks().size() == 0) {
            return null;
        }

        // Clamps rather than wraps: with 3 tracks, index 5 or -1 both become 0, and the stored
        // index changes too.
        if (mCurrentTrackNumber >= mPlaylist.getTracks().size() || mCurrentTrackNumber < 0) {
            mCurrentTrackNumber = 0;
        }

        return mPlaylist.getTracks().get(mCurrentTrackNumber);
    }

    /**
     * Increase current track number in selected playlist
     */
    public void cyclicIncreaseCurrentTrackNumber() {
        //Wrap playlist
        mCurrentTrackNumber++;
        // Wraps forward: with 3 tracks, index 2 becomes 0.
        if (mCurrentTrackNumber >= mPlaylist.getTracks().size()) {
            mCurrentTrackNumber = 0;
        }
    }

    /**
     * Decrease current track number in selected playlist
     */
    public void cyclicDecreaseCurrentTrackNumber() {
        //Wrap playlist
        mCurrentTrackNumber--;
        if (mCurrentTrackNumber < 0) {
            // Wraps backward: with 3 tracks, index 0 becomes 2.
            mCurrentTrackNumber = mPlaylist.getTracks().size() - 1;
        }
    }

    /**
     * Set current track number in selected playlist
     *
     * @param currentTrackNumber new track number
     */
    public void setCurrentTrackNumber(int currentTrackNumber) {
        this.mCurrentTrackNumber = currentTrackNumber;
    }

    /**
     * Get all track ids that are used to build a playlist
     *
     * @return List of mAllTracksIds
     */
    public List<Long> getAllTracksIds() {
        // Lazy load on first access, so callers need not call refreshAllTracksIds first.
        if (mAllTracksIds == null) {
            refreshAllTracksIds();
        }
        return mAllTracksIds;
    }

    public void setIsPlayingAllTracks(boolean mIsPlayingAllTracks) {
        this.mIsPlayingAllTracks = mIsPlayingAllTracks;
    }

    /**
     * We don't need current playlist, we need to play ALL tracks?
     *
     * @return boolean
     */
    public boolean isPlayingAllTracks() {
        return mIsPlayingAllTracks;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(Playlist playlist) {
        // A new playlist always starts from its first track.
        mPlaylist = playlist;
        setCurrentTrackNumber(0);
    }

    public Playlist getTempPlaylist() {
        return mTempPlaylist;
    }

    public void setTempPlaylist(Playlist tempPlaylist) {
        this.mTempPlaylist = tempPlaylist;
    }
}
