/*
 * Builds one frequency label and one slider for each band of an Equalizer attached to the
 * service's MediaPlayer session. Each slider writes its band's level straight to the equalizer as
 * it moves. Music.musicService must already be bound, because onCreate reads the player's session
 * id.
 */
package com.weltazo.player;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One slider for each band of an equalizer on the player's audio session.
 */
public class EqualizerActivity extends ActivityMaster {
    private Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Priority 0 on the playback session id, so the effect acts on the audio that MusicService
        // plays.
        equalizer = new Equalizer(0, Music.musicService.player.getAudioSessionId());
        equalizer.setEnabled(true);
        // Band levels are in millibels and can be negative, while a SeekBar starts at 0. Each
        // slider is therefore offset by minLevel: with a range of -1500..1500, the max is 3000 and
        // progress 1500 means 0 mB.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];

        LinearLayout llBands = findViewById(R.id.llBands);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives whole hertz; for
            // example, 60000 shows as "60 Hz".
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            llBands.addView(label);

            // Final copy of the loop variable, so the listener below can capture it.
            final short thisBand = band;
            SeekBar slider = new SeekBar(this);
            slider.setMax(maxLevel - minLevel);
            slider.setProgress(equalizer.getBandLevel(band) - minLevel);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            llBands.addView(slider);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_equalizer;
    }

    @Override
    protected String getToolbarTitle() {
        return "Equalizer";
    }

    @Override
    protected boolean isToolbarWithBack() {
        return true;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.colorPrimary;
    }
}
