// A plain stand-in for the ads SDK, which no registry serves: an ad is ready as soon as it is
// loaded, and showing it shows nothing, so it closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    /**
     * The context is ignored here; the SDK uses it to load and show ads.
     */
    public InterstitialAd(Context context) {
    }

    /** The stand-in serves every unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and the ad is ready at once, with no onAdLoaded call, whereas the SDK
     * loads over the network and reports through the listener.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad: nothing shows, so the ad closes at once and the listener hears it. */
    public void show() {
        if (!loaded) {
            return;
        }
        // Cleared before the callback, so a listener that loads again in onAdClosed leaves a fresh
        // ad ready.
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
