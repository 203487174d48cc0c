// A plain stand-in for the ads SDK, which no registry serves: the callbacks the app overrides.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /**
     * Never called by this stub's InterstitialAd, unlike the SDK, which calls it once a load
     * succeeds.
     */
    public void onAdLoaded() {
    }
}
