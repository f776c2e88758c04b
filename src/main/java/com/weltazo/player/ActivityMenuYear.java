package com.weltazo.player;

import com.weltazo.player.model.Song;

import java.util.ArrayList;

/**
 * Screen listing the years; a tap opens that year's songs.
 */
public class ActivityMenuYear extends ActivityMenuAlbum {

    @Override
    protected ArrayList<String> getNames() {
        // Years are compared as strings, so "" sorts first.
        return Music.songs.getYears();
    }

    @Override
    protected ArrayList<Song> getSongs(String name) {
        // Only exact matches on the year text are returned.
        return Music.songs.getSongsByYear(name);
    }

    @Override
    protected String getToolbarTitle() {
        return "Years";
    }
}
