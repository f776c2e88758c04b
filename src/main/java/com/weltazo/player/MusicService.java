/*
 * Holds a queue of songs and one MediaPlayer, created in onCreate and released in onDestroy;
 * clients reach it through the binder from onBind. Playback goes through prepare, which takes the
 * song at songPosition, resets the player and prepares it synchronously from the file path;
 * playSong then starts it. next and previous only move songPosition and currentSong, wrapping at
 * the ends, so a caller must call playSong or loadSong afterwards to hear the new song. Play,
 * pause and resume each send a local broadcast and refresh the notification; user skips only
 * broadcast.
 */
package com.weltazo.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.weltazo.player.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Plays the songs of its own queue with one MediaPlayer and reports every change as a local
 * broadcast (action MUSIC_SERVICE, state in "x_japan", song id in "tenacious_d").
 */
public class MusicService extends Service {
    public static final String BROADCAST_ACTION = "com.weltazo.player.MUSIC_SERVICE";
    public static final String STATE_PLAYING = "beatles";
    public static final String STATE_PAUSED = "santana";
    public static final String STATE_UNPAUSED = "iron_maiden";
    public static final String STATE_SKIP_NEXT = "paul_gilbert";
    public static final String STATE_SKIP_PREVIOUS = "john_petrucci";

    public MediaPlayer player;
    public Song currentSong = null;
    public boolean musicBound = false;

    private final IBinder musicBind = new MusicBinder();
    private final ArrayList<Song> songs = new ArrayList<>();
    private int songPosition = 0;
    private boolean paused = false;
    private boolean repeat = false;
    private boolean shuffle = false;

    /**
     * Local binder: getService hands bound clients this very instance, so they call its methods
     * directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * Copies the list, so adding to the queue or sorting never changes the list a screen shows.
     */
    public void setList(ArrayList<Song> theSongs) {
        songs.clear();
        songs.addAll(theSongs);
    }

    public ArrayList<Song> getSongs() {
        // Returns the live queue, not a copy, so a caller that changes it changes what plays next.
        return songs;
    }

    public void add(Song song) {
        songs.add(song);
    }

    /**
     * No bounds check here; an index out of range only makes prepare return false later.
     */
    public void setSong(int songIndex) {
        songPosition = songIndex;
    }

    /**
     * Makes song i current and prepares it without starting, so it is ready but stopped.
     */
    public void loadSong(int songIndex) {
        setSong(songIndex);
        prepare();
    }

    public void playSong() {
        if (prepare()) {
            player.start();
            broadcast(STATE_PLAYING);
            NotificationMusic.notifyPaused(false);
        }
    }

    private boolean prepare() {
        // An index out of range, which includes any index into an empty queue, leaves the player
        // and currentSong untouched and reports failure.
        if (songPosition < 0 || songPosition >= songs.size())
            return false;
        currentSong = songs.get(songPosition);
        paused = false;
        try {
            // reset returns the player to idle from any state, which setDataSource needs before it
            // can take a new file.
            player.reset();
            player.setDataSource(currentSong.getFilePath());
            // Synchronous prepare: it blocks the calling thread until the file is ready to play.
            player.prepare();
            return true;
        } catch (Exception e) {
            // currentSong already names the failed song here; returning false keeps playSong from
            // starting or broadcasting.
            Log.e("MusicService", "Cannot play " + currentSong.getFilePath(), e);
            return false;
        }
    }

    public void pausePlayer(boolean fromNotification) {
        player.pause();
        // paused records a pause by the user. It differs from isPlaying, which is also false
        // before any song starts and after a song ends.
        paused = true;
        broadcast(STATE_PAUSED);
        NotificationMusic.notifyPaused(true);
    }

    public void unpausePlayer(boolean fromNotification) {
        player.start();
        paused = false;
        broadcast(STATE_UNPAUSED);
        NotificationMusic.notifyPaused(false);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Steps to the next song, after the last back to the first; userSkipped tells the listeners.
     */
    public void next(boolean userSkipped) {
        if (songs.isEmpty())
            return;
        // Wraps around: with 5 songs, position 4 goes to 0.
        songPosition = (songPosition + 1) % songs.size();
        currentSong = songs.get(songPosition);
        if (userSkipped)
            broadcast(STATE_SKIP_NEXT);
    }

    public void previous(boolean userSkipped) {
        if (songs.isEmpty())
            return;
        // Adding size before the modulo keeps the result non-negative: with 5 songs, position 0
        // gives (0 - 1 + 5) % 5 = 4.
        songPosition = (songPosition - 1 + songs.size()) % songs.size();
        currentSong = songs.get(songPosition);
        if (userSkipped)
            broadcast(STATE_SKIP_PREVIOUS);
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void toggleRepeat() {
        repeat = !repeat;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void toggleShuffle() {
        shuffle = !shuffle;
    }

    /**
     * Sorts the queue by "title", "artist", "album", "year" or "genre"; another word keeps the
     * order.
     */
    public void sortBy(String field) {
        Comparator<Song> comparator;
        switch (field) {
            // Natural String order, so uppercase sorts before lowercase; Collections.sort is
            // stable, so songs with equal keys keep their queue order.
            case "title": comparator = Comparator.comparing(Song::getTitle); break;
            case "artist": comparator = Comparator.comparing(Song::getArtist); break;
            case "album": comparator = Comparator.comparing(Song::getAlbum); break;
            case "year": comparator = Comparator.comparing(Song::getYear); break;
            case "genre": comparator = Comparator.comparing(Song::getGenre); break;
            default: return;
        }
        // songPosition is not adjusted, so after sorting it indexes whatever song now sits at that
        // position.
        Collections.sort(songs, comparator);
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    private void broadcast(String state) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("x_japan", state);
        // The song id is left out when no song has been prepared yet.
        if (currentSong != null)
            intent.putExtra("tenacious_d", currentSong.getId());
        // Local broadcasts reach only receivers registered within this app.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
