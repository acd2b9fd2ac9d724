/*
 * Holds one playlist's id, name, provider tag, track list and cover bitmaps, and builds a single
 * square cover from those bitmaps. getCover allocates a 256x256 canvas and passes each cover
 * bitmap to drawOne, which picks a quadrant of a 2x2 grid from the bitmap's index; with no covers
 * it decodes a bundled icon instead. Equality and hashing depend only on the name.
 */
package com.teldebex.prt.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;

import java.util.List;

/**
 * 播放列表
 */
public class Playlist {
    public static final String PROVIDER_MEDIA_STORE = "MediaStore";
    public static final String PROVIDER_GOOGLE = "GoogleMusic";
    private static final int COVER_SIZE = 256;
    private String mId;
    private String mName;
    private String mProvider;

    private List<PlayingMusicTrack> mTracks;

    private List<Bitmap> mCovers;

    public Playlist(String id, String name, String provider) {
        this.mId = id;
        this.mName = name;
        this.mProvider = provider;
    }

    /**
     * A null id is replaced by the string "-1" and stored, so callers that parse the id with
     * Long.parseLong get -1 instead of a null.
     */
    public String getId() {
        if (mId == null)
            mId = -1 + "";
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    public List<PlayingMusicTrack> getTracks() {
        return mTracks;
    }

    public void setTracks(List<PlayingMusicTrack> tracks) {
        this.mTracks = tracks;
    }

    public List<Bitmap> getCovers() {
        return mCovers;
    }

    public void setCovers(List<Bitmap> covers) {
        this.mCovers = covers;
    }

    /**
     * 大图
     */
    public Bitmap getCover() {
        // An empty cover list yields a newly decoded copy of the bundled music icon on every call,
        // not the composed grid.
        if (mCovers.size() == 0) {
            return BitmapFactory.decodeResource(PrtApplication.getContext().getResources(),
                    R.drawable.music_icon);
        }

        Bitmap coverBitmap = Bitmap.createBitmap(COVER_SIZE, COVER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coverBitmap);
        // Both rects are shared across all drawOne calls, which overwrites every field each time,
        // so no rect is allocated per cover.
        Rect sourceRect = new Rect();
        Rect destinationRect = new Rect();

        for (int i = 0; i < mCovers.size(); i++) {
            drawOne(canvas, mCovers.get(i), i, sourceRect, destinationRect);
        }

        return coverBitmap;
    }

    /**
     * A null bitmap is skipped, so its quadrant stays blank.
     */
    private void drawOne(Canvas canvas, Bitmap bitmap, int incident, Rect sRect, Rect dRect) {
        if (bitmap == null) {
            return;
        }

        // The source rect spans the whole bitmap, so each cover is stretched to fill its quadrant
        // whatever its aspect ratio.
        sRect.left = 0;
        sRect.top = 0;
        sRect.right = bitmap.getWidth();
        sRect.bottom = bitmap.getHeight();

        // Quadrant from index on the 256 canvas: 0 gives (0,0)-(128,128), 1 gives
        // (128,0)-(256,128), 2 gives (0,128)-(128,256), 3 gives (128,128)-(256,256); index 4 maps
        // like 2 and draws over it.
        dRect.left = incident % 2 == 0 ? 0 : canvas.getWidth() / 2;
        dRect.right = incident % 2 == 0 ? canvas.getWidth() / 2 : canvas.getWidth();
        dRect.top = incident < 2 ? 0 : canvas.getHeight() / 2;
        dRect.bottom = incident < 2 ? canvas.getHeight() / 2 : canvas.getHeight();

        canvas.drawBitmap(bitmap, sRect, dRect, null);
    }

    /**
     * Lists match only with equal size and equal tracks at every position, where track equality
     * compares ids; both lists must be non-null.
     */
    private boolean isTracksEqual(Playlist pl) {
        if (this.getTracks().size() != pl.getTracks().size()) {
            return false;
        }

        for (int i = 0; i < this.getTracks().size(); i++) {
            PlayingMusicTrack track = this.getTracks().get(i);
            if (! track.equals(pl.getTracks().get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null) return false;
        if (this.getClass() != that.getClass()) return false;


        Playlist thatPlaylist = (Playlist) that;
        // Two playlists with the same name are equal even with different ids, providers or tracks;
        // two null names also count as equal.
        return mName != null ? mName.equals(thatPlaylist.mName) : thatPlaylist.mName == null;

    }

    @Override
    public int hashCode() {
        // Uses the name alone, matching equals, so equal playlists hash alike.
        return mName != null ? mName.hashCode() : 0;
    }
}
