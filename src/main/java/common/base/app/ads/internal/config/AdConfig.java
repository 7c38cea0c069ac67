package common.base.app.ads.internal.config;

/**
 * One entry of the ad backend's settings, as the splash screen fills it: each network choice is
 * "admob", "fb" or "off".
 */
public class AdConfig {

    public String adBanner;
    public String adNative;
    public String admobInterId;
    public String admobAppId;

    public String splashAd;
    public String romMainAd;
    public String tapMainAd;
    public String mainScannerAd;

    public String fbInter1;
    public String fbInter2;
    public String fbInter3;
    public String fbInter4;
    public String nativeBanner1;
    public String nativeBanner2;
    public String fbNative1;
    public String fbNative2;
}
