package com.weltazo.player;

import com.weltazo.player.model.Song;

import java.util.ArrayList;

/**
 * Screen listing genre names; a tap opens that genre's songs.
 */
public class ActivityMenuGenre extends ActivityMenuAlbum {

    @Override
    protected ArrayList<String> getNames() {
        // These are sorted and distinct, and include "" when a song has no genre.
        return Music.songs.getGenres();
    }

    @Override
    protected ArrayList<Song> getSongs(String name) {
        // Only exact matches on the name are returned.
        return Music.songs.getSongsByGenre(name);
    }

    @Override
    protected String getToolbarTitle() {
        return "Genres";
    }
}
