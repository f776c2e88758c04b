/*
 * Two tests on the SongList held in Music.songs. One drives the main screen's Playlist tab through
 * creating playlists and opening one. The other writes rows into the media store, then checks that
 * a rescan refills the same lists in place and how the query methods group and sort. Rows go
 * straight through the ContentResolver with MediaStore column names, so the tests control exactly
 * what a scan finds.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltazo.player.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** The Playlist tab, and SongList's scan and query rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Application context used for scans and content resolver writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestLibrary.load(TestLibrary.DEFAULT_SONGS);
    }

    /**
     * Runs tasks already due without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Row text is the name and the song count joined by a space, e.g. "Mix 2".
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tvPlaylistName)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvPlaylistSongNo)).getText();
    }

    @Test
    public void playlistTab() {
        // With a song loaded, the main screen starts no Timer.
        MusicService service = TestLibrary.bindService();
        Music.songs.scanSongs(app, "external");
        service.setList(Music.songs.getSongs());
        service.loadSong(0);
        Music.musicService = service;
        // Mix is made from ids 3 then 1; opening it later lists Gamma then Alpha, so the playlist
        // keeps that order.
        Music.songs.newPlaylist(app, "external", "Mix", new ArrayList<>(Arrays.asList(3L, 1L)));
        ActivityMenuMain main = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        idle();
        ListView list = main.findViewById(R.id.lvPlaylist);

        main.findViewById(R.id.rlCreate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.etPlaylistName);
        // An empty name and an all-space name are both rejected: the dialog stays open.
        for (String blank : new String[]{"", "   "}) {
            name.setText(blank);
            dialog.findViewById(R.id.llAdd).performClick();
            assertTrue(dialog.isShowing());
        }
        dialog.findViewById(R.id.llCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling creates nothing, so only Mix exists.
        assertEquals(1, Music.songs.playlists.size());

        main.findViewById(R.id.rlCreate).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etPlaylistName)).setText("Road");
        dialog.findViewById(R.id.llAdd).performClick();
        assertFalse(dialog.isShowing());
        idle();
        // Rows follow creation order: Mix with 2 songs, then the new empty Road.
        View mix = list.getChildAt(0), road = list.getChildAt(1);
        assertEquals("Mix 2", text(mix));
        assertEquals("Road 0", text(road));

        // An empty playlist only shows a toast and opens nothing.
        road.performClick();
        assertEquals("Please add at least one song!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        mix.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityListSongs.class.getName(), open.getComponent().getClassName());
        assertEquals("Mix", open.getStringExtra("title"));
        // Opening Mix fills Music.musicList with its songs in playlist order.
        assertEquals("Gamma Song,Alpha Song", titles(Music.musicList));
    }

    private static String titles(ArrayList<Song> songs) {
        return songs.stream().map(Song::getTitle).collect(Collectors.joining(","));
    }

    /** Clearing one result must not change the next. */
    private static String names(Supplier<ArrayList<String>> call) {
        // Clears the first result and compares the second call with its text, so each call must
        // return a list of its own.
        ArrayList<String> names = call.get();
        String text = names.toString();
        names.clear();
        assertEquals(text, call.get().toString());
        return text;
    }

    @Test
    public void songListRules() {
        SongList s = Music.songs;
        ContentResolver r = app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("name", "Old");
        // This playlist exists before the first scan, so the second scan must pick up a member
        // added to it later.
        long old = ContentUris.parseId(r.insert(Playlists.EXTERNAL_CONTENT_URI, v));
        s.scanSongs(app, "external");
        ArrayList<Song> songs = s.getSongs();
        // These identities are kept to check that the rescan refills the same objects rather than
        // replacing them.
        Object lists = s.playlists;
        v.clear();
        v.put("title", "Echo Song");
        v.put("year", 1999);
        v.put("genre", "Pop");
        v.put("is_music", 1);
        // Echo has no artist or album; its id is kept for the membership row and the lookup below.
        long echo = ContentUris.parseId(r.insert(Media.EXTERNAL_CONTENT_URI, v));
        // A second copy marked as not music must be left out by the scan.
        v.put("is_music", 0);
        r.insert(Media.EXTERNAL_CONTENT_URI, v);
        v.clear();
        v.put("audio_id", echo);
        v.put("play_order", 0);
        // Adds Echo to Old at play order 0, after the first scan.
        r.insert(Playlists.Members.getContentUri("external", old), v);

        s.scanSongs(app, "external");
        // The rescan updates the existing lists in place.
        assertSame(songs, s.getSongs());
        assertSame(lists, s.playlists);
        // The list is sorted by title and includes Echo once; the non-music copy is absent.
        assertEquals("Alpha Song,Beta Song,Delta Song,Echo Song,Gamma Song", titles(songs));
        // A missing album reads as an empty string, not null.
        assertEquals("", s.getSongById(echo).getAlbum());
        assertEquals("Echo Song", titles(s.getSongsByPlaylist("Old")));
        assertTrue(s.getSongsByPlaylist("New").isEmpty());
        // Names are distinct and sorted, so Echo's missing album and artist appear as an empty
        // string, which sorts first.
        assertEquals("[, First Album, Second Album]", names(s::getAlbums));
        assertEquals("[, Ann Artist, Bob Band]", names(s::getArtists));
        assertEquals("[1999, 2001, 2005]", names(s::getYears));
        assertEquals("[Jazz, Pop, Rock]", names(s::getGenres));
        assertEquals("Alpha Song,Beta Song", titles(s.getSongsByAlbum("First Album")));
        assertEquals("Delta Song,Gamma Song", titles(s.getSongsByArtist("Bob Band")));
        assertEquals("Echo Song", titles(s.getSongsByYear("1999")));
        assertEquals("Echo Song", titles(s.getSongsByGenre("Pop")));
    }
}
