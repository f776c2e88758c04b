/*
 * Runs the player's main screen: a navigation drawer, a two-tab pager of media and playlist
 * fragments, a banner ad and a mini-player bar that mirrors the shared Music.musicService.
 * onCreate wires the drawer, registers a local receiver for service state broadcasts and sets the
 * click handlers. onResume rebuilds the pager and refreshes the mini-player from the service's
 * current song. onStart starts the service when it has no current song and, one second later on a
 * Timer thread, loads song 0 and posts its title, artist and cover to the views on the UI thread.
 * Drawer items either rescan and restart this activity or open other screens after a 300 ms delay.
 */
package com.weltazo.player;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltazo.player.fragments.MediaNewFragment;
import com.weltazo.player.fragments.PlaylistFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMenuMain extends ActivityMaster implements AdapterView.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Milliseconds a first back press stays armed; a second press inside this window leaves the
     * screen (see onBackPressed).
     */
    private static final int BACK_PRESSED_DELAY = 2000;
    static final int USER_CHANGED_THEME = 1;
    /**
     * Static, so it is shared by every instance of this activity and by addNowPlayingItem, and its
     * entries survive the activity being recreated.
     */
    public static final ArrayList<String> items = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView ivSearch;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Static adapter that addNowPlayingItem notifies; it starts as null, and that method catches
     * and logs the exception if nothing has assigned it by then.
     */
    public static ArrayAdapter<String> adapter = null;
    ListView listView;
    int count;
    private NavigationView mDrawer;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set only by onStart when it has to start the service and schedule the song-0 load; onStop
     * cancels it, and it stays null if onStart never needed it.
     */
    private Timer timer;
    /**
     * Id of the drawer item last selected; setNavigationDrawer restores it from saved state under
     * "SELECTED_ID" and onSaveInstanceState writes it back under the same key.
     */
    private int mSelectedId;
    /**
     * True from a first back press until backPressedTimeoutAction runs BACK_PRESSED_DELAY
     * milliseconds later.
     */
    private boolean backPressedOnce = false;
    private Handler backPressedHandler = new Handler();
    /**
     * Posted on backPressedHandler by onBackPressed to disarm the double-press exit; onDestroy
     * removes any pending post of it.
     */
    private final Runnable backPressedTimeoutAction = new Runnable() {
        @Override
        public void run() {
            backPressedOnce = false;
        }
    };

    /**
     * Created and loaded by setupInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Looked up inside onCreate's one-second countdown, so it is null until that countdown
     * finishes; setupBannerAd must not run before then.
     */
    private AdView mAdView;
    /**
     * Starts loading the interstitial and shows it from onAdLoaded, so it appears as soon as
     * loading completes rather than at a chosen moment.
     */
    private void setupInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));
        AdRequest adRequestFull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFull);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }
    /**
     * Depends on mAdView having been found first; onCreate's countdown assigns it just before
     * calling this.
     */
    private void setupBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * True only when the system reports an active network that is connected or connecting; a null
     * active network gives false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Settings are loaded before super.onCreate, ahead of anything the base class sets up.
        Music.settings.load(this);

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it looks up views and uses the inherited toolbar.
        setNavigationDrawer(savedInstanceState);

        //init ad
        new CountDownTimer(1000, 1000) {
            // Ticks are ignored: a single one-second countdown is used only to run onFinish after
            // a delay, on the main thread that created it.
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                // The banner loads only when a network is available; otherwise the view is set
                // INVISIBLE, which hides it but keeps its space in the layout.
                mAdView = findViewById(R.id.ad_view);
                if(isInternetAvailable()) {
                    setupBannerAd();
                } else {
                    mAdView.setVisibility(View.INVISIBLE);
                }
            }
        }.start();

        // The only action registered is "com.weltazo.player.MUSIC_SERVICE", and it goes to
        // localBroadcastReceiver through the application context's LocalBroadcastManager.
        IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(MusicService.BROADCAST_ACTION);
        // Registered on the application context's LocalBroadcastManager; onDestroy unregisters it
        // from that same instance.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(localBroadcastReceiver, theFilter);

        // items is static and outlives a recreated activity, so the entry is added only if missing.
        if (Music.mainMenuHasNowPlayingItem && !items.contains(getString(R.string.menu_main_now_playing))) {
            items.add(getString(R.string.menu_main_now_playing));
        }
        Music.initialize(this);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);

        // Status bar colouring needs API 21; system bar backgrounds must be drawn and translucency
        // cleared for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Tapping the floating now-playing bar opens the player screen; when the service is
        // neither playing nor paused it first calls playSong.
        findViewById(R.id.rlNowPlayingFloat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Music.musicService.isPlaying() || Music.musicService.isPaused()) {
                    startActivity(new Intent (ActivityMenuMain.this, ActivityPlayerScreen.class));
                } else {
                    Music.musicService.playSong();
                    startActivity(new Intent (ActivityMenuMain.this, ActivityPlayerScreen.class));
                }
            }
        });

        ivSearch = findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityMenuMain.this, SearchActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new adapter holding two new fragment objects is built on every resume; tab order
        // follows the order of addFragment calls, so index 0 is media and index 1 is playlist.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new MediaNewFragment(), "  Músicas - Media  ");
        viewPagerAdapter.addFragment(new PlaylistFragment(), "  Playlist  ");
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.invalidate();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager links tab taps and page swipes and takes the tab labels from
        // getPageTitle.
        tabLayout.setTabsFromPagerAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));

        // The mini-player labels are set only when a service and a current song exist. Otherwise
        // the views keep whatever they last showed. The play/pause listener is set in any case,
        // since on the first start song 0 is loaded only a second later.
        if (Music.musicService != null && Music.musicService.currentSong != null) {
            ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
            ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
            // A service that is neither playing nor paused leaves the icon as it was.
            if (Music.musicService.isPlaying()) {
                ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
            } else if (Music.musicService.isPaused()) {
                ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
            }
        }
        ((ImageView)findViewById(R.id.ivPlayThumb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a playing service is paused, a paused one resumes, and a stopped one
                // first gets playSong and then unpausePlayer. The icon is then set to the action
                // the next tap will perform.
                if (Music.musicService.isPlaying()) { //pause
                    Music.musicService.pausePlayer(false);
                    ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
                } else { // play
                    if (Music.musicService.isPaused()) {
                        Music.musicService.unpausePlayer(false);
                    } else {
                        Music.musicService.playSong();
                        Music.musicService.unpausePlayer(false);
                    }

                    ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                }

            }
        });

        // Cover art: any exception, including one from a missing service or current song, is
        // caught and logged so resume carries on; a song with no embedded picture keeps the
        // previous image.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(Music.musicService.currentSong.getFilePath());
            byte[] data = mmr.getEmbeddedPicture();
            mmr.release();
            if(data != null) {
                // If the bytes cannot be decoded, decodeByteArray returns null and
                // setImageBitmap(null) clears the image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                ((ImageView)findViewById(R.id.ivImageThumbMain)).setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These four overrides give ActivityMaster this screen's layout, an empty toolbar title, no
     * back arrow and the primary colour.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main_menu;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected boolean isToolbarWithBack() {
        return false;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.colorPrimary;
    }

    /**
     * Starts a background ScanSongs only when forced or when the song list is not yet initialized;
     * otherwise it does nothing.
     */
    void scanSongs(boolean forceScan) {
        if (forceScan || !Music.songs.isInitialized()) {
            new ScanSongs().execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

    }

    private void setNavigationDrawer(Bundle savedInstanceState) {
        //Initializing NavigationView
        mDrawer = findViewById(R.id.main_drawer);

        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        mDrawer.setNavigationItemSelectedListener(this);

        //Initializing Drawer Layout and ActionBarToggle
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is tied to the toolbar inherited from ActivityMaster; the two strings are the
        // open and close descriptions for accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        //Setting the actionbarToggle to drawer layout
        mDrawerLayout.setDrawerListener(drawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        drawerToggle.syncState();

        // load saved navigation state if present
        mSelectedId = savedInstanceState == null ? R.id.navigation_item_1 : savedInstanceState.getInt("SELECTED_ID");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    // The item selection listener for the navigation drawer menu
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        try {
            // The item is unchecked so no drawer entry stays highlighted. Any exception from
            // itemSelection is logged, and true is still returned so the event counts as handled.
            menuItem.setChecked(false);
            mSelectedId = menuItem.getItemId();
            itemSelection(mSelectedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //Handling Navigation Item Click
    private void itemSelection(int mSelectedId) {
        // Every branch closes the drawer first. Item 1 starts a rescan at once behind a progress
        // dialog; items 2 to 5 post their activity start 300 ms later, after the close has begun.
        // Any other id does nothing.
        switch (mSelectedId) {
            case R.id.navigation_item_1:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                new ScanSongsAsync().execute();
                break;
            case R.id.navigation_item_2:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActivityMenuMain.this, EqualizerActivity.class));
                    }
                }, 300);
                break;
            case R.id.navigation_item_3:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActivityMenuMain.this, FavoriteActivity.class));
                    }
                }, 300);
                break;
            case R.id.navigation_item_4:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActivityMenuMain.this, AboutUsActivity.class));
                    }
                }, 300);
                break;
            case R.id.navigation_item_5:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens this app's store listing through the store URI scheme; if no
                        // activity handles it, the ActivityNotFoundException leads to the web
                        // listing for the same package id.
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }, 300);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The value is saved under the key that setNavigationDrawer reads back.
        super.onSaveInstanceState(outState, outPersistentState);
        //Save selected item so we will know which one is selected when app is reopened
        outState.putInt("SELECTED_ID", mSelectedId);
    }

    /**
     * Mirrors MusicService state broadcasts on the mini-player: each known state updates title,
     * artist and the play/pause icon from Music.musicService.
     */
    BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.w("MusicPlayerElapse", "onReceive in Main screen");
                // The state comes from a string extra; when it is null, no view is touched and the
                // second log line is skipped.
                String state = intent.getStringExtra("x_japan");
                intent.getLongExtra("tenacious_d", 0);

                if (state!= null) {

                    // Paused, playing and unpaused each set title and artist and then the icon:
                    // play for the paused state, pause for the two playing ones.
                    if (state.equals(MusicService.STATE_PAUSED)) {
                        ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                        ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
                        if (Music.musicService != null && Music.musicService.currentSong != null) {
                            ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
                        }
                    } else if (state.equals(MusicService.STATE_PLAYING)) {
                        ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                        ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
                        if (Music.musicService != null && Music.musicService.currentSong != null) {
                            ((ImageView) findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                        }
                    } else if (state.equals(MusicService.STATE_UNPAUSED)) {
                        ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                        ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
                        if (Music.musicService != null && Music.musicService.currentSong != null) {
                            ((ImageView) findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                        }
                    } else if (state.equals("dlsadasd")) {
                    } else if (state.equals(MusicService.STATE_SKIP_NEXT)) {
                        // The two skip cases touch the views only when both the service
                        // and its current song exist.
                        if (Music.musicService != null && Music.musicService.currentSong != null) {
                            ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                            ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
                            if (Music.musicService.isPlaying()) {
                                ((ImageView) findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
                            } else if (Music.musicService.isPaused()) {
                                ((ImageView) findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                            }
                        }
                    } else if (state.equals(MusicService.STATE_SKIP_PREVIOUS)) {
                        if (Music.musicService != null && Music.musicService.currentSong != null) {
                            ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                            ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
                            if (Music.musicService.isPlaying()) {
                                ((ImageView) findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
                            } else if (Music.musicService.isPaused()) {
                                ((ImageView) findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                            }
                        }
                    }

                    Log.w("MusicPlayerElapse", "local broadcast received in Main screen");
                }

            } catch (Exception e) {
                // Any exception from a view lookup or a service call is logged, and the rest of
                // that broadcast is dropped.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // A Timer that has not loaded song 0 yet is cancelled; onStart schedules a new one.
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same application-context manager used in onCreate, then removes any
        // pending back-press reset.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(localBroadcastReceiver);

        if (backPressedHandler != null) {
            backPressedHandler.removeCallbacks(backPressedTimeoutAction);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within BACK_PRESSED_DELAY passes to the inherited back handling. A first
        // press arms the flag, shows a hint toast and schedules the disarm.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.menu_main_back_to_exit), Toast.LENGTH_SHORT).show();
            backPressedHandler.postDelayed(backPressedTimeoutAction, BACK_PRESSED_DELAY);
        }
    }

    /**
     * Toggles the left drawer; it does nothing while mDrawerLayout is still null.
     */
    public void openCloseDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both branches do the same work: when the service has no current song, or reading it
        // throws (for example when no service exists yet), the service is started and a Timer
        // schedules the song-0 load one second later.
        try {
            if (Music.musicService.currentSong == null) {
                Music.startMusicService(this);
                Log.e("musicService", "" + Music.musicService);
                timer = new Timer();
                // Runs on the Timer's own thread: it hands the service the scanned list, selects
                // and loads index 0, and only then posts the view updates to the UI thread, since
                // views may be touched only there.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Music.musicService.setList(Music.songs.getSongs());
                        Music.musicService.setSong(0);     //choose song
                        Music.musicService.loadSong(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A current song that is still null after loading leaves the
                                // mini-player unchanged.
                                if (Music.musicService.currentSong != null) {
                                    ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                                    ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());

                                    try {
                                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                        mmr.setDataSource(Music.musicService.currentSong.getFilePath());
                                        byte[] data = mmr.getEmbeddedPicture();
                                        mmr.release();
                                        if(data != null) {
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                            ((ImageView)findViewById(R.id.ivImageThumbMain)).setImageBitmap(bitmap);
                                        }
                                    } catch (Exception se) {
                                        se.printStackTrace();
                                    }

                                    // Icon follows the service: pause while playing, play while
                                    // paused; any other state leaves it unchanged.
                                    if (Music.musicService.isPlaying()) {
                                        ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                                    } else if (Music.musicService.isPaused()) {
                                        ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }
        } catch (Exception e1) {
            // Reached when the currentSong check itself throws; it repeats the try branch's start
            // and delayed load.
            e1.printStackTrace();
            Music.startMusicService(this);
            Log.e("musicService", "" + Music.musicService);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Music.musicService.setList(Music.songs.getSongs());
                    Music.musicService.setSong(0);     //choose song
                    Music.musicService.loadSong(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Music.musicService.currentSong != null) {
                                ((TextView)findViewById(R.id.tvSongName)).setText("" + Music.musicService.currentSong.getTitle());
                                ((TextView)findViewById(R.id.tvSongSubName)).setText("" + Music.musicService.currentSong.getArtist());
                                try {
                                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                    mmr.setDataSource(Music.musicService.currentSong.getFilePath());
                                    byte[] data = mmr.getEmbeddedPicture();
                                    mmr.release();
                                    if(data != null) {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        ((ImageView)findViewById(R.id.ivImageThumbMain)).setImageBitmap(bitmap);
                                    }
                                } catch (Exception se) {
                                    se.printStackTrace();
                                }
                                if (Music.musicService.isPlaying()) {
                                    ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.pause);
                                } else if (Music.musicService.isPaused()) {
                                    ((ImageView)findViewById(R.id.ivPlayThumb)).setImageResource(R.drawable.play);
                                }
                            }
                        }
                    });
                }
            }, 1000);
        }
    }


    /**
     * Adds the now-playing entry once, guarded by the shared flag, so repeated calls do not
     * duplicate it. When the flag is already set, onCreate checks the list itself instead.
     */
    public static void addNowPlayingItem(Context c) {
        if (!Music.mainMenuHasNowPlayingItem) {
            items.add(c.getString(R.string.menu_main_now_playing));
            Music.mainMenuHasNowPlayingItem = true;

            try {
                // adapter may be null or unbound here; the exception is logged and the added item
                // stays in the list.
                adapter.notifyDataSetChanged();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Backed by two parallel lists: position i maps to the i-th added fragment and the i-th title.
     * A position outside the added range throws IndexOutOfBoundsException from the list lookup.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding to both lists together keeps them the same length, so titles stay paired with
         * their fragments.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Rescans external storage on a background thread with no dialog; a failure is logged and
     * turned into the not-ok result string instead of being rethrown.
     */
    class ScanSongs extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                Music.songs.scanSongs(ActivityMenuMain.this, "external");
                result = getString(R.string.menu_main_scanning_ok);
            } catch (Exception e) {
                Log.e("MusicPlayerElapse", "Couldn't execute background task" + e.toString());
                e.printStackTrace();
                result = getString(R.string.menu_main_scanning_not_ok);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Same scan as ScanSongs, but with a modal progress dialog while it runs and a restart of the
     * activity when it ends.
     */
    public class ScanSongsAsync extends AsyncTask<String, Integer, String> {
        ProgressDialog progressBar = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar = new ProgressDialog(ActivityMenuMain.this);
            // Not cancelable, so the back key cannot dismiss it while the scan runs.
            progressBar.setCancelable(false);
            progressBar.setMessage("Scanning...");
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                Music.songs.scanSongs(ActivityMenuMain.this, "external");
                result = getString(R.string.menu_main_scanning_ok);
            } catch (Exception e) {
                Log.e("MusicPlayerElapse", "Couldn't execute background task" + e.toString());
                e.printStackTrace();
                result = getString(R.string.menu_main_scanning_not_ok);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before the activity that owns the dialog is finished.
            progressBar.dismiss();

            // restart the activity so it shows the rescanned songs
            Intent intent = getIntent();
            // Relaunching with the same intent runs onCreate, onStart and onResume again, so the
            // pager is rebuilt over the new scan; this happens whether the scan succeeded or not.
            finish();
            startActivity(intent);
        }
    }

}
