// Stand-in for Facebook Audience Network: what every ad here shares. There is no ad network, so
// every load reports AdError.NO_FILL to the listener, posted to the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NoFillAd implements Ad {

    AdListener adListener;

    /**
     * Returns at once; the listener is read when the posted callback runs, so one set just after
     * this call still hears of the failure.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
