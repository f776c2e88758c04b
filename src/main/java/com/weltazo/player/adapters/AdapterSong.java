/*
 * Fills a song list with one row per Song, showing its title and album, and gives each row a popup
 * menu. The menu can add the song to a playlist, toggle it as a favourite, set it as the default
 * ringtone or share its file. The favourites are loaded once from PrefUtils in the constructor and
 * kept in favouriteList; each toggle edits that list and writes all of it back. Opening the popup
 * recomputes the song's isFavourite flag from favouriteList, and the favourite action reads that
 * flag. The playlist action opens a dialog whose list click reaches the dialog through the
 * alertDialog field.
 */
package com.weltazo.player.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltazo.player.Music;
import com.weltazo.player.R;
import com.weltazo.player.externals.PrefUtils;
import com.weltazo.player.model.FavData;
import com.weltazo.player.model.Song;

import java.io.File;
import java.util.ArrayList;

public class AdapterSong extends BaseAdapter {
    /**
     * The caller's list is kept by reference, and in favourites mode the adapter removes entries
     * from it directly.
     */
    private ArrayList<Song> songs;
    private LayoutInflater songInflater;
    private Context context;
    private ArrayList<Song> favouriteList;
    /**
     * When true, unfavouriting a song also removes its row from songs.
     */
    private boolean isComeFromFavourite = false;
    private AlertDialog alertDialog;


    public AdapterSong(Context c, ArrayList<Song> theSongs, boolean isFromFavourite) {
        songs = theSongs;
        songInflater = LayoutInflater.from(c);
        isComeFromFavourite = isFromFavourite;
        context = c;
        // Any exception while reading the stored favourites leaves an empty list, so the adapter
        // starts with no favourites instead of failing.
        try {
            favouriteList = PrefUtils.getFavoriteList(context).getFavList();
        } catch (Exception e) {
            favouriteList = new ArrayList<>();
        }
    }

    public int getCount() {
        return songs.size();
    }

    public Object getItem(int position) {
        return songs.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Written by every getView call, so it only holds the song of the most recently built row; the
     * menu actions therefore re-read songs.get(position) instead of relying on it.
     */
    Song currentSong;

    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout songLayout = (LinearLayout) songInflater.inflate
                (R.layout.menu_item_song, parent, false);
        Log.e("position original", position + "");

        TextView songView = songLayout.findViewById(R.id.menu_item_song_title);
        TextView artistView = songLayout.findViewById(R.id.menu_item_song_album);
        ImageView imgMore = songLayout.findViewById(R.id.imgMore);


        // Used below to fill this row's title and album before a later getView call overwrites it.
        currentSong = songs.get(position);


        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_playlist:
                                currentSong = songs.get(position);
                                showPlaylistDialog(context, currentSong);
                                break;

                            case R.id.item_fav:


                                // The flag was set just before the popup was shown, so it reflects
                                // favouriteList at that moment.
                                if (songs.get(position).isFavourite) {
                                    // Favourites are matched by song id; for example, with
                                    // favourites of ids 4 and 7, removing song 7 leaves the list
                                    // as [4].
                                    for (int i = 0; i < favouriteList.size(); i++) {

                                        if (favouriteList.get(i).getId() == songs.get(position).getId()) {
                                            favouriteList.remove(favouriteList.get(i));

                                            // On the favourites screen the row itself goes too, so
                                            // notifyDataSetChanged below drops it from the list.
                                            if (isComeFromFavourite)
                                                songs.remove(position);
                                        }
                                    }

                                    Toast.makeText(context, "Song removed from favourite", Toast.LENGTH_LONG).show();

                                } else {
                                    favouriteList.add(songs.get(position));
                                    Toast.makeText(context, "Song added to favourite", Toast.LENGTH_LONG).show();
                                }

                                // The whole list is wrapped in a new FavData and saved, replacing
                                // what was stored under the favourites key.
                                FavData favourite = new FavData();
                                favourite.setFavList(favouriteList);
                                PrefUtils.setFavoriteList(favourite, context);

                                Log.e("favourite list", favouriteList.size() + "");
                                Log.e("favourite list", String.valueOf(favouriteList));

                                // Redraws the rows; the popup's favourite title is recomputed on
                                // the next open, not here.
                                notifyDataSetChanged();
                                break;
                            case R.id.item_ringtone:
                                currentSong = songs.get(position);
                                // Songs without a file path are skipped, since both the MediaStore
                                // row and the size need the file.
                                if(currentSong.getFilePath()!=null){
                                    File file = new File(currentSong.getFilePath());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, currentSong.getTitle());
                                    // The size is the file's; the duration is a fixed number,
                                    // not taken from the file.
                                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.DURATION, 230);

                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                    Log.i("TAG","the absolute path of the file is :"+file.getAbsolutePath());
                                    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                                    // Deletes any MediaStore row already recorded for this path,
                                    // so the insert below adds one fresh row carrying the ringtone
                                    // flags instead of a second row for the same file.
                                    context.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                                    // insert returns null when no row was added, and the check
                                    // below depends on that.
                                    Uri ringtoneUri = context.getContentResolver().insert(contentUri, values);
                                    System.out.println("uri=="+contentUri);
                                    Log.i("TAG","the ringtone uri is :"+ringtoneUri);
                                    // Only a row that was really inserted becomes the default
                                    // ringtone.
                                    if (ringtoneUri != null)
                                        RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);

                                }

                                break;
                            case R.id.item_share:
                                currentSong = songs.get(position);
                                String sharePath = currentSong.getFilePath();
                                // As in the ringtone case, a song without a path is skipped.
                                if (sharePath == null)
                                    break;
                                File f = new File(sharePath);

                                Uri shareUri = Uri.parse("file://"+f.getAbsolutePath());
                                //set up the basic share info
                                Intent shareSong = new Intent(Intent.ACTION_SEND);
                                //add the uri and type
                                shareSong.putExtra(Intent.EXTRA_STREAM, shareUri);
                                shareSong.setType("audio/*");
                                shareSong.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                //allow the user to choose how to handle the intent
                                context.startActivity(Intent.createChooser(shareSong, "Share Sound File"));
                                break;
                            default:
                                break;
                        }

                        // Every menu click is reported as handled, including ids that match no
                        // case.
                        return true;
                    }
                });
                // The second menu item is the favourite toggle; its title starts with the add
                // wording and is switched below if the song is found among the favourites.
                popupMenu.inflate(R.menu.popup_menu);
                popupMenu.getMenu().getItem(1).setTitle("Favorite this");

                // Reset first so the flag reflects only the current favouriteList and not the
                // result of an earlier popup.
                songs.get(position).isFavourite = false;

                try {
                    for (int i = 0; i < favouriteList.size(); i++) {
                        if (favouriteList.get(i).getId() == songs.get(position).getId()) {
                            popupMenu.getMenu().getItem(1).setTitle("UnFavorite this");
                            songs.get(position).isFavourite = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popupMenu.show();
            }
        });


        // Empty titles and albums show the placeholder text instead of a blank line.
        String name = currentSong.getTitle();

        if (name.isEmpty())
            songView.setText("<unknown>");
        else
            songView.setText(currentSong.getTitle());

        String album = currentSong.getAlbum();

        if (album.isEmpty()) {
            artistView.setText("<unknown>");
        } else
            artistView.setText(currentSong.getAlbum());
        //set position as tag
        songLayout.setTag(position);
        return songLayout;
    }

    /**
     * Lets the user pick a playlist by name and adds currentSong to it; the dialog closes after
     * one pick.
     */
    protected void showPlaylistDialog(final Context context, final Song currentSong) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater li = LayoutInflater.from(context);
        final View dialogView = li.inflate(R.layout.dialog_main, null);

        //display dialog
        builder.setCancelable(true);
        builder.setView(dialogView);

        final ListView lv = dialogView.findViewById(R.id.custom_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1,
                Music.songs.getPlaylistNames());
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v,
                                    int position, long id) {
                // The name is looked up again by the clicked position, so this relies on
                // getPlaylistNames returning the same order as when the dialog's adapter was
                // built.
                String name = Music.songs.getPlaylistNames().get(position);

                Music.songs.addSongToPlaylist(context, "external", name, currentSong);

                // Dismiss the dialog here
                cancelThisDialog();
                Toast.makeText(context, "Added to playlist!", Toast.LENGTH_SHORT).show();
            }
        });

        // The click listener above runs later, after this assignment, which is how it finds the
        // dialog to dismiss.
        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Does nothing when no dialog has been created yet or it is already closed, so a second call
     * has no effect.
     */
    private void cancelThisDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
