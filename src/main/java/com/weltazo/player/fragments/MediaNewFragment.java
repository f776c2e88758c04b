/*
 * Builds the library home screen: five tiles that open the song, artist, album, year and genre
 * screens, showing counts from Music.songs when it is loaded. About a second after the view is
 * created, one timer advances a saved counter and, when online, shows a full-screen ad on every
 * third run. A second timer fills the five tile images with embedded cover art taken from the
 * library's songs in order. Both timers share the count field and each sets it before use; their
 * callbacks run on the main thread, so one finishes before the other starts.
 */
package com.weltazo.player.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltazo.player.ActivityListSongs;
import com.weltazo.player.ActivityMenuAlbum;
import com.weltazo.player.ActivityMenuArtist;
import com.weltazo.player.ActivityMenuGenre;
import com.weltazo.player.ActivityMenuYear;
import com.weltazo.player.Music;
import com.weltazo.player.R;
import com.weltazo.player.externals.PrefUtils;
import com.weltazo.player.model.AdvertiseDisplayCount;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MediaNewFragment extends Fragment {
    private View view;
    private InterstitialAd mInterstitialAd;
    /**
     * Used both as the saved ad counter and as the song index for getPic; the art search sets it
     * back to 0 first, so it starts at the first song.
     */
    private int count = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the embedded picture of the song at index count, moves count on, and recurses while
     * the picture is null, so each call returns the next song that has art and leaves count just
     * past it. For example, if songs 0 and 1 have no art and song 2 has, the first call returns
     * song 2's picture with count at 3, and the next call starts at song 3. When the songs run
     * out, get(count) throws and the caller's catch ends the search.
     */
    private byte[] getPic() throws IOException {
        MediaMetadataRetriever mmr;
        byte[] data;

        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(Music.songs.getSongs().get(count).getFilePath());
        data = mmr.getEmbeddedPicture();
        // Released before any recursion, so only one retriever is open at a time.
        mmr.release();
        Log.v("data", "getPic : " + count + ", " + data + ", " + Music.songs.getSongs().get(count).getTitle());
        if (count <= Music.songs.getSongs().size())
            count++;
        if (data == null) {
            data = getPic();
        }
        Log.v("data", "getPic not null : " + count + ", " + data);
        return data;
    }

    private void setupInterstitialAd() {
        // The ad is shown from onAdLoaded as soon as it loads, rather than kept for later.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));
        AdRequest adRequestFull = new AdRequest.Builder()
                .build();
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
     * Check Internet Available or NOT
     *
     * @return result true - Internet connection available
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as available.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.media_lay, container, false);
        // Both timers have a single one-second interval, so they only serve to delay onFinish by
        // about a second after the view is built.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Left within the second: the fragment is detached and there is no screen to count.
                if (getActivity() == null)
                    return;
                try {
                    // A missing or unreadable saved counter starts from 0.
                    count = PrefUtils.getAdvertiseCount(getActivity()).advertiseCount;
                } catch (Exception e) {
                    e.printStackTrace();
                    count = 0;
                }

                // Counter cycle: a stored 0 saves 1, a 1 saves 2, and a 2 tries the ad and saves
                // 0, so an ad is requested at most once every three runs. Offline runs at 2 still
                // reset the counter.
                if(count==2){
                    if (isInternetAvailable()) {

                        setupInterstitialAd();
                    }
                    count = 0;
                    PrefUtils.setAdvertiseCount(new AdvertiseDisplayCount(count), getActivity());
                } else {
                    count = count+1;
                    PrefUtils.setAdvertiseCount(new AdvertiseDisplayCount(count), getActivity());
                }
            }
        }.start();
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Starts the art search at the first song, since the ad timer may have left its
                // own value in count.
                count = 0;
                try {
                    // The five calls take consecutive songs that have art, so each tile gets a
                    // different song's cover: the first found goes to all songs, the next to
                    // artist, and so on.
                    byte[] data = getPic();
                    Log.v("data ", "1 Data : " + count + ", " + data);
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        ((ImageView) view.findViewById(R.id.imgAllSongs)).setImageBitmap(bitmap);
                    }

                    data = getPic();
                    Log.v("data ", "2 Data : " + count + ", " + data);
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        ((ImageView) view.findViewById(R.id.imgArtist)).setImageBitmap(bitmap);
                    }

                    data = getPic();
                    Log.v("data ", "3 Data : " + count + ", " + data);
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        ((ImageView) view.findViewById(R.id.imgAlbum)).setImageBitmap(bitmap);
                    }

                    data = getPic();
                    Log.v("data ", "4 Data : " + count + ", " + data);
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        ((ImageView) view.findViewById(R.id.imgYears)).setImageBitmap(bitmap);
                    }

                    data = getPic();
                    Log.v("data ", "5 Data : " + count + ", " + data);
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        ((ImageView) view.findViewById(R.id.imgGenre)).setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

        view.findViewById(R.id.rlSongs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tiles, this one first points the shared Music.musicList at the
                // whole library before opening the song list.
                Music.musicList = Music.songs.getSongs();
                startActivity(new Intent(getActivity(), ActivityListSongs.class));
            }
        });
        view.findViewById(R.id.rlArtist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMenuArtist.class));
            }
        });
        view.findViewById(R.id.rlAlbums).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMenuAlbum.class));
            }
        });
        view.findViewById(R.id.rlYears).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMenuYear.class));
            }
        });

        view.findViewById(R.id.rlGenre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMenuGenre.class));
            }
        });

        // Counts are filled only once Music.songs is loaded, and each collection is checked on its
        // own, so a missing one leaves its label as the layout set it.
        if (Music.songs != null && Music.songs.isInitialized()) {

            if (Music.songs.getSongs() != null)
                ((TextView) view.findViewById(R.id.tvSongsVal)).setText(Music.songs.getSongs().size() + "");

            if (Music.songs.getArtists() != null)
                ((TextView) view.findViewById(R.id.tvArtistsVal)).setText(Music.songs.getArtists().size() + "");
            if (Music.songs.getAlbums() != null)
                ((TextView) view.findViewById(R.id.tvAlbumsVal)).setText(Music.songs.getAlbums().size() + "");
            if (Music.songs.getYears() != null)
                ((TextView) view.findViewById(R.id.tvYearsVal)).setText(Music.songs.getYears().size() + "");
            if (Music.songs.getGenres() != null)
                ((TextView) view.findViewById(R.id.tvGenreVal)).setText(Music.songs.getGenres().size() + "");
        }

        return view;
    }
}
