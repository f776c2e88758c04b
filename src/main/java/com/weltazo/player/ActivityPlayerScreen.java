/*
 * Shows the track held by the shared static Music.musicService and drives it through buttons, a
 * seek bar and a MediaController. onCreate registers this activity as the player's completion
 * listener and reads the optional "sort" and "song" extras to choose and start a track. It then
 * wires handlers that call the service and refresh the labels, the play/pause pair and the album
 * art. A Handler runnable polls duration and position every 100 ms to move the seek bar, and a
 * drag on the bar pauses that polling, seeks and restarts it. The class implements
 * MediaPlayerControl itself, so the MusicController built in setMusicController calls back into
 * start, pause and seekTo, which forward to the service.
 */
package com.weltazo.player;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltazo.player.externals.LightTextView;
import com.weltazo.player.externals.RegularTextView;
import com.weltazo.player.externals.SquareImageView;

import java.io.IOException;
import java.util.Random;

/**
 * Player screen that also acts as the MediaController's player and listens for track completion
 * and seek bar drags.
 */
public class ActivityPlayerScreen extends ActivityMaster implements MediaController.MediaPlayerControl, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private ImageView ivPrev, ivNext, ivPlayPause, ivImageThumb, ivShuffle, ivRepeat;
    /**
     * ivPlay and ivPause are switched between VISIBLE and INVISIBLE as a pair, so only one shows
     * at a time. Every handler here that changes them sets both.
     */
    public SquareImageView ivPlay, ivPause;
    private SeekBar sbSong;
    public LightTextView tvSongName;
    public RegularTextView tvSongSubName, tvSongStart, tvSongEnd;
    /**
     * Holds the last bar value computed by the update task or by a drag. The play, pause and
     * onResume paths reuse it instead of recomputing it.
     */
    int progress;
    private Utilities utils;
    /**
     * totalDuration and currentDuration cache the last values read through getDuration and
     * getCurrentPosition. Both read 0 when the service is unbound or is neither playing nor
     * paused.
     */
    long totalDuration;
    long currentDuration;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread. Posted runnables can therefore update views directly.
     */
    private final Handler mHandler = new Handler();
    /**
     * paused and playbackPaused are both set in onPause. onResume consumes paused, and playNext or
     * playPrevious consume playbackPaused; each rebuilds the controller before clearing its flag.
     */
    private boolean paused = false;
    private boolean playbackPaused = false;
    /**
     * Stays null until the first onResume that follows an onPause, because only then does
     * setMusicController run. onStop checks it for null before hiding it.
     */
    private MusicController musicController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new Utilities();
        try {
            // Makes onCompletion run when the service's player finishes a track. If the service or
            // its player is not set yet, the exception is caught, and this screen then does no
            // auto-advance.
            Music.musicService.player.setOnCompletionListener(this);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        ivImageThumb = findViewById(R.id.ivImageThumb);
        ivPlay = findViewById(R.id.ivPlay);

        ivPause = findViewById(R.id.ivPause);
        ivNext = findViewById(R.id.ivNext);
        ivPrev = findViewById(R.id.ivPrev);

        ivShuffle = findViewById(R.id.ivShuffle);
        ivRepeat = findViewById(R.id.ivRepeat);

        tvSongName = findViewById(R.id.tvSongName);
        tvSongSubName = findViewById(R.id.tvSongSubName);
        tvSongStart = findViewById(R.id.tvSongStart);
        tvSongEnd = findViewById(R.id.tvSongEnd);


        //preparing variables to play song....
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras no playSong call is made, and the screen only reflects whatever the
        // service is already doing.
        if (bundle != null) {
            // Sorting runs before the index is set, so the "song" index is applied to the list as
            // it stands after sortBy.
            if (bundle.containsKey("sort"))
                Music.musicService.sortBy((String) bundle.get("sort"));
            if (bundle.containsKey("song")) {
                int songToPlayIndex = bundle.getInt("song");
                Music.musicService.setSong(songToPlayIndex);
            }
            // Runs whenever any extras exist, even with only "sort". In that case it plays
            // whichever song the service already has as current.
            Music.musicService.playSong();
        }

        if (Music.musicService.currentSong != null) {
            // Concatenating with "" turns a null title or artist into the text "null" instead of
            // throwing.
            tvSongName.setText("" + Music.musicService.currentSong.getTitle());
            tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
            Log.v("player", "song name : " + Music.musicService.currentSong.getTitle());
            Log.v("player", "song artist : " + Music.musicService.currentSong.getArtist());
        }


        // Set repeat is on OR off
        if (Music.musicService.isRepeat()) {
            // The black icon marks repeat as on, and the plain icon marks it as off. The shuffle
            // icons follow the same rule.
            ivRepeat.setImageResource(R.drawable.player_repeat_black);
        } else {
            ivRepeat.setImageResource(R.drawable.player_repeat);
        }

        //OnClicks from here...
        // By playing the song on play click..
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the service reports paused, so a click during playback or in a
                // stopped state is ignored. Durations are read after start() so they reflect the
                // resumed player.
                if (Music.musicService.isPaused()) {
                    Log.e("total duration", utils.milliSecondsToTimer(totalDuration) + utils.milliSecondsToTimer(currentDuration));
                    start();
                    ivPlay.setVisibility(View.INVISIBLE);
                    ivPause.setVisibility(View.VISIBLE);
                    tvSongName.setText("" + Music.musicService.currentSong.getTitle());
                    tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
                    totalDuration = getDuration();
                    currentDuration = getCurrentPosition();

                    Log.e("total duration", utils.milliSecondsToTimer(totalDuration) + utils.milliSecondsToTimer(currentDuration));
                    tvSongEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
                    tvSongStart.setText("" + utils.milliSecondsToTimer(currentDuration));
                    // Restores the bar from the cached value of the last tick rather than
                    // computing a new one.
                    sbSong.setProgress(progress);
                }
            }
        });
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while playing. The labels are filled from the cached durations, which
                // still hold the values of the last tick.
                if (Music.musicService.isPlaying()) {
                    pause();
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPause.setVisibility(View.INVISIBLE);
                    tvSongName.setText("" + Music.musicService.currentSong.getTitle());
                    tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
                    Log.e("total duration", utils.milliSecondsToTimer(totalDuration) + utils.milliSecondsToTimer(currentDuration));
                    tvSongEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
                    tvSongStart.setText("" + utils.milliSecondsToTimer(currentDuration));
                    sbSong.setProgress(progress);


                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order here is: move the index, start the new track, then tell the
                // notification playback is not paused. The labels and art are read only after
                // that, so they describe the new song.
                Music.musicService.previous(true);
                Music.musicService.playSong();
                NotificationMusic.notifyPaused(false);

                tvSongName.setText("" + Music.musicService.currentSong.getTitle());
                tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
                ivPlay.setVisibility(View.INVISIBLE);
                ivPause.setVisibility(View.VISIBLE);


                // Reads cover art embedded in the audio file. getEmbeddedPicture returns null when
                // the file has none, which falls back to the default drawable. The bytes are
                // already in hand, so the retriever is released before decoding, and its release
                // is declared to throw IOException.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(Music.musicService.currentSong.getFilePath());
                byte[] data = mmr.getEmbeddedPicture();
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    ivImageThumb.setImageBitmap(bitmap);
                    ivImageThumb.setAdjustViewBounds(true);
                } else {
                    ivImageThumb.setImageResource(R.drawable.player_default);
                    ivImageThumb.setAdjustViewBounds(true);
                }
            }
        });
        // Mirrors the previous handler but calls next(true). It follows the same steps for
        // playback, notification, labels and cover art.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Music.musicService.next(true);
                Music.musicService.playSong();
                NotificationMusic.notifyPaused(false);
                tvSongName.setText("" + Music.musicService.currentSong.getTitle());
                tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
                ivPlay.setVisibility(View.INVISIBLE);
                ivPause.setVisibility(View.VISIBLE);

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(Music.musicService.currentSong.getFilePath());
                byte[] data = mmr.getEmbeddedPicture();
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    ivImageThumb.setImageBitmap(bitmap);
                    ivImageThumb.setAdjustViewBounds(true);
                } else {
                    ivImageThumb.setImageResource(R.drawable.player_default);
                    ivImageThumb.setAdjustViewBounds(true);
                }
            }
        });

        ivRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for repeat is ON or OFF
                Log.v("Player repeat : ", "" + Music.musicService.isRepeat());
                // Repeat and shuffle are kept exclusive. Turning repeat on first turns shuffle off
                // and resets its icon, while turning repeat off only toggles it.
                if (Music.musicService.isRepeat()) {
                    Music.musicService.toggleRepeat();
                    ivRepeat.setImageResource(R.drawable.player_repeat);
                } else {
                    // make repeat to true
                    if (Music.musicService.isShuffle()) {
                        // make shuffle to false
                        Music.musicService.toggleShuffle();
                        ivShuffle.setImageResource(R.drawable.player_suffle);
                    }
                    Music.musicService.toggleRepeat();
                    ivRepeat.setImageResource(R.drawable.player_repeat_black);
                }
                tvSongName.setText("" + Music.musicService.currentSong.getTitle());
                tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
                ivPlay.setVisibility(View.INVISIBLE);
                ivPause.setVisibility(View.VISIBLE);

            }
        });
        ivShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for shuffle is ON or OFF
                if (Music.musicService.isShuffle()) {
                    // Turning shuffle off only toggles it. Turning it on first clears repeat,
                    // mirroring the repeat handler.
                    Music.musicService.toggleShuffle();
                    ivShuffle.setImageResource(R.drawable.player_suffle);
                } else {
                    // make shuffle to true
                    if (Music.musicService.isRepeat()) {
                        // make repeat to false
                        Music.musicService.toggleRepeat();
                        ivRepeat.setImageResource(R.drawable.player_repeat);
                    }
                    Music.musicService.toggleShuffle();
                    ivShuffle.setImageResource(R.drawable.player_suffle_black);
                }
                tvSongName.setText("" + Music.musicService.currentSong.getTitle());
                tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
                ivPlay.setVisibility(View.INVISIBLE);
                ivPause.setVisibility(View.VISIBLE);

            }
        });


        // Preparing the seek bar

        sbSong = findViewById(R.id.sbSong);
        // The max of 100 makes bar values run from 0 to 100, and the bar reads 0 until the first
        // tick sets it.
        sbSong.setOnSeekBarChangeListener(this);
        sbSong.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar));
        sbSong.setMax(100);
        sbSong.setProgress(0);

        // Updating progress bar
        updateProgressBar();


        // Close button goes back
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Show the embedded album art of the current song, or a default image
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // data stays null when there is no current song, so the default image is shown. The
        // retriever is still released in that case.
        byte[] data = null;
        if (Music.musicService.currentSong != null) {
            mmr.setDataSource(Music.musicService.currentSong.getFilePath());
            data = mmr.getEmbeddedPicture();
        }
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            ivImageThumb.setImageBitmap(bitmap);
            ivImageThumb.setAdjustViewBounds(true);
        } else {
            ivImageThumb.setImageResource(R.drawable.player_default);
            ivImageThumb.setAdjustViewBounds(true);
        }


    }


    public void updateProgressBar() {
        // The first tick runs 100 ms later, then the task posts itself again every 100 ms until
        // the service is null, a drag starts or the screen is destroyed.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Reads through this class's MediaPlayerControl getters, which return 0 instead of touching an
     * unbound service.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (Music.musicService == null) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                return;
            }
            totalDuration = getDuration();
            currentDuration = getCurrentPosition();

            // Displaying Total Duration time
            if (!Music.musicService.isPaused()) {
                // While the service is paused, the labels and bar are left as they are, but the
                // task keeps rescheduling itself. That lets the display pick up again as soon as
                // playback resumes.
                tvSongEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                tvSongStart.setText("" + utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                progress = utils.getProgressPercentage(currentDuration, totalDuration);
                sbSong.setProgress(progress);
            }
            mHandler.postDelayed(this, 100);
        }
    };


    /**
     * Left empty so intermediate thumb positions never seek. Seeking happens once, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks so they do not overwrite the thumb position while the user is dragging.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears any pending tick so the updateProgressBar call at the end leaves a single polling
        // chain.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Converts the released bar position into a player position using the current duration. If
        // the service is unbound, getDuration gives 0.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), getDuration());
        seekTo(currentPosition);
        // The durations are re-read after the seek so the labels and bar show where the player
        // actually landed.
        totalDuration = getDuration();
        currentDuration = getCurrentPosition();
        progress = utils.getProgressPercentage(currentDuration, totalDuration);
        sbSong.setProgress(progress);

        Log.e("current position", currentPosition + " " + utils.milliSecondsToTimer(totalDuration) + " " + utils.milliSecondsToTimer(currentDuration));
        tvSongEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
        tvSongStart.setText("" + utils.milliSecondsToTimer(currentDuration));
        updateProgressBar();
    }

    /**
     * These hooks configure the toolbar supplied by ActivityMaster. This screen uses this layout,
     * an empty title, no back arrow and a transparent color.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_main;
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
        return android.R.color.transparent;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_player_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The equalizer item opens EqualizerActivity. Any other item is left to the superclass.
        if (item.getItemId() == R.id.action_equalizer) {
            startActivity(new Intent(this, EqualizerActivity.class));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * start and pause are MediaPlayerControl methods, so both the MusicController and the
     * on-screen play and pause buttons reach the service through them.
     */
    @Override
    public void start() {
        Music.musicService.unpausePlayer(false);
    }

    @Override
    public void pause() {
        Music.musicService.pausePlayer(false);
    }

    @Override
    public int getDuration() {
        // Returns the service's duration only when it is bound and either playing or paused.
        // Otherwise it returns 0; for example, a bound service that is neither playing nor paused
        // gives 0.
        if (Music.musicService != null && Music.musicService.musicBound && Music.musicService.isPlaying())
            return Music.musicService.getDuration();
        else if (Music.musicService != null && Music.musicService.musicBound && Music.musicService.isPaused())
            return Music.musicService.getDuration();
        else return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Uses the same guards as getDuration, so position is 0 whenever duration is.
        if (Music.musicService != null && Music.musicService.musicBound && Music.musicService.isPlaying())
            return Music.musicService.getPosition();
        else if (Music.musicService != null && Music.musicService.musicBound && Music.musicService.isPaused())
            return Music.musicService.getPosition();
        else
            return 0;
    }

    @Override
    public void seekTo(int position) {
        // Unlike the getters, this dereferences the service without a null or bound check.
        Music.musicService.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        // Reports false for a null or unbound service instead of throwing.
        if (Music.musicService != null && Music.musicService.musicBound)
            return Music.musicService.isPlaying();
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // MediaController queries these to decide which controls to offer. Here buffering is
        // reported as 0, pause and both seek directions are always allowed, and the audio session
        // id is 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Called from the controller's next button. If the activity was paused since the controller
     * was last built, it rebuilds the controller before show() is called on it.
     */
    public void playNext() {
        Music.musicService.next(true);
        Music.musicService.playSong();
        refreshActionBarSubtitle();
        if (playbackPaused) {
            setMusicController();
            playbackPaused = false;
        }
        musicController.show();
    }

    /**
     * Same sequence as playNext, but it steps backwards with previous(true).
     */
    public void playPrevious() {
        Music.musicService.previous(true);
        Music.musicService.playSong();
        refreshActionBarSubtitle();
        if (playbackPaused) {
            setMusicController();
            playbackPaused = false;
        }
        musicController.show();
    }

    public void refreshActionBarSubtitle() {
        // Uses the framework ActionBar and its custom view. It updates the subtitle only when both
        // the bar and a current song exist.
        ActionBar actionBar = getActionBar();
        if (actionBar != null && Music.musicService.currentSong != null) {
            TextView textBottom = actionBar.getCustomView().findViewById(R.id.action_bar_subtitle);
            textBottom.setText(Music.musicService.currentSong.getTitle());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both flags are raised together because onResume and the next/previous paths each consume
        // their own one.
        paused = true;
        playbackPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshActionBarSubtitle();
        // Replaces the controller after any pause, so the first resume after onCreate does not
        // build one.
        if (paused) {
            setMusicController();
            paused = false;
        }
        // The playing branch re-reads durations from the service. The paused branch reuses the
        // cached ones. When neither holds, the views are left unchanged.
        if (Music.musicService.isPlaying()) {
            ivPlay.setVisibility(View.INVISIBLE);
            ivPause.setVisibility(View.VISIBLE);
            tvSongName.setText("" + Music.musicService.currentSong.getTitle());
            tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
            totalDuration = getDuration();
            currentDuration = getCurrentPosition();
            Log.e("total duration", utils.milliSecondsToTimer(totalDuration) + utils.milliSecondsToTimer(currentDuration));
            tvSongEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
            tvSongStart.setText("" + utils.milliSecondsToTimer(currentDuration));
            sbSong.setProgress(progress);
        } else if (Music.musicService.isPaused()) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPause.setVisibility(View.INVISIBLE);
            tvSongName.setText("" + Music.musicService.currentSong.getTitle());
            tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
            Log.e("total duration", utils.milliSecondsToTimer(totalDuration) + utils.milliSecondsToTimer(currentDuration));
            tvSongEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
            tvSongStart.setText("" + utils.milliSecondsToTimer(currentDuration));
            sbSong.setProgress(progress);
        }
    }

    private void setMusicController() {
        //set the controller up
        musicController = new MusicController(this);
        // MediaController takes the next listener first and the previous listener second, which
        // matches playNext and then playPrevious here.
        musicController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });
        musicController.setMediaPlayer(this);
        // The controller positions itself relative to this anchor view from the layout.
        musicController.setAnchorView(findViewById(R.id.activity_now_playing_song_list));
        musicController.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The anonymous runnable references this activity. Removing it stops ticks after
        // destruction and releases the activity from the pending queue.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onDestroy();
    }

    /**
     * Hide the music controller when the activity is no longer visible
     */
    @Override
    protected void onStop() {
        if (musicController != null)
            musicController.hide();
        super.onStop();
    }


    /**
     * Checks shuffle first, then repeat, then falls back to moving to the next song. The screen's
     * toggles keep shuffle and repeat exclusive, so at most one of the first two branches applies
     * after using those buttons.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // check for shuffle or repeat is ON or OFF
        if (Music.musicService.isShuffle()) {
            // shuffle is on - play a random song
            Random rand = new Random();
            // This picks a uniform random index from 0 to size-1 across the service's list, so the
            // current song can repeat. An empty list makes nextInt throw.
            int currentSongIndex = rand.nextInt(Music.musicService.getSongs().size());
            // Jumps straight to the random index and plays it, without going through next or
            // previous.
            Music.musicService.setSong(currentSongIndex);
            Music.musicService.playSong();
            tvSongName.setText("" + Music.musicService.currentSong.getTitle());
            tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
            ivPlay.setVisibility(View.INVISIBLE);
            ivPause.setVisibility(View.VISIBLE);
        } else if (Music.musicService.isRepeat()) {
            // repeat is on play same song again
            Music.musicService.playSong();
            tvSongName.setText("" + Music.musicService.currentSong.getTitle());
            tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
            ivPlay.setVisibility(View.INVISIBLE);
            ivPause.setVisibility(View.VISIBLE);
        } else {
            // no repeat or shuffle ON - play next song
            Music.musicService.next(true);
            Music.musicService.playSong();
            tvSongName.setText("" + Music.musicService.currentSong.getTitle());
            tvSongSubName.setText("" + Music.musicService.currentSong.getArtist());
            ivPlay.setVisibility(View.INVISIBLE);
            ivPause.setVisibility(View.VISIBLE);
        }
    }
}
