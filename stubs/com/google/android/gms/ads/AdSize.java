/*
 * Stand-in for the AdMob SDK, an ad service not rebuilt here: only what this app calls. An ad is
 * loaded once loadAd is called; show() plays a loaded ad through at once and unloads it.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * AdMob's BANNER is 320 by 50 dp; this stub holds no size.
     */
    public static final AdSize BANNER = new AdSize();
}
