/*
 * Filters the whole library on every edit of the search box and shows the matches through one
 * AdapterSong bound to the results list. The adapter keeps that same list, so search refills it in
 * place and then notifies the adapter. A tap copies the results into Music.musicList, loads that
 * copy into the service queue and opens the player screen at the tapped index.
 */
package com.weltazo.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weltazo.player.adapters.AdapterSong;
import com.weltazo.player.model.Song;

import java.util.ArrayList;

/**
 * Lists the songs whose title or artist contains the typed text; a tap plays that song from the
 * results.
 */
public class SearchActivity extends ActivityMaster implements AdapterView.OnItemClickListener {
    /**
     * Final, and only ever cleared and refilled, because the adapter holds a reference to this
     * exact list.
     */
    private final ArrayList<Song> results = new ArrayList<>();
    private AdapterSong songAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView songListView = findViewById(R.id.lvSearch);
        songAdapter = new AdapterSong(this, results, false);
        songListView.setAdapter(songAdapter);
        songListView.setOnItemClickListener(this);

        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lower-cased once here, and search lower-cases each title and artist,
                // so matching ignores case: typing " BEAT " becomes "beat", which matches a title
                // "Beat It".
                search(s.toString().trim().toLowerCase());
            }
        });
    }

    /**
     * Blank text lists nothing.
     */
    private void search(String text) {
        results.clear();
        if (!text.isEmpty()) {
            for (Song song : Music.songs.getSongs()) {
                if (song.getTitle().toLowerCase().contains(text) || song.getArtist().toLowerCase().contains(text))
                    results.add(song);
            }
        }
        songAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getToolbarTitle() {
        return "Search";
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
        // A fresh copy, so later typing that refills results cannot change the list the player
        // screen shows.
        Music.musicList = new ArrayList<>(results);
        // Needs the service already bound. setList copies again, so the queue and musicList are
        // separate lists.
        Music.musicService.setList(Music.musicList);
        Intent intent = new Intent(this, ActivityPlayerScreen.class);
        // The index is valid in the new queue because the queue was copied from results in the
        // same order.
        intent.putExtra("song", position);
        startActivity(intent);
    }
}
