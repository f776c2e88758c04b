package com.weltazo.player;

import com.weltazo.player.model.Song;

import java.util.ArrayList;

/**
 * Screen listing artist names; a tap opens that artist's songs.
 */
public class ActivityMenuArtist extends ActivityMenuAlbum {

    @Override
    protected ArrayList<String> getNames() {
        // These are sorted and distinct, and include "" when a song has no artist.
        return Music.songs.getArtists();
    }

    @Override
    protected ArrayList<Song> getSongs(String name) {
        // Only exact matches on the name are returned.
        return Music.songs.getSongsByArtist(name);
    }

    @Override
    protected String getToolbarTitle() {
        return "Artists";
    }
}
