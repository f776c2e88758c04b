/*
 * Shows the playlists held in Music.songs as a list and lets the user create a new, empty playlist
 * through a dialog. onCreateView inflates the layout, then initData binds the adapter and the
 * create button. The adapter keeps a reference to Music.songs.playlists rather than a copy, so
 * each notifyDataSetChanged (after an add and in onResume) redraws whatever that list holds at
 * that moment. Tapping a row puts that playlist's songs into Music.musicList and opens
 * ActivityListSongs, or shows a toast when it has none. The dialog is kept in alertDialog so that
 * both its buttons can dismiss it.
 */
package com.weltazo.player.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltazo.player.ActivityListSongs;
import com.weltazo.player.Music;
import com.weltazo.player.R;
import com.weltazo.player.model.AppConstant;
import com.weltazo.player.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends Fragment  {

    private View view;
    private ListView lvPlaylist;
    private PlaylistAdapter playlistAdapter;
    private AlertDialog alertDialog;
    private LinearLayout llAdd;

    public PlaylistFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the view is kept in a field so initData can find its children.
        view = inflater.inflate(R.layout.media_fragment_layout, container, false);

        initData();

        return view;
    }

    private void initData() {

        lvPlaylist = view.findViewById(R.id.lvPlaylist);
        // If building the adapter throws, playlistAdapter stays null and the list shows nothing;
        // onResume and the add button then call it without a null check.
        try {
            playlistAdapter = new PlaylistAdapter(Music.songs.playlists,getActivity());
            lvPlaylist.setAdapter(playlistAdapter);
        } catch (Exception e){
            e.printStackTrace();
        }

        view.findViewById(R.id.rlCreate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showNewPlaylistDialog(getActivity());

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn each time the fragment resumes so names and song counts match the
        // shared list; when that list is empty the refresh is skipped.
        if (Music.songs.playlists.size()>0){
            playlistAdapter.notifyDataSetChanged();
        }
    }

    protected void showNewPlaylistDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        // Inflated with no parent because setView gives the dialog's own container to this view.
        final View dialogView = layoutinflater.inflate(R.layout.add_playlist, null);
        builder.setCancelable(true);
        builder.setView(dialogView);
        LinearLayout llCancel = dialogView.findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancelThisDialog();
            }
        });

        final EditText etPlaylistName = dialogView.findViewById(R.id.etPlaylistName);

        // Kept in a field, so it is replaced each time a new dialog is built.
        llAdd = dialogView.findViewById(R.id.llAdd);
        llAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // validateInputs looks the EditText up again from dialogView; a blank or
                // whitespace-only name such as "  " fails, and the dialog stays open with nothing
                // created.
                if (validateInputs(dialogView)) {

                    // The keyboard is hidden before the dialog is dismissed so it does not stay on
                    // screen over the list.
                    if (etPlaylistName != null) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etPlaylistName.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The untrimmed text is passed, so " Rock " keeps its spaces; the playlist
                    // starts with an empty list of song ids.
                    Music.songs.newPlaylist(context, "external", etPlaylistName.getText().toString(), new ArrayList<Long>());
                    if (AppConstant.DEBUG)
                        Log.v(AppConstant.DEBUG_TAG, "Playlist added : " + Music.songs.getPlaylistNames());
                    // Redraws the list so the new playlist shows without waiting for onResume.
                    playlistAdapter.notifyDataSetChanged();
                    cancelThisDialog();
                }
            }
        });

        // Stored before show() so that cancelThisDialog, called from either button, can find and
        // dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    private boolean validateInputs(View dialogView) {

        boolean isValidated = true;

        EditText etPlaylistName = dialogView.findViewById(R.id.etPlaylistName);
        if (etPlaylistName.getText().toString().trim().length() == 0) {
            isValidated = false;
        }

        return isValidated;
    }

    private void cancelThisDialog() {

        // The null and isShowing checks make the call harmless before any dialog exists or after
        // it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Supplies one row per entry in the playlists list it was given; getCount is that list's size.
     */
    public   class PlaylistAdapter extends BaseAdapter {

        public List<Playlist> playlists;
        public Context context;

        private PlaylistAdapter(List<Playlist>  playlists, Context context) {

            this.playlists = playlists;
            this.context = context;
        }

        @Override
        public int getCount() {

            return playlists.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the boxed position index, not the Playlist, so callers must read
            // playlists.get(position) themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = null;
            // A null convertView means a new row: it is inflated and its child views are cached in
            // a ViewHolder tag. A recycled row reuses the holder from its tag, which avoids
            // repeated findViewById calls.
            if (rowView == null) {

                LayoutInflater inflater = getActivity().getLayoutInflater();
                rowView = inflater.inflate(R.layout.playlist_item, null);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.tvPlaylistName = rowView.findViewById(R.id.tvPlaylistName);
                viewHolder.tvPlaylistSongNo = rowView.findViewById(R.id.tvPlaylistSongNo);
                viewHolder.ivPic = rowView.findViewById(R.id.ivPic);
                rowView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();

            }
            // Concatenating with "" turns the values into text, e.g. 3 song ids shows "3". Passing
            // the int straight to setText would make the view treat it as a string resource id.
            viewHolder.tvPlaylistName.setText(""+playlists.get(position).getName());
            viewHolder.tvPlaylistSongNo.setText(""+playlists.get(position).getSongIds().size());

            // The listener is set again on every bind because a recycled row may have shown a
            // different position before.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Songs are found by playlist name, not by index. The result is passed on
                    // through the static Music.musicList field, and the intent carries only the
                    // name, under "title".
                    if (Music.songs.getSongsByPlaylist(playlists.get(position).getName()).size() > 0 ) {
                        Music.musicList = Music.songs.getSongsByPlaylist(playlists.get(position).getName());
                        Intent intent = new Intent(getActivity(), ActivityListSongs.class);
                        intent.putExtra("title",playlists.get(position).getName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(),"Please add at least one song!",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            return rowView;
        }


        public class ViewHolder {

            TextView tvPlaylistName, tvPlaylistSongNo;
            ImageView ivPic;
        }
    }

}
