// Stand-in for Google Mobile Ads: there is no ad network here, so no native ad is ever made; the
// type exists only for the loaded-listener signature.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
