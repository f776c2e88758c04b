/*
 * Shows a media screen from its layout and prepares a two-column vertical grid for it. The nested
 * MediaGridAdapter builds a fixed list of five category tiles: all songs, artist, album, folder
 * and genre. It binds each tile's name and background colour to a card view through
 * MediaViewHolder, and MediaData holds one tile's name, count and colour string.
 */
package com.weltazo.player.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltazo.player.R;

import java.util.ArrayList;

public class MediaFragment extends Fragment {
    private View view;
    private GridLayoutManager gridLayoutManager;
    private MediaGridAdapter mediaGridAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.media_fragment_layout, container, false);
        initUi();
        return view;
    }

    private void initUi() {
        // Two spans with vertical orientation give two tiles per row, scrolling downward; for
        // example, the five tiles fill rows of 2, 2 and 1.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
    }

    public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

        private LayoutInflater inflater;
        private ArrayList<MediaData> alMedia;
        private RecyclerView recyclerView;
        private Context context;

        /**
         * The tile list is built here and never changes afterwards, so getItemCount always returns
         * 5. Every tile starts with the count "0" and a hex colour string in the img slot.
         */
        public MediaGridAdapter(Context context, RecyclerView recyclerView) {
            inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
            this.context = context;
            alMedia = new ArrayList<>();
            alMedia.add(new MediaData("All Songs", "0", "#3F51B5"));
            alMedia.add(new MediaData("Artist", "0", "#2196F3"));
            alMedia.add(new MediaData("Album", "0", "#00BCD4"));
            alMedia.add(new MediaData("Folder", "0", "#FF9800"));
            alMedia.add(new MediaData("Genre", "0", "#607D8B"));
        }

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card is inflated without attaching it to the parent, because RecyclerView adds
            // it itself.
            View view = inflater.inflate(R.layout.cat_card_item, parent, false);
            return new MediaViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MediaViewHolder holder, int position) {
            MediaData media = alMedia.get(position);
            holder.tvText.setText(media.getName());
            // img holds a colour in #RRGGBB form, not an image; parseColor turns "#3F51B5" into
            // that colour and would throw on a string it cannot read.
            holder.ivImage.setBackgroundColor(Color.parseColor(media.getImg()));
        }

        @Override
        public int getItemCount() {
            return alMedia.size();
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {

            private TextView tvText;
            private ImageView ivImage;

            public MediaViewHolder(View itemView) {
                super(itemView);

                tvText = itemView.findViewById(R.id.cat_txt);
                ivImage = itemView.findViewById(R.id.cat_img);
            }
        }
    }

    public class MediaData {
        /**
         * img stores a colour string that is used as the tile background, and count is kept as
         * text.
         */
        String name, count, img;

        public MediaData(String name, String count, String img) {
            this.name = name;
            this.count = count;
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
