/*
 * Pairs a song id with a favourite flag. Both fields can be changed through setters, and favId is
 * a boxed Long, so it can hold null.
 */
package com.weltazo.player.model;

public class FavContent {

    private Long favId;
    private boolean isFavourite = false;

    public FavContent(Long favId, boolean isFavourite) {

        this.favId = favId;
        this.isFavourite = isFavourite;
    }

    public Long getFavId() {
        return favId;
    }

    public void setFavId(Long favId) {
        this.favId = favId;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean favourite) {
        isFavourite = favourite;
    }

}
