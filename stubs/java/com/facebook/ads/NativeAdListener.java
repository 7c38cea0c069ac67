// Stand-in for Facebook Audience Network: native ad callbacks; with no ad network here only
// onError is ever called.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
