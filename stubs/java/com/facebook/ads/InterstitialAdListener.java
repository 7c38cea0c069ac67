// Stand-in for Facebook Audience Network: interstitial callbacks; with no ad network here only
// onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
