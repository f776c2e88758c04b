/*
 * Robolectric tests for the main screen and the screens reached from it: toolbar and tabs, the
 * media tab's counters and ad cadence, the mini player, the navigation drawer, rescan, the
 * equalizer, search, the double back press and preference round trips. setUp loads the default
 * library and binds a MusicService. start() launches ActivityMenuMain and drains the main looper
 * until song 0 is loaded. Launched screens are checked through the shadow's queue of started
 * intents, and some are then built from that intent to test the next step. Posted and delayed work
 * runs only when idle() advances the main looper's clock.
 */
package com.weltazo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.media.audiofx.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.weltazo.player.externals.PrefUtils;
import com.weltazo.player.fragments.MediaNewFragment;
import com.weltazo.player.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Bound in setUp; tests drive playback and read its state through it directly.
     */
    private MusicService service;
    /**
     * Set by start(); started() and drawerTap() read it.
     */
    private ActivityMenuMain main;

    @Before
    public void setUp() throws Exception {
        TestLibrary.load(TestLibrary.DEFAULT_SONGS);
        service = TestLibrary.bindService();
    }

    /** Launches the main screen as the app does; its Timer loads song 0 after 1 s. */
    private void start() throws Exception {
        main = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        // Runs whatever the launch posted with no delay.
        idle(0);
        // A java.util.Timer runs on its own thread, not on the looper, so only a real sleep lets
        // it fire. The check skips the wait when a song is already loaded.
        if (service.currentSong == null)
            Thread.sleep(1500);
        // Then advances the looper 1 s, so work the Timer posted back to the main thread runs,
        // together with anything else delayed by up to a second.
        idle(1000);
    }

    /**
     * Advances the paused main looper by ms and runs every task due by then; 0 runs only what is
     * already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent and fails unless it targets the given class. If nothing was
     * started, the intent is null and the call throws.
     */
    private Intent started(Class<?> screen) {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the drawer with the toggle's button on the toolbar and taps item i of its list. */
    private void drawerTap(int i) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // The drawer toggle's navigation icon is an ImageButton child of the toolbar; every such
        // child is clicked.
        for (int c = 0; c < toolbar.getChildCount(); c++)
            if (toolbar.getChildAt(c) instanceof ImageButton)
                toolbar.getChildAt(c).performClick();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((ListView) ((ViewGroup) main.findViewById(R.id.main_drawer)).getChildAt(0)).performItemClick(null, i, 0);
        // The drawer's ListView is the first child of main_drawer and is clicked by position with
        // no row view. Tapping an item must close the drawer again.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void startShowsToolbarTabsAndSongZeroTest() throws Exception {
        start();
        // The action bar's custom view must sit directly inside the toolbar layout.
        assertSame(main.findViewById(R.id.toolbar), main.getActionBar().getCustomView().getParent());
        ViewGroup tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getChildCount());
        // Tab labels carry two spaces of padding on each side.
        assertEquals("  Músicas - Media  ", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("  Playlist  ", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Alpha Song", text(main, R.id.tvSongName));
        assertEquals("Ann Artist", text(main, R.id.tvSongSubName));
    }

    @Test
    public void mediaTabCountsTilesAndEveryThirdOpeningAsksForAdTest() throws Exception {
        // the ad stand-in records nothing: the fragment's interstitial field shows the request
        Field ad = MediaNewFragment.class.getDeclaredField("mInterstitialAd");
        // The field is private, so it is opened by reflection and read on each launch.
        ad.setAccessible(true);
        // Stored ad count expected after openings 1, 2 and 3. It goes 1, 2 and back to 0 on the
        // third opening, the one that creates the interstitial.
        int[] stored = {1, 2, 0};
        for (int n = 0; n < 3; n++) {
            start();
            assertEquals(stored[n], PrefUtils.getAdvertiseCount(main).advertiseCount);
            // ViewPager fragments are tagged android:switcher:<pager id>:<position>; position 0 is
            // the media tab.
            Object tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            // Only the third opening (n == 2) must leave the interstitial field set.
            assertEquals(n == 2, ad.get(tab) != null);
        }
        // Expected values for the default library: 4 songs, and 2 each of artists, albums, years
        // and genres.
        String[] counts = {"4", "2", "2", "2", "2"};
        int[] values = {R.id.tvSongsVal, R.id.tvArtistsVal, R.id.tvAlbumsVal, R.id.tvYearsVal, R.id.tvGenreVal};
        int[] tiles = {R.id.rlSongs, R.id.rlArtist, R.id.rlAlbums, R.id.rlYears, R.id.rlGenre};
        Class<?>[] screens = {ActivityListSongs.class, ActivityMenuArtist.class, ActivityMenuAlbum.class,
                ActivityMenuYear.class, ActivityMenuGenre.class};
        // Each tile must show its count and open its own list screen; started() consumes the
        // intent before the next tap.
        for (int i = 0; i < 5; i++) {
            assertEquals(counts[i], text(main, values[i]));
            main.findViewById(tiles[i]).performClick();
            started(screens[i]);
        }
        // After the taps, Music.musicList equals the whole library of 4 songs.
        assertEquals(Music.songs.getSongs(), Music.musicList);
        assertEquals(4, Music.musicList.size());
    }

    @Test
    public void miniPlayerPlaysPausesOpensPlayerAndFollowsServiceTest() throws Exception {
        start();
        View thumb = main.findViewById(R.id.ivPlayThumb);
        thumb.performClick(); // right after start: song 0 is loaded, the tap must play it
        assertTrue(service.isPlaying());
        thumb.performClick();
        assertTrue(service.isPaused());
        assertFalse(service.isPlaying());

        // Skip and play through the service directly; idle(0) delivers the update, and the mini
        // player must then show Beta Song.
        service.next(true);
        service.playSong();
        idle(0);
        assertEquals("Beta Song", text(main, R.id.tvSongName));

        service.loadSong(0); // song 0 loaded, nothing playing, as after start
        // Tapping the mini player body with a song loaded but idle must both start that song and
        // open the player screen.
        main.findViewById(R.id.rlNowPlayingFloat).performClick();
        assertTrue(service.isPlaying());
        assertEquals("Alpha Song", service.currentSong.getTitle());
        started(ActivityPlayerScreen.class);
    }

    @Test
    public void drawerItemsOpenScreensRateFallsBackAndRescanRestartsTest() throws Exception {
        start();
        // Drawer items 1 to 3 map to these screens in order; item 0 rescans and item 4 rates.
        Class<?>[] screens = {EqualizerActivity.class, FavoriteActivity.class, AboutUsActivity.class};
        for (int i = 1; i <= 3; i++) {
            drawerTap(i);
            // Launches are delayed: nothing is started right after the tap, only once 300 ms of
            // looper time has passed.
            assertNull(shadowOf(main).getNextStartedActivity());
            idle(300);
            started(screens[i - 1]);
        }
        // By default Robolectric records any started intent, so the first rate tap records the
        // market: link as is.
        drawerTap(4);
        idle(300);
        assertEquals("market://details?id=com.weltazo.player", shadowOf(main).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.weltazo.player";
        // Now only the web link resolves. Because checkActivities(true) makes starting an
        // unresolvable intent throw, the market attempt fails and the web URL is started instead.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerTap(4);
        idle(300);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(web, rate.getDataString());

        // Adds a fifth song to the media store, so the rescan from drawer item 0 has something new
        // to find.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, "Epsilon Song");
        v.put(MediaStore.Audio.Media.ARTIST, "Eve");
        v.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/epsilon.mp3");
        v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        drawerTap(0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The rescan ends off the main looper, so the loop alternates real 20 ms sleeps with
        // idle(0) until the screen finishes. At most 250 rounds bounds the wait at about 5 s.
        for (int t = 0; t < 250 && !main.isFinishing(); t++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(main.isFinishing());
        assertFalse(progress.isShowing());
        started(ActivityMenuMain.class);
        // The library is ordered by title, so Epsilon lands at index 3, between Delta and Gamma.
        assertEquals("Epsilon Song", Music.songs.getSongs().get(3).getTitle());
    }

    @Test
    public void equalizerSlidersSetBandsAndAboutShowsVersionTest() throws Exception {
        start();
        drawerTap(1);
        idle(300);
        Activity eqScreen = Robolectric.buildActivity(EqualizerActivity.class, started(EqualizerActivity.class)).setup().get();
        Field f = EqualizerActivity.class.getDeclaredField("equalizer");
        f.setAccessible(true);
        Equalizer eq = (Equalizer) f.get(eqScreen);
        // The equalizer must be attached to the player's audio session; the shadow keeps the
        // session passed to native_setup.
        assertEquals(service.player.getAudioSessionId(), ((AudioEffectStandIn.FxShadow) Shadow.extract(eq)).session);
        ViewGroup bands = eqScreen.findViewById(R.id.llBands);
        List<SeekBar> sliders = new ArrayList<>();
        Set<String> labels = new HashSet<>();
        // llBands holds a label followed by a slider for each band, so children are read in pairs.
        for (int c = 0; c < bands.getChildCount(); c += 2) {
            labels.add(((TextView) bands.getChildAt(c)).getText().toString());
            sliders.add((SeekBar) bands.getChildAt(c + 1));
        }
        assertEquals(eq.getNumberOfBands(), sliders.size());
        // Collecting labels in a set catches duplicates: each band needs a distinct label.
        assertEquals(sliders.size(), labels.size());
        SeekBar last = sliders.get(sliders.size() - 1);
        // Dragging the last slider to its maximum must set that band to the top of the level
        // range, 1500 mB with the shadow's range of -1500 to 1500.
        last.setProgress(last.getMax());
        assertEquals(eq.getBandLevelRange()[1], eq.getBandLevel((short) (sliders.size() - 1)));

        drawerTap(3);
        idle(300);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, started(AboutUsActivity.class)).setup().get();
        assertEquals("weltazo player", text(about, R.id.tvAppName));
        // Only the presence of 1.0 in the version text is checked.
        assertTrue(text(about, R.id.tvVersion).contains("1.0"));
    }

    @Test
    public void searchListsMatchesAndPlaysTappedSongTest() throws Exception {
        start();
        main.findViewById(R.id.ivSearch).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        ListView list = search.findViewById(R.id.lvSearch);
        field.setText("beta");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta Song", ((Song) list.getAdapter().getItem(0)).getTitle());
        field.setText("  ");
        assertEquals(0, list.getAdapter().getCount());

        field.setText("beta");
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(search).getNextStartedActivity();
        Robolectric.buildActivity(ActivityPlayerScreen.class, play).setup();
        assertEquals("Beta Song", service.currentSong.getTitle());
        assertTrue(service.isPlaying());
    }

    @Test
    public void mainScreenLeftWithinItsFirstSecondLetsGoTest() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityMenuMain> c =
                Robolectric.buildActivity(ActivityMenuMain.class).setup();
        idle(0);
        // The screen is torn down right after launch, before its 1 s timers fire.
        c.pause().stop().destroy();
        idle(1000); // the media tab's ad timer fires after its fragment is gone
        // When the media tab is gone before its timer fires, no advertise count is stored.
        assertNull(PrefUtils.getAdvertiseCount(c.get()));
        // Playback started after the teardown must not update the destroyed screen, so its song
        // name stays empty.
        service.setList(Music.songs.getSongs());
        service.playSong();
        idle(0);
        assertEquals("", text(c.get(), R.id.tvSongName));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsTest() throws Exception {
        start();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2.1 s takes the next press past the 2 s window, so it counts as a first press again.
        idle(2100);
        main.onBackPressed(); // the 2 s window is over: asks again
        assertFalse(main.isFinishing());
        // A press straight after the previous one falls inside the window and finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nowPlayingItemOnceAndPrefsRoundTripTest() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // With fresh preferences all three getters return null, not empty objects.
        assertNull(PrefUtils.getFavoriteList(c));
        assertNull(PrefUtils.getPlayList(c));
        assertNull(PrefUtils.getAdvertiseCount(c));

        // Called twice, the Now Playing item must still appear only once.
        ActivityMenuMain.addNowPlayingItem(c);
        ActivityMenuMain.addNowPlayingItem(c);
        assertEquals(Arrays.asList("Now Playing"), ActivityMenuMain.items);

        // The favourite comes from a real scan, so it carries an id and a file path to compare
        // after the round trip.
        Music.songs.scanSongs(c, "external");
        Song beta = Music.songs.getSongs().get(1);
        FavData fav = new FavData();
        fav.getFavList().add(beta);
        PrefUtils.setFavoriteList(fav, c);
        // The read-back song is compared field by field, since deserialisation yields a separate
        // object.
        Song read = PrefUtils.getFavoriteList(c).getFavList().get(0);
        assertEquals(beta.getId(), read.getId());
        assertEquals(beta.getFilePath(), read.getFilePath());
        assertEquals("Beta Song", read.getTitle());

        // The playlist and the advertise count must also survive a write and a read.
        PrefUtils.setPlayList(new PlayListData(new ArrayList<>(Arrays.asList(new PlayListcontent()))), c);
        assertEquals(1, PrefUtils.getPlayList(c).getPlayListcontentArrayList().size());
        PrefUtils.setAdvertiseCount(new AdvertiseDisplayCount(2), c);
        assertEquals(2, PrefUtils.getAdvertiseCount(c).advertiseCount);
    }
}
