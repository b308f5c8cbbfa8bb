/*
 * Binds Model items to grid_item views in a BaseAdapter, reusing rows through a ViewHolder stored
 * in each view's tag. Each row gets the song picture, loaded through Universal Image Loader's
 * shared instance, along with the numbered short name and a heart icon. On SDK levels above N_MR1
 * it also swaps the activity's background image when certain positions are bound. On those levels
 * it also starts one of three entry animations, chosen from the position.
 */
package com.midatia.lullabyforkids;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Custom adapter to represent song list from prefs in general list
 */
public class ListviewAdapter extends BaseAdapter {

    Activity activity;
    public ArrayList<Model> songsList;

    private LayoutInflater inflater = null;
    /**
     * Static and reassigned by each constructor; getView and ViewHolder.getImg both load images
     * through it.
     */
    public static ImageLoader imageLoader;
    private ImageView appFon;

    public ArrayList<Model> getSongsArray() {
        return songsList;
    }

    public ListviewAdapter(Activity a, ArrayList<Model> sl) {
        activity = a;
        songsList = sl;

        // Looked up in the hosting activity rather than in a row, so background changes affect the
        // whole screen.
        appFon = a.findViewById(R.id.fon);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return songsList.size();
    }

    @Override
    public Object getItem(int position) {
        return songsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID; it is not the song's own number from Model.getsNo.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A fresh row is inflated only when no recycled view is passed in; otherwise its holder
        // comes back from the tag set here.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The placeholder is set first so that a recycled row does not keep showing the previous
        // song's picture while the loader works.
        holder.songImg.setImageResource(R.drawable.k0);
        holder.getImg("drawable://" + songsList.get(position).getSongResID(), holder.songImg);
        holder.songName.setText(songsList.get(position).getShortSongName());
        holder.likeSong.setImageResource(songsList.get(position).getLikeSongDraw());

        // Background changes and item animations only on newer SDK versions
        if (StartActivity.SDK_ID > Build.VERSION_CODES.N_MR1) {

            // Each time a row at one of these positions is bound, whether drawn first or recycled
            // into view, the shared background is replaced.
            if (position == 6)
                imageLoader.displayImage("drawable://" + R.drawable.smuz, appFon);

            if (position == 18)
                imageLoader.displayImage("drawable://" + R.drawable.iguana, appFon);

            if (position == 30)
                imageLoader.displayImage("drawable://" + R.drawable.pelycan, appFon);

            // Cycles by position: 2, 5 and 8 slide in from the right; 0, 3 and 6 from the left;
            // and 1, 4 and 7 use start_play.
            if ((position + 1) % 3 == 0) {
                convertView.startAnimation(holder.from_right_anim);

            } else {
                if (position % 3 == 0) {
                    convertView.startAnimation(holder.from_left_anim);


                } else {
                    convertView.startAnimation(holder.anim);

                }

            }

        }

        holder.anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        return convertView;
    }


    /**
     * Holds the row's view lookups and three animations, loaded once per row view and kept in its
     * tag so that reuse skips findViewById and animation loading.
     */
    private class ViewHolder {
        ImageView songImg;
        ImageView likeSong;
        TextView songName;
        Animation anim;
        Animation from_left_anim;
        Animation from_right_anim;

        public ViewHolder(View root) {
            songImg = root.findViewById(R.id.songImg);
            likeSong = root.findViewById(R.id.likeSong);
            songName = root.findViewById(R.id.songName);
            anim = AnimationUtils.loadAnimation(root.getContext(), R.anim.start_play);
            from_left_anim = AnimationUtils.loadAnimation(root.getContext(), R.anim.from_left);
            from_right_anim = AnimationUtils.loadAnimation(root.getContext(), R.anim.from_rigth);
        }

        public void getImg(String uri, ImageView imgView) {
            imageLoader.displayImage(uri, imgView);
        }


    }
}
