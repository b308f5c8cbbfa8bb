// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ads, no network.
package com.google.ads.mediation.admob;

/**
 * The adapter class that network extras are keyed by.
 */
public class AdMobAdapter {
}
