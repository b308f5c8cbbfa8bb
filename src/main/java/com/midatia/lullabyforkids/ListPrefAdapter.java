/*
 * Loads song names, durations and picture IDs from resources, plus a comma-separated like list
 * from shared preferences, and turns them into Model items for ListviewAdapter. The constructor
 * reads the arrays, parses the saved like string into intArrayLikeSongs and builds allSongs, in
 * that order. getAdapter then wraps either allSongs or a filtered likeSongs list, chosen by
 * Player.likeList. Both lists hold the same Model objects, so a like toggled in one shows in the
 * other, and getStringFromLikeSongsArray turns the current likes back into a string for saving.
 */
package com.midatia.lullabyforkids;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Prepear data trom prefs to adapter
 */
public class ListPrefAdapter {

    public ArrayList<Model> allSongs;
    ListviewAdapter sAdapter = null;
    public ArrayList<Model> likeSongs;
    ListviewAdapter lAdapter = null;

    private Model m;
    Activity context;

    /**
     * 27 entries, one per song and matching lullabyImgResID; any nonzero entry marks a liked song.
     */
    private static final String strLikeListDef = "1,2,0,0,5,6,0,0,9,0,11,0,0,14,0,0,17,0,0,0,0,0,23,0,0,0,0";
    private String strLikeList;
    public int[] intArrayLikeSongs;
    public ArrayList<Integer> intShortArrayLikeSongs = new ArrayList<Integer>();
    private String[] story_name;
    private String[] story_time;

    private int[] imgResID;
    private static final int[] lullabyImgResID = new int[]{
            R.drawable.k0, R.drawable.k1, R.drawable.k2,
            R.drawable.k3, R.drawable.k4, R.drawable.k5,
            R.drawable.k6, R.drawable.k7, R.drawable.k8,
            R.drawable.k9, R.drawable.k10, R.drawable.k11,
            R.drawable.k12, R.drawable.k13, R.drawable.k14,
            R.drawable.k15, R.drawable.k16, R.drawable.k17,
            R.drawable.k18, R.drawable.k19, R.drawable.k20,
            R.drawable.k21, R.drawable.k22, R.drawable.k23,
            R.drawable.k24, R.drawable.k25, R.drawable.k26
    };

    public ListPrefAdapter(Activity context, SharedPreferences sPref) {
        this(context, sPref, R.array.lullaby_name, R.array.lullaby_time, lullabyImgResID,
                strLikeListDef, "likeSongsList");
    }

    /**
     * A list of its own: names, times and pictures of equal length, its default like list and the
     * key its likes are saved under.
     */
    ListPrefAdapter(Activity context, SharedPreferences sPref, int nameArrayID, int timeArrayID,
                    int[] pictureResIDs, String likeListDef, String likeListKey) {
        this.context = context;
        imgResID = pictureResIDs;
        story_name = context.getResources().getStringArray(nameArrayID);
        story_time = context.getResources().getStringArray(timeArrayID);
        // When nothing is stored under the key, the default string is used, so a first run starts
        // with the default likes.
        strLikeList = sPref.getString(likeListKey, likeListDef);
        // Must come after story_name is loaded, because parsing sizes its result by the number of
        // names; prepeareAdapter then reads the parsed values.
        intArrayLikeSongs = getArrayFromStr(strLikeList);
        prepeareAdapter();
    }

    private void prepeareAdapter() {
        allSongs = new ArrayList<Model>(story_name.length);
        for (int i = 0; i < story_name.length; i++) {
            // Any nonzero value counts as liked, so the default's index form and the 1/0 form
            // written by getStringFromLikeSongsArray read back the same way.
            boolean islike = intArrayLikeSongs[i] == 0 ? false : true;
            // imgResID has one entry per name (27 for the lullabies), so story_name must not be
            // longer, and story_time must be at least as long.
            m = new Model(i, story_name[i], story_time[i], imgResID[i], islike);
            allSongs.add(m);
        }
    }

    /**
     * Rebuilt from allSongs on every call, so it reflects likes toggled since the last call, and
     * it keeps the order of allSongs.
     */
    private void prepeareLikeAdapter() {
        likeSongs = new ArrayList<Model>();
        for (int i = 0; i < allSongs.size(); i++) {
            if (allSongs.get(i).isLikeSong())
                likeSongs.add(allSongs.get(i));
        }
    }

    /**
     * Writes one 1 or 0 per entry; for example, three songs with only the second liked give
     * "0,1,0". The trailing comma is cut off, and with an empty allSongs the substring call throws
     * StringIndexOutOfBoundsException.
     */
    public String getStringFromLikeSongsArray() {
        String result = "";
        for (int i = 0; i < allSongs.size(); i++) {
            if (allSongs.get(i).isLikeSong()) {
                result += "1,";
            } else {
                result += "0,";
            }
        }

        return result.substring(0, result.length() - 1);
    }

    /**
     * Brackets are stripped before splitting. Only the first story_name.length values are read and
     * any extras are ignored; too few values throw ArrayIndexOutOfBoundsException, and a
     * non-integer value throws NumberFormatException.
     */
    private int[] getArrayFromStr(String str) {
        int[] array = new int[story_name.length];
        String[] strArray = str.replace("[", "")
                .replace("]", "").split(",");
        for (int i = 0; i < story_name.length; i++) {
            array[i] = Integer.parseInt(strArray[i]);
        }
        return array;
    }

    /**
     * Whether the screen shows only the liked entries.
     */
    boolean showsLikeList() {
        return Player.likeList;
    }

    /**
     * A new adapter is built on each call rather than reused, and the liked branch refilters
     * likeSongs first.
     */
    ListviewAdapter getAdapter() {
        if (showsLikeList()) {
            prepeareLikeAdapter();
            lAdapter = new ListviewAdapter(context, likeSongs);
            return lAdapter;
        } else {
            sAdapter = new ListviewAdapter(context, allSongs);
            return sAdapter;
        }
    }

}
