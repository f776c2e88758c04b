/*
 * Shows the songs held in Music.musicList as a list, with a banner ad set up after a one-second
 * delay. The screen that opens it must fill Music.musicList first and may pass a "title" extra.
 * Tapping a row gives the whole list to Music.musicService and opens ActivityPlayerScreen with
 * that row's index. Long-pressing a row adds that song to the service instead.
 */
package com.weltazo.player;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltazo.player.adapters.AdapterSong;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityListSongs extends ActivityMaster implements AdapterView.OnItemClickListener {

    /**
     * Rows match Music.musicList positions one-to-one, because the adapter is built straight from
     * that list.
     */
    private ListView songListView;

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
        // A null result means there is no active network; a network that is still connecting
        // counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setting up the banner after a one-second delay
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) { }

            // mAdView is looked up only here, once the one-second timer fires, so setupBannerAd
            // can run only after this assignment.
            public void onFinish() {
                mAdView = findViewById(R.id.ad_view);
                //choosing between banner ON/OFF
                if(isInternetAvailable()) {
                    setupBannerAd();
                }
                else {
                    // INVISIBLE hides the ad but keeps its space in the layout.
                    mAdView.setVisibility(View.INVISIBLE);
                }
            }
        }.start();

        songListView = findViewById(R.id.activity_list_songs_list);
        songListView.setOnItemClickListener(this);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // Without extras the title is left unchanged; ActivityMenuAlbum passes the tapped album
        // name here.
        if(data != null) {
            String title = (String) data.get("title");
            setTitle(title);
        }
        // A null or empty list leaves the ListView without an adapter, so no rows show and no
        // click or long-press can fire.
        if (Music.musicList != null && !Music.musicList.isEmpty()) {
            Log.v("MusicPlayerElapse", " music list: songs "+Music.musicList.size());
            AdapterSong songAdapter = new AdapterSong(this, Music.musicList, false);
            songListView.setAdapter(songAdapter);
        }
        ActionBar myActionBar = getActionBar();
        if(myActionBar != null) {
            myActionBar.setDisplayHomeAsUpEnabled(true);
        }

        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
                // Returning true consumes the long press, so onItemClick does not also run and the
                // player is not opened.
                Music.musicService.add(Music.musicList.get(position));
                return true;
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_list_songs;
    }

    @Override
    protected String getToolbarTitle() {
        return "All Songs";
    }

    @Override
    protected boolean isToolbarWithBack() {
        return true;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.colorPrimary;
    }

    /**
     * The clicked row's position is sent as the "song" index into the list just given to the
     * service.
     */
    public void onItemClick(final AdapterView<?> a, final View v, int position, long id) {
        // The service receives the same list the rows were built from, so position 2 refers to the
        // third song of that list.
        Music.musicService.setList(Music.musicList);
        Log.v("List", " list size "+Music.musicService.getSongs().size());
        Intent intent = new Intent(this, ActivityPlayerScreen.class);
        intent.putExtra("song", position);
        startActivity(intent);
    }
}
