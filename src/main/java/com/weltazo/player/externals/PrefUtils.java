/*
 * Saves and loads three model objects: the playlist data, the favourites list and the ad display
 * counter. Each is kept as one object in its own private ComplexPreferences file under its own
 * key. Every setter writes the whole object and commits at once, and every getter reads it back as
 * the given class, so a getter sees only what its matching setter last stored.
 */
package com.weltazo.player.externals;

import android.content.Context;

import com.weltazo.player.model.AdvertiseDisplayCount;
import com.weltazo.player.model.FavData;
import com.weltazo.player.model.PlayListData;

public class PrefUtils {
    public static void setPlayList(PlayListData playListData, Context ctx) {
        // The file name and key here must match those in getPlayList, or the stored data will not
        // be found.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "playlist", Context.MODE_PRIVATE);
        complexPreferences.putObject("playlist_value", playListData);
        complexPreferences.commit();
    }

    public static PlayListData getPlayList(Context ctx) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "playlist", Context.MODE_PRIVATE);

        //make sure you pass the correct object type
        return complexPreferences.getObject("playlist_value", PlayListData.class);
    }

    public static void setFavoriteList(FavData favData, Context ctx) {
        // Replaces the whole stored favourites list; AdapterSong calls this after each add or
        // remove.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "favoriteList", Context.MODE_PRIVATE);
        complexPreferences.putObject("favoriteList_value", favData);
        complexPreferences.commit();
    }

    public static FavData getFavoriteList(Context ctx) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "favoriteList", Context.MODE_PRIVATE);

        //make sure you pass the correct object type
        return complexPreferences.getObject("favoriteList_value", FavData.class);
    }

    public static void setAdvertiseCount(AdvertiseDisplayCount advertiseDisplayCount, Context ctx) {
        // Holds the interstitial counter that MediaNewFragment reads and advances.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "ad_prefs", Context.MODE_PRIVATE);
        complexPreferences.putObject("ad_value", advertiseDisplayCount);
        complexPreferences.commit();
    }

    public static AdvertiseDisplayCount getAdvertiseCount(Context ctx) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(ctx, "ad_prefs", Context.MODE_PRIVATE);

        //make sure you pass the correct object type
        return complexPreferences.getObject("ad_value", AdvertiseDisplayCount.class);
    }
}
