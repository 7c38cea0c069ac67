// Stand-in for Google Mobile Ads: there is no ad network here, so the only callback that ever
// arrives is onAdFailedToLoad, posted by InterstitialAd.loadAd.
package com.google.android.gms.ads;

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
