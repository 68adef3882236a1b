/*
 * Stand-in for the AdMob SDK, an ad service not rebuilt here: only what this app calls. An ad is
 * loaded once loadAd is called; show() plays a loaded ad through at once and unloads it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        // Only onAdClosed, at once; AdMob first calls onAdOpened and waits for the user to close
        // the ad.
        if (adListener != null)
            adListener.onAdClosed();
    }
}
