// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner's size in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked and of a phone banner's height. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
