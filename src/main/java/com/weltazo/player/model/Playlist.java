package com.weltazo.player.model;

import java.util.ArrayList;

/**
 * A MediaStore playlist: its id, its name and the ids of its songs in play order.
 */
public class Playlist {

    private long id;
    private String name;
    private ArrayList<Long> songIds;

    public Playlist(long id, String name, ArrayList<Long> songIds) {
        this.id = id;
        this.name = name;
        // This list is not copied; SongList appends to it through getSongIds when it adds members.
        this.songIds = songIds;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Long> getSongIds() {
        return songIds;
    }
}
