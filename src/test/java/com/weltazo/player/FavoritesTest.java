/*
 * Robolectric tests for the favourites screen. Each test saves a chosen set of library songs
 * through PrefUtils, launches FavoriteActivity and inspects its ListView. One test then follows a
 * tapped row into the player screen. setUp gives the music service the whole library, so a test
 * can see that list replaced by the favourites when a row is tapped.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.weltazo.player.externals.PrefUtils;
import com.weltazo.player.model.FavData;
import com.weltazo.player.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Before
    public void setUp() throws Exception {
        TestLibrary.loadScanned();
        // As the main screen leaves it.
        Music.musicService.setList(Music.songs.getSongs());
    }

    private static ListView open(Song... favorites) {
        // With no songs nothing is written, so the screen finds no saved list at all rather than
        // an empty one.
        if (favorites.length > 0) {
            FavData data = new FavData();
            data.getFavList().addAll(Arrays.asList(favorites));
            PrefUtils.setFavoriteList(data, RuntimeEnvironment.getApplication());
        }
        // setup() runs create, start and resume, so the list has been filled by the time the view
        // is looked up.
        return Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.lvFav);
    }

    @Test
    public void noneSaved() {
        // With nothing saved, the screen sets no adapter and shows a toast instead.
        assertNull(open().getAdapter());
        assertEquals("No favorites yet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsAndPlaysFavorites() {
        // The library is Alpha, Beta, Delta, Gamma, so index 3 then 2 saves Gamma then Delta. Row
        // 0 reading Gamma shows that the saved order is kept rather than library order.
        ListView list = open(Music.songs.getSongs().get(3), Music.songs.getSongs().get(2));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Gamma Song", ((Song) list.getAdapter().getItem(0)).getTitle());

        // Tapping row 1 (Delta) must pass position 1 within the favourites. The service list must
        // shrink from the 4 library songs to the 2 favourites.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent play = shadowOf((FavoriteActivity) list.getContext()).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("song", -1));
        assertEquals(2, Music.musicService.getSongs().size());
        // Building the player from that intent is what starts playback of position 1.
        Robolectric.buildActivity(ActivityPlayerScreen.class, play).setup();
        assertTrue(Music.musicService.isPlaying());
        assertEquals("Delta Song", Music.musicService.currentSong.getTitle());
    }

    /** A saved favourite no longer in the library must not give a null row. */}
