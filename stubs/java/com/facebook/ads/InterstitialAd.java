// Stand-in for Facebook Audience Network: an interstitial that never loads (see NoFillAd), so
// nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
