package app.ads;

import android.content.Context;

import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates an interstitial ad and requests it.
 */

public class AdmobInterstitial {

    /**
     * Shared by every instance: each new AdmobInterstitial replaces it, and the static loadAd loads
     * whichever ad was assigned last.
     */
    public static InterstitialAd interstitialAd;
    public Context context;

    public AdmobInterstitial(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(this.context);
        // adConfigs must hold at least one entry, and only the first entry's admobInterId is used.
        interstitialAd.setAdUnitId(QRscanner_Main_Application.adConfigs.get(0).admobInterId);
        loadAd();

    }
    public static void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

}
