/*
 * Lists album names from Music.songs; tapping one stores that album's songs in Music.musicList and
 * opens ActivityListSongs titled with the name. getNames and getSongs are the two protected hooks
 * that decide what is listed and how a name becomes songs, so the click path stays the same. The
 * static items list connects these steps: onCreate fills it, onItemClick maps a row back to a name
 * through it, and onDestroy empties it. A banner ad loads after one second when a network is
 * present; otherwise it is removed from the layout.
 */
package com.weltazo.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.weltazo.player.model.Song;

import java.util.ArrayList;

public class ActivityMenuAlbum extends ActivityMaster implements AdapterView.OnItemClickListener {

    ListView listView;

    /**
     * Static, so every instance shares it; each onCreate replaces it with the list returned by
     * getNames.
     */
    public static ArrayList<String> items;

    private AdView mAdView;

    /*
    common ad setting method
     */
    private void setupBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /*
    checking for network connection
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) { }

            public void onFinish() {
                mAdView = findViewById(R.id.ad_view);
                if(isInternetAvailable()) {
                    setupBannerAd();
                }
                else {
                    // GONE removes the ad from the layout entirely, so the list can use its space.
                    mAdView.setVisibility(View.GONE);
                }
            }
        }.start();

        getActionBar();
        listView = findViewById(R.id.activity_menu_albums_list);
        items = getNames();
        // The adapter displays this same items object, so adapter positions and items indexes stay
        // in step.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * The names this screen lists; ActivityMenuArtist, ActivityMenuYear and ActivityMenuGenre
     * list their own.
     */
    protected ArrayList<String> getNames() {
        return Music.songs.getAlbums();
    }

    /**
     * onItemClick calls this with the tapped name and stores the result in Music.musicList.
     */
    protected ArrayList<Song> getSongs(String name) {
        return Music.songs.getSongsByAlbum(name);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_menu_albums;
    }

    @Override
    protected String getToolbarTitle() {
        return "Albums";
    }

    @Override
    protected boolean isToolbarWithBack() {
        return true;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.colorPrimary;
    }

    public void onItemClick(final AdapterView<?> a, final View v, int position, long id) {
        // Taps made before Music.songs is initialized are ignored, and no screen opens.
        if (Music.songs.isInitialized()) {
            // The row position indexes items in the adapter's order.
            String nameClicked = items.get(position);
            // This must be set before startActivity, because ActivityListSongs builds its rows
            // from Music.musicList in its onCreate.
            Music.musicList = getSongs(nameClicked);
            Intent intent = new Intent(this, ActivityListSongs.class);
            intent.putExtra("title", nameClicked);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This empties the list object that getNames returned, not only this screen's reference to
        // it.
        items.clear();

    }

}
