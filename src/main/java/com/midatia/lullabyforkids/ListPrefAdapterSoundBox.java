/*
 * Gives the shared list adapter the sound box's five tracks, names, times and pictures, a default
 * with only the first one liked, its own prefs key and its own liked-only flag.
 */
package com.midatia.lullabyforkids;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Prepear the sound box's data from prefs to adapter
 */
public class ListPrefAdapterSoundBox extends ListPrefAdapter {

    public ListPrefAdapterSoundBox(Activity context, SharedPreferences sPref) {
        super(context, sPref, R.array.sound_name, R.array.sound_time,
                new int[]{R.drawable.k0, R.drawable.k4, R.drawable.k9, R.drawable.k13, R.drawable.k18},
                "1,0,0,0,0", "likeBoxSoundList");
    }

    @Override
    boolean showsLikeList() {
        return PlayerSoundBox.likeList;
    }
}
