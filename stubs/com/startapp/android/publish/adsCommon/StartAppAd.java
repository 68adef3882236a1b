/*
 * Stand-in for the StartApp SDK, an ad service not rebuilt here: its calls do nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void showAd(Context context) {
    }
}
