// Plain stand-in for Facebook Audience Network's InterstitialAd (not the real library): never
// loads, shows nothing; no network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    /**
     * Always false here; the real one is true once loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
