package com.midatia.lullabyforkids.Services;

/**
 * A player that the notification buttons drive.
 */
public interface Playable {
    void onTrackPrevious();

    void onTrackPlay();

    void onTrackPause();

    void onTrackNext();
}
