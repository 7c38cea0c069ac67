// Stand-in for Facebook Audience Network: the part NativeAd and NativeBannerAd share. They never
// load (see NoFillAd), and the ad text is always empty.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends NoFillAd {

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
