// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ads, no network.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * What a banner is requested with.
 */
public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;
    private final boolean childDirected;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
        childDirected = builder.childDirected;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public boolean isTaggedForChildDirectedTreatment() {
        return childDirected;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private boolean childDirected;

        /**
         * This stub accepts any class, while the SDK's method only takes a class extending
         * MediationExtrasReceiver, as the SDK's own AdMobAdapter does.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
