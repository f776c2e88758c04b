/*
 * Tests on MusicService rules that need no screen. They cover the local broadcast sent for each
 * playback change, the notification's playing and paused text, how setList copies its input, and
 * what happens with no list at all. The last test checks the time and progress conversions in
 * Utilities. setUp takes the service and the scanned four-song library from TestLibrary.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.weltazo.player.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
    private MusicService s;
    private ArrayList<Song> lib;

    @Before
    public void setUp() throws Exception {
        s = TestLibrary.loadScanned();
        lib = Music.songs.getSongs(); // Alpha, Beta, Delta, Gamma
    }

    @Test
    public void broadcastsEachChangeWithTheSongId() {
        final ArrayList<String> got = new ArrayList<>();
        // Records the x_japan extra and the tenacious_d id of each broadcast, in the order
        // received.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i.getStringExtra("x_japan") + ":" + i.getLongExtra("tenacious_d", -1));
            }
        }, new IntentFilter("com.weltazo.player.MUSIC_SERVICE"));
        s.setList(lib);
        s.playSong();
        s.pausePlayer(false);
        s.unpausePlayer(false);
        s.next(true);
        s.previous(true);
        // LocalBroadcastManager delivers through the main looper, so idle() runs the receivers
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        long id = lib.get(0).getId();
        // One broadcast per call, in call order. Play, pause, unpause and previous carry song 0's
        // id; next carries song 1's.
        assertEquals(Arrays.asList("beatles:" + id, "santana:" + id, "iron_maiden:" + id,
                "paul_gilbert:" + lib.get(1).getId(), "john_petrucci:" + id), got);
    }

    @Test
    public void notificationShowsPlayingThenPaused() {
        s.setList(lib);
        s.playSong();
        ShadowNotificationManager nm = shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE));
        // Pausing replaces the one notification rather than adding a second.
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Alpha Song", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Playing"));
        s.pausePlayer(false);
        assertEquals(1, nm.size());
        n = nm.getAllNotifications().get(0);
        assertEquals("Alpha Song", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Paused"));
    }

    @Test
    public void listIsCopiedAndEmptyListIsHarmless() {
        // No list has been set yet, so every call here must do nothing and leave no current song.
        s.setSong(0);
        s.loadSong(0);
        s.playSong();
        s.next(true);
        s.previous(true);
        assertNull(s.currentSong);

        ArrayList<Song> mine = new ArrayList<>(lib);
        Collections.reverse(mine);
        ArrayList<Song> before = new ArrayList<>(mine);
        // setList, add and sortBy work on the service's own copy, so the caller's reversed list
        // stays as it was.
        s.setList(mine);
        s.add(lib.get(0));
        s.sortBy("title");
        assertEquals(before, mine);
        // After add, Alpha appears twice; sorted by title the list reads Alpha, Alpha, Beta,
        // Delta, Gamma.
        assertEquals(Arrays.asList(lib.get(0), lib.get(0), lib.get(1), lib.get(2), lib.get(3)), s.getSongs());

        // Index 2 of the sorted list is Beta; loadSong selects it without starting playback.
        s.loadSong(2);
        assertEquals("Beta Song", s.currentSong.getTitle());
        assertFalse(s.isPlaying());
    }

    @Test
    public void timeAndProgressConversions() {
        Utilities u = new Utilities();
        // Times under an hour show as m:ss and longer ones as h:mm:ss; 3725000 ms is 1 h 2 min 5
        // s.
        assertEquals("0:00", u.milliSecondsToTimer(0));
        assertEquals("1:05", u.milliSecondsToTimer(65000));
        assertEquals("1:02:05", u.milliSecondsToTimer(3725000));
        // 50000 of 200000 ms is 25 percent, and a zero duration gives 0 instead of failing. 25
        // percent of 200000 ms maps back to 50000.
        assertEquals(25, u.getProgressPercentage(50000, 200000));
        assertEquals(0, u.getProgressPercentage(50000, 0));
        assertEquals(50000, u.progressToTimer(25, 200000));
    }
}
