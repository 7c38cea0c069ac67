/*
 * Builds a fresh ad request and loads it into the static interstitialAd, which must be assigned
 * before loadAd runs.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BackupAdLoader {
    public static InterstitialAd interstitialAd;

    public static void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }
}
