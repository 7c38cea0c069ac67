package common.base.app.ads.internal.config;

/**
 * AdMob ids of the first promoted app, set by the application's ad list fetch. They start as
 * empty strings, so reads before any assignment do not get null.
 */
public class AdmobIds {

    public static String appId = "";
    public static String nativeId = "";
}
