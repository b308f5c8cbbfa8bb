// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ads, no network.
package com.google.android.gms.ads;

/**
 * Told when a banner has loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
