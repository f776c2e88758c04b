/*
 * Checks the four actions of a song row's popup in ActivityListSongs. The tests use items 0 to 3
 * as add to playlist, favorite toggle, set as ringtone and share. setUp scans the default library
 * into Music.songs, shows all of it and binds no service. tap opens a row's popup, records the
 * favorite item's label and fires the chosen item. It then drains the main looper so posted work,
 * such as the dialog, is done before the assertions.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.weltazo.player.externals.PrefUtils;
import com.weltazo.player.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

/** A song row's popup (rows: Alpha, Beta, Delta, Gamma). */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityListSongs screen;

    @Before
    public void setUp() throws Exception {
        TestLibrary.load(TestLibrary.DEFAULT_SONGS);
        Music.songs.scanSongs(app, "external");
        Music.musicList = Music.songs.getSongs();
        screen = Robolectric.buildActivity(ActivityListSongs.class).setup().get();
    }

    /** Taps a row's imgMore, then a popup item; returns item 1's title. */
    private String tap(int row, int item) {
        ListView list = screen.findViewById(R.id.activity_list_songs_list);
        // getChildAt only reaches rows the list has laid out as children.
        list.getChildAt(row).findViewById(R.id.imgMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Read before the click, since the label reflects the favorite state at the moment the
        // popup opened.
        String favTitle = popup.getMenu().getItem(1).getTitle().toString();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return favTitle;
    }

    @Test
    public void addToPlaylist() {
        // Two empty playlists, created Road then Gym; the dialog is expected to show Gym at index
        // 1.
        Music.songs.newPlaylist(app, "external", "Road", new ArrayList<>());
        Music.songs.newPlaylist(app, "external", "Gym", new ArrayList<>());
        // Row 1 is Beta Song; item 0 opens the playlist chooser dialog.
        tap(1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = dialog.findViewById(R.id.custom_list);
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("Gym", names.getAdapter().getItem(1));
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 0);
        assertFalse(dialog.isShowing());
        assertEquals("Beta Song", Music.songs.getSongsByPlaylist("Gym").get(0).getTitle());
        // A new SongList scanned from the provider also sees Beta, so the addition reached the
        // MediaStore and not only the in-memory list.
        SongList fresh = new SongList();
        fresh.scanSongs(app, "external");
        assertEquals("Beta Song", fresh.getSongsByPlaylist("Gym").get(0).getTitle());
    }

    @Test
    public void favoriteAndUnfavorite() {
        // Row 2 is Delta Song. The first tap offers Favorite this and stores the song; the second
        // offers UnFavorite this and removes it, leaving the saved list empty.
        assertEquals("Favorite this", tap(2, 1));
        assertEquals("Delta Song", PrefUtils.getFavoriteList(app).getFavList().get(0).getTitle());
        assertEquals("UnFavorite this", tap(2, 1));
        assertTrue(PrefUtils.getFavoriteList(app).getFavList().isEmpty());
    }

    @Test
    public void setAsRingtone() {
        // a quote in the file's name must not break the delete of the file's old row
        String path = "/sdcard/Music/it\"s.mp3";
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, "Zeta Song");
        row.put(MediaStore.Audio.Media.DATA, path);
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // Adds a fifth song whose path holds a double quote, then rescans and rebuilds the screen
        // so the popup acts on it at row 4.
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        Music.songs.scanSongs(app, "external");
        screen = Robolectric.buildActivity(ActivityListSongs.class).setup().get();
        tap(4, 2);
        Uri media = MediaStore.Audio.Media.getContentUriForPath(path);
        // The path goes in as a selection argument, so the quote needs no escaping here; exactly
        // one row for it must remain.
        Cursor c = app.getContentResolver().query(media, new String[]{"_id"},
                "_data = ?", new String[]{path}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The default ringtone must be that row's content URI, with its id appended to the path's
        // MediaStore URI.
        assertEquals(ContentUris.withAppendedId(media, c.getLong(0)),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        c.close();
    }

    @Test
    public void share() {
        // Row 0 is Alpha Song; item 3 sends a chooser around an ACTION_SEND whose stream is a file
        // URI built from the song's path.
        tap(0, 3);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///sdcard/Music/alpha.mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A one-song list whose last Song argument is null: share then starts no activity.
        Music.musicList = new ArrayList<>(Arrays.asList(new Song(9, "No File", "", "", "", "", null)));
        screen = Robolectric.buildActivity(ActivityListSongs.class).setup().get();
        tap(0, 3);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
