/*
 * Wraps a list of PlayListcontent entries behind a getter and a setter.
 */
package com.weltazo.player.model;

import java.util.ArrayList;

public class PlayListData {

    /**
     * Stays null when the no-argument constructor is used until the setter assigns a list; the
     * getter hands back that same reference.
     */
    private ArrayList<PlayListcontent> playListcontentArrayList;

    public PlayListData() {
    }

    public PlayListData(ArrayList<PlayListcontent> playListcontentArrayList) {
        this.playListcontentArrayList = playListcontentArrayList;
    }

    public ArrayList<PlayListcontent> getPlayListcontentArrayList() {
        return playListcontentArrayList;
    }

    public void setPlayListcontentArrayList(ArrayList<PlayListcontent> playListcontentArrayList) {
        this.playListcontentArrayList = playListcontentArrayList;
    }
}
