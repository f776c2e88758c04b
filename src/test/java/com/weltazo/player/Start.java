package com.weltazo.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric and prints what its main screen shows:
 * mvn -q test -Dtest=Start [-Dsongs=FILE]. The plain test run skips it (by its name).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // -Dsongs picks another song file. Without it, the default library is loaded.
        TestLibrary.load(System.getProperty("songs", TestLibrary.DEFAULT_SONGS));
        // The service is bound before the main screen is built, so the screen's bindService gets
        // the real service.
        TestLibrary.bindService();
        ActivityMenuMain main = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen loads song 0 one second after start, on a Timer thread.
        Thread.sleep(1500);
        // The Timer runs on a real thread, so real time has to pass first. idleFor then runs what
        // it posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ViewGroup tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++)
            System.out.println("tab:         [" + ((TextView) tabs.getChildAt(i)).getText() + "]");
        System.out.println("songs:       " + text(main, R.id.tvSongsVal));
        System.out.println("artists:     " + text(main, R.id.tvArtistsVal));
        System.out.println("albums:      " + text(main, R.id.tvAlbumsVal));
        System.out.println("years:       " + text(main, R.id.tvYearsVal));
        System.out.println("genres:      " + text(main, R.id.tvGenreVal));
        System.out.println("now playing: " + text(main, R.id.tvSongName) + " / " + text(main, R.id.tvSongSubName));
    }

    private static CharSequence text(ActivityMenuMain main, int id) {
        return ((TextView) main.findViewById(id)).getText();
    }
}
