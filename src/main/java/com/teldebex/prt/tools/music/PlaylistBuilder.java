/*
 * Collects playlists from a configurable set of resolvers and merges them into one list without
 * duplicates. The resolver list starts with only the Google Music resolver, and setResolvers
 * replaces it. build concatenates each resolver's playlists in resolver order. It then collapses
 * entries that Playlist.equals treats as equal, keeping the first unless it has no tracks and a
 * later one does.
 */
package com.teldebex.prt.tools.music;

import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBuilder {
    private List<BasePlaylistResolver> mPlaylistResolvers;

    public PlaylistBuilder() {
        mPlaylistResolvers = new ArrayList<>();
        mPlaylistResolvers.add(new GoogleMusicPlaylistResolver());
    }

    /**
     * Replaces the resolver list rather than extending it, so passing no classes leaves none and
     * build returns an empty list. getResolver throws IllegalArgumentException for an unsupported
     * class. Returns this for chaining.
     */
    public PlaylistBuilder setResolvers(Class<? extends BasePlaylistResolver>... playlistResolverClasses) {
        mPlaylistResolvers = new ArrayList<>();
        for (Class<? extends BasePlaylistResolver> resolverClass : playlistResolverClasses) {
            mPlaylistResolvers.add(getResolver(resolverClass));
        }
        return this;
    }

    /**
     * When a playlist equals one already kept, replacePlaylist decides which copy stays; otherwise
     * order follows first occurrence.
     */
    private List<Playlist> removeDuplicates(List<Playlist> playlists) {
        List<Playlist> uniquePlaylists = new ArrayList<>();
        for (Playlist playlist : playlists) {
            if (uniquePlaylists.contains(playlist)) {
                replacePlaylist(uniquePlaylists, playlist);
            } else {
                uniquePlaylists.add(playlist);
            }
        }
        return uniquePlaylists;
    }

    private void replacePlaylist(List<Playlist> playlists, Playlist newPlaylist) {
        Playlist existingPlaylist = null;
        for (Playlist playlist : playlists) {
            if (playlist.equals(newPlaylist)) {
                existingPlaylist = playlist;
                break;
            }
        }
        if (existingPlaylist == null) {
            return;
        }

        // prefer the playlist that has tracks.
        if (existingPlaylist.getTracks().size() == 0 && newPlaylist.getTracks().size() > 0) {
            // A replaced playlist moves to the end of the list instead of keeping its position.
            playlists.remove(existingPlaylist);
            playlists.add(newPlaylist);
        }
    }

    /**
     * The provider must equal "MediaStore" exactly, unlike the case-insensitive "media" prefix
     * test in the base resolver.
     */
    private boolean isDefaultPlaylist(Playlist playlist) {
        return playlist.getProvider().equals("MediaStore") && !playlist.getId().equals(String.valueOf(0)) && !playlist.getId().equals(String.valueOf(-1));
    }

    public List<Playlist> build() {
        List<Playlist> allPlaylists = new ArrayList<>();
        for (BasePlaylistResolver playlistResolvers : mPlaylistResolvers) {
            allPlaylists.addAll(playlistResolvers.getPlaylists());
        }

        return removeDuplicates(allPlaylists);
    }

    /**
     * Appends each source playlist whose track list matches none already in destination, then
     * mutates and returns destination.
     */
    private List<Playlist> addToList(List<Playlist> destination, List<Playlist> sourse) {
        for (Playlist playlist : sourse) {
            destination = addToList(destination, playlist);
        }
        return destination;
    }

    private List<Playlist> addToList(List<Playlist> destination, Playlist sourse) {
        if (!isExist(destination, sourse)) {
            destination.add(sourse);
        }
        return destination;
    }

    private boolean isExist(final List<Playlist> list, Playlist newPlaylist) {
        for (Playlist playlist : list) {
            if (isSameTracks(playlist, newPlaylist)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tracks are compared pairwise in order with equals, so the same tracks in a different order
     * count as different, and two empty playlists count as the same.
     */
    private boolean isSameTracks(final Playlist firstPlaylist, final Playlist secondPlaylist) {
        if (firstPlaylist.getTracks().size() != secondPlaylist.getTracks().size()) {
            return false;
        }
        for (int i = 0; i < firstPlaylist.getTracks().size(); i++) {
            PlayingMusicTrack firstTrack = firstPlaylist.getTracks().get(i);
            PlayingMusicTrack secondTrack = secondPlaylist.getTracks().get(i);
            if (!firstTrack.equals(secondTrack)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recognises only two resolver classes, and each call creates a new instance.
     */
    private <T extends BasePlaylistResolver> T getResolver(final Class<T> resolverClass) {
        if (resolverClass == GoogleMusicPlaylistResolver.class) {
            return (T) new GoogleMusicPlaylistResolver();

        } else if (resolverClass == DefaultPlaylistResolver.class) {
            return (T) new DefaultPlaylistResolver();

        } else {
            throw new IllegalArgumentException("Can't find resolver for class " + resolverClass.getSimpleName());
        }
    }
}
