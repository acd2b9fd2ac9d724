package com.teldebex.prt.model;

/**
 * This describes all essential features of a track
 */
public class PlayingMusicTrack {
    public String album;
    public long albumId;
    public String genre;
    public String artist;
    public long id;
    public int playOrder;
    public String nowPlaying;
    public String filename;

    @Override
    public String toString() {
        // Example: artist "A", nowPlaying "B", id 42 gives "A - B (42)".
        return String.format("%s - %s (%d)", artist, nowPlaying, id);
    }

    @Override
    public boolean equals(Object o) {

        // If the object is compared with itself then return true
        if (o == this) {
            return true;
        }

    /* Check if o is an instance of PlayingMusicTrack or not
      "null instanceof [type]" also returns false */
        if (!(o instanceof PlayingMusicTrack)) {
            return false;
        }

        // typecast o to PlayingMusicTrack so that we can compare data members
        PlayingMusicTrack c = (PlayingMusicTrack) o;

        // Identity rests on id alone; album, title and file name are ignored.
        // Playlist.isTracksEqual compares tracks this way.
        return this == c || this.id == c.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

}
