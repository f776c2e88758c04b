/*
 * Drives the song list screen and the four browse menus under Robolectric, on the library that
 * loadScanned scans and serves through a real MusicService. Screens pass data through the static
 * Music.musicList. A menu tap fills it with the chosen name's songs and starts ActivityListSongs,
 * which shows that list. A row tap there hands the list to the service and starts
 * ActivityPlayerScreen with the row's index.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SongListScreensTest {
    /**
     * The service loadScanned binds and also stores in Music.musicService; assertions read its
     * queue and current song.
     */
    private MusicService s;

    @Before
    public void setUp() throws Exception {
        s = TestLibrary.loadScanned();
    }

    /**
     * Calls the list's item click listener for position i with a freshly built row view and id 0,
     * so no laid-out child is needed.
     */
    private static void tapRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    }

    /**
     * Maps songs to their titles in order, so a queue can be compared with a plain list.
     */
    private static ArrayList<String> titles(ArrayList<com.weltazo.player.model.Song> songs) {
        ArrayList<String> t = new ArrayList<>();
        for (com.weltazo.player.model.Song song : songs)
            t.add(song.getTitle());
        return t;
    }

    @Test
    public void songListPlaysTappedSongAndQueuesLongPressed() {
        Music.musicList = Music.songs.getSongsByAlbum("Second Album"); // Delta, Gamma
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ActivityListSongs.class)
                .putExtra("title", "Second Album");
        ActivityListSongs a = Robolectric.buildActivity(ActivityListSongs.class, in).setup().get();
        assertEquals("Second Album", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = a.findViewById(R.id.activity_list_songs_list);

        // Row 1 is Gamma Song: the player intent carries index 1, and the service already holds
        // the whole album list as its queue.
        tapRow(list, 1);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityPlayerScreen.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("song", -1));
        assertEquals(Music.musicList, s.getSongs());
        // Playback starts only once the player screen is built from that intent.
        Robolectric.buildActivity(ActivityPlayerScreen.class, play).setup();
        assertEquals("Gamma Song", s.currentSong.getTitle());
        assertTrue(s.isPlaying());

        // A long press on row 0 returns true, appends Delta Song to the end of the queue and opens
        // no screen.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertEquals(Arrays.asList("Delta Song", "Gamma Song", "Delta Song"), titles(s.getSongs()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // the toolbar's up arrow goes back
        assertTrue((a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());

        // With no list set, the screen gets no adapter rather than failing.
        Music.musicList = null; // opened before any list was set: an empty screen
        assertNull(((ListView) Robolectric.buildActivity(ActivityListSongs.class).setup().get()
                .findViewById(R.id.activity_list_songs_list)).getAdapter());
    }

    @Test
    public void menusListSortedNamesAndOpenTheirSongs() {
        // Columns: screen class, toolbar title, the two names in sorted order, then the titles of
        // the second name's songs.
        Object[][] menus = {
                {ActivityMenuAlbum.class, "Albums", "First Album", "Second Album", "Delta Song", "Gamma Song"},
                {ActivityMenuArtist.class, "Artists", "Ann Artist", "Bob Band", "Delta Song", "Gamma Song"},
                {ActivityMenuYear.class, "Years", "2001", "2005", "Delta Song", "Gamma Song"},
                {ActivityMenuGenre.class, "Genres", "Jazz", "Rock", "Alpha Song", "Beta Song"}};
        for (Object[] m : menus) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) m[0]).setup().get();
            assertEquals(m[1], ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
            ListView list = a.findViewById(R.id.activity_menu_albums_list);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(m[2], list.getAdapter().getItem(0));
            assertEquals(m[3], list.getAdapter().getItem(1));
            tapRow(list, 1);
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(ActivityListSongs.class.getName(), open.getComponent().getClassName());
            assertEquals(m[3], open.getStringExtra("title"));
            // The tap left the second name's songs in Music.musicList for the new screen to show;
            // each pass of the loop overwrites it.
            assertEquals(Arrays.asList(m[4], m[5]), titles(Music.musicList));
        }
    }
}
