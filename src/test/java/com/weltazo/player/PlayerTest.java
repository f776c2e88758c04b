/*
 * Robolectric tests for ActivityPlayerScreen driving the shared MusicService. They cover play and
 * pause, skipping with wrap-around, the seek bar, the repeat and shuffle toggles and their icons,
 * advancing when a song completes, and the behaviour when the screen is paused or destroyed. setUp
 * hands the service the scanned library of four songs in title order. open(n) launches the screen
 * with n as the "song" extra, which starts that song. Progress ticks and completion callbacks run
 * only when a test advances the main looper.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltazo.player.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Service returned by loadScanned; tests check playback state here rather than through the
     * views.
     */
    private MusicService s;

    @Before
    public void setUp() throws Exception {
        s = TestLibrary.loadScanned();
        s.setList(Music.songs.getSongs()); // Alpha, Beta, Delta, Gamma
    }

    private ActivityController<ActivityPlayerScreen> open(int song) {
        // setup() runs the lifecycle through resume, so playback has already started when this
        // returns.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayerScreen.class).putExtra("song", song);
        return Robolectric.buildActivity(ActivityPlayerScreen.class, i).setup();
    }

    private static void tap(ActivityPlayerScreen a, int id) {
        a.findViewById(id).performClick();
    }

    private static int icon(ActivityPlayerScreen a, int id) {
        // Reads the resource id the drawable was created from, so icons can be compared as
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(ActivityPlayerScreen a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Plays the song's last second, so the player's OnCompletionListener fires. */
    private static void playToEnd(MusicService s) {
        // Seeks to 1 s before the end, then lets 1.5 s of looper time pass, so the end is reached
        // with 500 ms to spare.
        s.seekTo(s.getDuration() - 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void playPauseAndSkipWithWrapAround() {
        ActivityPlayerScreen a = open(0).get();
        assertEquals("Alpha Song", text(a, R.id.tvSongName));
        assertEquals("Ann Artist", text(a, R.id.tvSongSubName));
        assertTrue(s.isPlaying());
        tap(a, R.id.ivPause);
        assertFalse(s.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivPlay).getVisibility());
        tap(a, R.id.ivPlay);
        assertTrue(s.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivPause).getVisibility());
        tap(a, R.id.ivNext);
        assertEquals("Beta Song", text(a, R.id.tvSongName));
        tap(a, R.id.ivPrev);
        assertEquals("Alpha Song", text(a, R.id.tvSongName));
        // Previous from song 0 wraps to the last song, Gamma; Next from Gamma wraps back to Alpha.
        tap(a, R.id.ivPrev);
        assertEquals("Gamma Song", text(a, R.id.tvSongName));
        assertTrue(s.isPlaying());
        tap(a, R.id.ivNext);
        assertEquals("Alpha Song", text(a, R.id.tvSongName));
    }

    @Test
    public void seekBarFollowsAndSeeks() {
        ActivityPlayerScreen a = open(0).get();
        // 10 s, plus one 100 ms tick: under Robolectric each tick's redraw costs ~15 ms of clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10200));
        assertEquals("0:10", text(a, R.id.tvSongStart));
        // The song lasts 200000 ms, shown as 3:20.
        assertEquals("3:20", text(a, R.id.tvSongEnd));
        SeekBar bar = a.findViewById(R.id.sbSong);
        // 25 percent of 200000 ms is 50000 ms. The seek is applied only when tracking stops, as
        // when a finger is lifted.
        bar.setProgress(25);
        a.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50000, s.getPosition());
    }

    @Test
    public void repeatShuffleArtCloseAndEqualizer() {
        ActivityPlayerScreen a = open(0).get();
        // Repeat and shuffle exclude each other: turning one on turns the other off and resets its
        // icon.
        tap(a, R.id.ivRepeat);
        assertTrue(s.isRepeat());
        assertEquals(R.drawable.player_repeat_black, icon(a, R.id.ivRepeat));
        tap(a, R.id.ivShuffle);
        assertTrue(s.isShuffle());
        assertFalse(s.isRepeat());
        assertEquals(R.drawable.player_suffle_black, icon(a, R.id.ivShuffle));
        assertEquals(R.drawable.player_repeat, icon(a, R.id.ivRepeat));
        // Turning repeat on while shuffle is on clears shuffle.
        tap(a, R.id.ivRepeat);
        assertFalse(s.isShuffle());
        assertEquals(R.drawable.player_suffle, icon(a, R.id.ivShuffle));
        assertEquals(R.drawable.player_default, icon(a, R.id.ivImageThumb));
        // A song without embedded art replaces the previous picture with the default.
        ((ImageView) a.findViewById(R.id.ivImageThumb)).setImageResource(R.drawable.play);
        tap(a, R.id.ivNext);
        assertEquals(R.drawable.player_default, icon(a, R.id.ivImageThumb));

        // The menu's equalizer item opens EqualizerActivity.
        shadowOf(a).clickMenuItem(R.id.action_equalizer);
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.ivClose);
        assertTrue(a.isFinishing());
    }

    @Test
    public void completionPlaysNextOrRepeats() {
        ActivityPlayerScreen a = open(0).get();
        // Without repeat, completion moves on to the next song and keeps playing.
        playToEnd(s);
        assertEquals("Beta Song", s.currentSong.getTitle());
        assertTrue(s.isPlaying());
        assertEquals("Beta Song", text(a, R.id.tvSongName));
        tap(a, R.id.ivRepeat);
        // With repeat on, completion restarts the same song; a position under 5 s shows that it
        // started over.
        playToEnd(s);
        assertEquals("Beta Song", s.currentSong.getTitle());
        assertTrue(s.isPlaying());
        assertTrue(s.getPosition() < 5000);
    }

    @Test
    public void shuffleStaysInTheServiceList() {
        // Shuffle must pick only from the service's list, here the two First Album songs. Sixteen
        // completions give a stray pick many chances to show up.
        List<Song> album = Music.songs.getSongsByAlbum("First Album"); // 2 of the 4 songs
        s.setList(Music.songs.getSongsByAlbum("First Album"));
        ActivityPlayerScreen a = open(0).get();
        tap(a, R.id.ivShuffle);
        for (int i = 0; i < 16; i++) {
            playToEnd(s);
            assertTrue(s.isPlaying());
            assertTrue(album.contains(s.currentSong));
        }
    }

    @Test
    public void screenOpenedWithRepeatOnKeepsIt() {
        // Repeat turned on in the service before the screen exists must show as on, and opening
        // the screen must not clear it.
        s.toggleRepeat();
        ActivityPlayerScreen a = open(0).get();
        assertEquals(R.drawable.player_repeat_black, icon(a, R.id.ivRepeat));
        assertTrue(s.isRepeat());
    }

    @Test
    public void opensWithNothingLoadedAndStopsTickingWhenDestroyed() {
        // no extras and no song, as the mini-player opens it on an empty library
        ActivityPlayerScreen empty = Robolectric.buildActivity(ActivityPlayerScreen.class).setup().get();
        // With nothing loaded, the art falls back to the default picture instead of failing.
        assertEquals(R.drawable.player_default, icon(empty, R.id.ivImageThumb));
        ActivityController<ActivityPlayerScreen> c = open(0);
        c.pause().stop().destroy();
        String shown = text(c.get(), R.id.tvSongStart);
        // Five seconds of looper time after destroy must leave the elapsed-time label unchanged,
        // so the progress ticks stop with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, text(c.get(), R.id.tvSongStart));
    }

    @Test
    public void controllerSkipsAfterPauseAndResume() {
        ActivityController<ActivityPlayerScreen> c = open(0);
        // After a pause and resume cycle, skips made through the screen must still reach the
        // service and refresh the action bar subtitle.
        c.pause().resume();
        ActivityPlayerScreen a = c.get();
        TextView subtitle = a.getActionBar().getCustomView().findViewById(R.id.action_bar_subtitle);
        a.playNext();
        assertEquals("Beta Song", s.currentSong.getTitle());
        assertEquals("Beta Song", subtitle.getText().toString());
        a.playPrevious();
        assertEquals("Alpha Song", s.currentSong.getTitle());
        assertEquals("Alpha Song", subtitle.getText().toString());
    }
}
