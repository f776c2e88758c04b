package com.weltazo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import mediastore.MediaStoreProvider;

/**
 * Lays a song list (tab-separated: title, artist, album, year, genre, duration in ms, path) into
 * the MediaStore stand-in, tells Robolectric's MediaPlayer each song's duration and hands the real
 * MusicService to bindService. The start and the tests share it.
 */
public class TestLibrary {
    /**
     * This is a relative path, resolved against the working directory of the test run.
     */
    public static final String DEFAULT_SONGS = "stubs/library.tsv";

    /**
     * Clears the app's statics, which outlive a test in one JVM.
     */
    public static void reset() {
        Music.songs = new SongList();
        Music.musicList = new ArrayList<>();
        Music.musicService = null;
        Music.mainMenuHasNowPlayingItem = false;
        ActivityMenuMain.items.clear();
    }

    public static void load(String songsFile) throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        // "media" is MediaStore's authority, so the MediaStore URIs used here reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String line : Files.readAllLines(Paths.get(songsFile))) {
            // Lines starting with # and blank lines are skipped.
            if (line.startsWith("#") || line.trim().isEmpty())
                continue;
            // Seven fields are needed. split drops trailing empty fields, so an empty path makes
            // f[6] throw ArrayIndexOutOfBoundsException.
            String[] f = line.split("\t");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, f[0]);
            values.put(MediaStore.Audio.Media.ARTIST, f[1]);
            values.put(MediaStore.Audio.Media.ALBUM, f[2]);
            values.put(MediaStore.Audio.Media.YEAR, f[3]);
            values.put(MediaStore.Audio.Media.GENRE, f[4]);
            values.put(MediaStore.Audio.Media.DATA, f[6]);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // The duration (f[5]) goes only to the player, not into the row. Robolectric's
            // MediaPlayer rejects a data source it has no MediaInfo for. The second argument is a
            // preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f[6]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
        }
    }

    /**
     * What the main screen leaves for the other screens: the scanned library and the bound
     * service.
     */
    public static MusicService loadScanned() throws Exception {
        load(DEFAULT_SONGS);
        Music.songs.scanSongs(RuntimeEnvironment.getApplication(), "external");
        Music.musicService = bindService();
        // No ServiceConnection callback sets this flag here, so it is set by hand.
        Music.musicService.musicBound = true;
        return Music.musicService;
    }

    /**
     * Creates the real service and makes bindService hand out its binder.
     */
    public static MusicService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicService.class);
        MusicService service = Robolectric.buildService(MusicService.class, intent).create().get();
        // Any bindService for MusicService gets this same service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(intent));
        return service;
    }
}
