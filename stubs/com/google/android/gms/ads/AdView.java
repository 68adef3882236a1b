/*
 * Stand-in for the AdMob SDK, an ad service not rebuilt here: only what this app calls. An ad is
 * loaded once loadAd is called; show() plays a loaded ad through at once and unloads it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// A banner's place in a layout; it shows no ad
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Fetches nothing and skips AdMob's check that the size and unit ID were set.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
