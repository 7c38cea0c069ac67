/*
 * Creates an interstitial ad, stores it in the static field shared by every instance, sets its
 * unit id from the first adConfigs entry and starts loading it at once; adConfigs must be
 * non-empty.
 */
package app.ads;

import android.content.Context;

import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdInitializer {
    public static InterstitialAd interstitialAd;
    public Context context;

    public AdInitializer(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(QRscanner_Main_Application.adConfigs.get(0).admobInterId);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }
}
