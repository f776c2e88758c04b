package com.weltazo.player;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weltazo.player.adapters.AdapterSong;
import com.weltazo.player.externals.PrefUtils;
import com.weltazo.player.model.FavData;
import com.weltazo.player.model.Song;

import java.util.ArrayList;

/**
 * Shows the songs saved as favorites. Tapping a row opens the player on that row's position.
 */
public class FavoriteActivity extends ActivityMaster implements AdapterView.OnItemClickListener {
    private ArrayList<Song> alSongs;
    private ListView songListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        songListView = findViewById(R.id.lvFav);
        songListView.setOnItemClickListener(this);
        alSongs = new ArrayList<>();
        // Stored favorites are mapped back to library Song objects by id, so rows show current
        // library data. Nothing is stored before the first favorite is saved.
        FavData favData = PrefUtils.getFavoriteList(this);
        ArrayList<Song> favList = favData == null ? null : favData.getFavList();
        if (favList != null) {
            for (Song song : favList) {
                alSongs.add(Music.songs.getSongById(song.getId()));
            }
        }
        // With no favorites, only a toast appears and no adapter is set, so the list stays empty.
        if (favList == null || favList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No favorites yet!", Toast.LENGTH_SHORT).show();
        } else {
            AdapterSong songAdapter = new AdapterSong(this, alSongs, true);
            songListView.setAdapter(songAdapter);
        }
        setToolbar();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected String getToolbarTitle() {
        return "Favorites";
    }

    @Override
    protected boolean isToolbarWithBack() {
        return true;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.colorPrimary;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole favorites list becomes the service's playback list. The "song" extra is then a
        // position in this list, not in the library.
        Music.musicList = alSongs;
        Music.musicService.setList(Music.musicList);
        Log.v("List", " list size " + Music.musicList.size());
        Intent intent = new Intent(FavoriteActivity.this, ActivityPlayerScreen.class);
        intent.putExtra("song", position);
        startActivity(intent);
    }
}
