/*
 * Holds a list of favourite Song objects; the getter returns the live list, so callers' changes
 * alter it directly.
 */
package com.weltazo.player.model;

import java.util.ArrayList;

public class FavData {

    private ArrayList<Song> favList = new ArrayList<Song>();

    public FavData() {

    }

    public ArrayList<Song> getFavList() {
        return favList;
    }

    public void setFavList(ArrayList<Song> favList) {
        this.favList = favList;
    }


}
