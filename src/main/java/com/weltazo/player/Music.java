package com.weltazo.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.weltazo.player.model.Song;

import java.util.ArrayList;

/**
 * The app-wide state: settings, the song library, the list the next song screen shows and the
 * bound playback service.
 */
public class Music {

    public static Settings settings = new Settings();
    public static SongList songs = new SongList();
    /**
     * The list a song list screen shows; set before that screen starts.
     */
    public static ArrayList<Song> musicList = new ArrayList<>();
    /**
     * This stays null until the asynchronous bind in startMusicService connects. After a
     * disconnect it keeps the old service.
     */
    public static MusicService musicService = null;
    public static boolean mainMenuHasNowPlayingItem = false;

    private static final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.MusicBinder) service).getService();
            musicService.musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect can arrive for a service that never connected here.
            if (musicService != null)
                musicService.musicBound = false;
        }
    };

    /**
     * Scans the library once, on the calling thread, so the first screen has it.
     */
    public static void initialize(Context c) {
        // Later calls do nothing once a scan has finished.
        if (!songs.isInitialized())
            songs.scanSongs(c, "external");
    }

    public static void startMusicService(Context c) {
        Intent intent = new Intent(c, MusicService.class);
        // Starting the service as well as binding it keeps it running when nothing is bound. The
        // application context outlives the screen that calls this.
        c.getApplicationContext().startService(intent);
        c.getApplicationContext().bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }
}
