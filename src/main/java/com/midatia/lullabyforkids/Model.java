/*
 * Holds one song's number, name, duration, picture ID and liked flag, and builds a numbered
 * display name once at construction. Only the liked flag can change afterwards, through
 * swichLikeSong, and getLikeSongDraw maps it to a heart drawable.
 */
package com.midatia.lullabyforkids;

/**
 * Class store data to represent song list
 */
public class Model {

    private int songNumber;
    private String songName;
    private String songTime;
    private int songResID;

    private String songShortName;

    private boolean isLikeSong;

    public Model(int songNo, String name, String time, int songResId, boolean likeSong) {
        songNumber = songNo;
        songName = name;
        // Runs after songNumber is set, because trimSong prefixes it; the short name is fixed from
        // here on and does not follow later changes.
        songShortName = trimSong(name);
        songTime = time;
        songResID = songResId;
        isLikeSong = likeSong;
    }

    // Prefixes the song number and cuts names of 28 chars or more
    private String trimSong(String songName) {
        // songNumber + 1 is added as numbers before the string join, so the prefix is 1-based:
        // index 4 with "Sleep" gives "5.Sleep". A 30-character name at index 0 keeps its first 28
        // characters followed by "..".
        if (songName.length() < (114 - 86)) {
            return songNumber + 1 + "." + songName;
        } else {
            return songNumber + 1 + "." + songName.substring(0, (114 - 86)) + "..";
        }
    }

    public int getsNo() {
        return songNumber;
    }

    public String getSongName() {
        return songName;
    }

    public String getShortSongName() {
        return songShortName;
    }

    public String getSongTime() {
        return songTime;
    }

    public int getSongResID() {
        return songResID;
    }

    public boolean isLikeSong() {
        return isLikeSong;
    }

    public void swichLikeSong() {
        isLikeSong = !isLikeSong;
    }

    public int getLikeSongDraw() {
        if (isLikeSong()) {
            return R.drawable.hart_on;
        } else {
            return R.drawable.hart_off;
        }
    }

}
