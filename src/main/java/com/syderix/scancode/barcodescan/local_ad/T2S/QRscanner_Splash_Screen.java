/*
 * Shows a full-screen splash that, once storage permissions are granted, posts the package name to
 * a remote ad-settings service and starts a 7-second timer, and whichever path acts first opens
 * QRscanner_ChatStyle_MainActivity. The reply fills the shared static adConfigs list. The splash
 * setting of entry 0 then picks an AdMob interstitial, a Facebook interstitial or direct
 * navigation. The volatile timedOut flag, set on the timer's thread, is checked by the reply
 * handler so that a late reply does not open the main activity a second time. The ad branches
 * cancel the timer, which leaves navigation to the ad callbacks.
 */
package com.syderix.scancode.barcodescan.local_ad.T2S;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.base.app.ads.internal.config.AdConfig;
import app.ads.AdInitializer;
import app.ads.AdmobInterstitial;

import com.syderix.scancode.barcodescan.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRscanner_Splash_Screen extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; used for the permission checks and for the package name
     * sent with the request.
     */
    public Context appContext;
    /**
     * Overwritten for each reply entry, so after parsing it holds the last entry's check_localad
     * value.
     */
    public boolean localAdEnabled;
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    public int success = 0;

    public InterstitialAd fbInterstitial;
    public AdmobInterstitial admobInterstitial;
    public AdInitializer adHelper;
    /**
     * Written by the Timer thread in scheduleTimeout and read by reply callbacks on another
     * thread; volatile makes a write on one thread visible to the other.
     */
    public volatile boolean timedOut;
    public Timer timer;

    /**
     * Attaches its listener to the static AdmobInterstitial.interstitialAd, and is called only
     * after fetchSplashConfig has constructed an AdmobInterstitial. Closing the ad and failing to
     * load both open the main activity with FLAG_ACTIVITY_CLEAR_TOP and finish the splash, so
     * either outcome leaves the screen.
     */
    public final void setupAdmobListener() {
        AdmobInterstitial.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(QRscanner_Splash_Screen.this, QRscanner_ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Intent intent = new Intent(QRscanner_Splash_Screen.this, QRscanner_ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdLoaded() {
                // A loaded ad is shown 5000 ms later through a Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdmobInterstitial.interstitialAd.show();
                    }
                }, 5000L);
            }
        });
    }

    /**
     * Creates a Facebook interstitial with the fb_inter1 id of adConfigs entry 0, so it must run
     * after that list has been filled. Dismissal and error both open the main activity and finish
     * the splash, and a loaded ad is shown 2000 ms after loading.
     */
    public final void setupFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, QRscanner_Main_Application.adConfigs.get(0).fbInter1);
        fbInterstitial.loadAd();
        try {
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent = new Intent(QRscanner_Splash_Screen.this, QRscanner_ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Intent intent = new Intent(QRscanner_Splash_Screen.this, QRscanner_ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fbInterstitial.show();
                        }
                    }, 2000L);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches per-package ad settings and decides the splash flow. When success is not 1, or on a
     * JSON error, nothing navigates here and only the timeout moves the user on. Settings from an
     * earlier launch are dropped first, so the timeout and index 0 see this fetch's alone.
     */
    public final void fetchSplashConfig() {
        QRscanner_Main_Application.adConfigs.clear();
        RequestParams params = new RequestParams();
        params.put("packagename", appContext.getPackageName());

        httpClient.post("https://ads-backend.example/adservice/get_bnktop.php", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject data) {
                        try {

                            JSONObject mainJson = new JSONObject(data.toString());

                            // Each entry in "data" is appended to the static list, which
                            // fetchSplashConfig emptied, so index 0 is this reply's first entry.
                            success = mainJson.getInt("success");

                            if (success == 1) {
                                JSONArray jsonArray = mainJson
                                        .getJSONArray("data");

                                // Every key read below must be present: getString and getBoolean
                                // throw on a missing key, and the catch block neither navigates
                                // nor cancels the timer, so the timeout then moves the user on
                                // after 7 s.
                                for (int kk = 0; kk < jsonArray.length(); kk++) {

                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(kk);
                                    Log.i("ARRAY : ", "" + jsonObject);


                                    localAdEnabled = jsonObject
                                            .getBoolean("check_localad");

                                    String bnk = jsonObject
                                            .getString("check_ad_banner");
                                    String native_fb = jsonObject
                                            .getString("check_ad_native");
                                    String inter = jsonObject
                                            .getString("admob_interid");
                                    String app = jsonObject.getString("admob_appid");

                                    String check_ad_splash = jsonObject.getString("check_ad_splash");
                                    String check_ad_rom_next = jsonObject.getString("check_ad_rom_main");
                                    String check_ad_tap_next = jsonObject.getString("check_ad_tap_main");
                                    String check_ad_main_scanner = jsonObject.getString("check_ad_main_scanner");

                                    String inter_fb1 = jsonObject.getString("fb_inter1");
                                    String inter_fb2 = jsonObject.getString("fb_inter2");
                                    String inter_fb3 = jsonObject.getString("fb_inter3");
                                    String inter_fb4 = jsonObject.getString("fb_inter4");

                                    String banner_1 = jsonObject.getString("native_banner1");
                                    String banner_2 = jsonObject.getString("native_banner2");

                                    String native_fb_1 = jsonObject.getString("fb_native1");
                                    String native_fb_2 = jsonObject.getString("fb_native2");

                                    AdConfig config = new AdConfig();

                                    config.adBanner = bnk;
                                    config.adNative = native_fb;
                                    config.admobInterId = inter;
                                    config.admobAppId = app;

                                    config.splashAd = check_ad_splash;
                                    config.romMainAd = check_ad_rom_next;
                                    config.tapMainAd = check_ad_tap_next;
                                    config.mainScannerAd = check_ad_main_scanner;

                                    config.fbInter1 = inter_fb1;
                                    config.fbInter2 = inter_fb2;
                                    config.fbInter3 = inter_fb3;
                                    config.fbInter4 = inter_fb4;
                                    config.nativeBanner1 = banner_1;
                                    config.nativeBanner2 = banner_2;
                                    config.fbNative1 = native_fb_1;
                                    config.fbNative2 = native_fb_2;

                                    QRscanner_Main_Application.adConfigs.add(config);
                                }

                                // Entry 0 alone decides the flow: its AdMob app id initializes
                                // MobileAds and its splashAd value picks the branch below.
                                MobileAds.initialize(QRscanner_Splash_Screen.this, QRscanner_Main_Application.adConfigs.get(0).admobAppId);
                                admobInterstitial = new AdmobInterstitial(QRscanner_Splash_Screen.this);
                                adHelper = new AdInitializer(QRscanner_Splash_Screen.this);
                                // For "admob" the timer is cancelled, so only the ad listener
                                // navigates from now on; if the timeout already ran, timedOut is
                                // true and no listener is attached, because the main activity is
                                // already open.
                                if (QRscanner_Main_Application.adConfigs.get(0).splashAd.equalsIgnoreCase("admob")) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                    if (!timedOut)
                                        setupAdmobListener();
                                } else if (QRscanner_Main_Application.adConfigs.get(0).splashAd.equalsIgnoreCase("fb")) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                    if (!timedOut)
                                        setupFbInterstitial();
                                } else if (timedOut) {
                                    // The timeout has already opened the main activity.
                                } else if (QRscanner_Main_Application.adConfigs.get(0).splashAd.equalsIgnoreCase("off")) {
                                    Intent intent = new Intent(
                                            QRscanner_Splash_Screen.this, QRscanner_ChatStyle_MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(QRscanner_Splash_Screen.this,
                                            QRscanner_ChatStyle_MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {
                        // Cancelling first keeps the timer from opening the main activity a second
                        // time after this handler navigates.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        // The timeout has already opened the main activity.
                        if (timedOut) return;
                        Intent intent = new Intent(QRscanner_Splash_Screen.this,
                                QRscanner_ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                    // A failure with no text body (the network one) arrives in this form.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                        // Casting null to String selects the text-body overload instead of this
                        // one, so both failure forms share one path.
                        onFailure(statusCode, headers, (String) null, t);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Schedules a one-shot task that runs once, 7000 ms later, on the Timer's own thread. It opens
     * the main activity if no settings have been parsed yet, or if entry 0 names "admob" or "fb".
     * For any other splash value it does nothing, because the reply handler has already navigated.
     */
    public void scheduleTimeout() {

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Set before any navigation, so a reply handled after this point skips its own
                // navigation.
                timedOut = true;

                // fetchSplashConfig empties the list first, so it is empty until this fetch's
                // reply arrives.
                if (QRscanner_Main_Application.adConfigs != null && QRscanner_Main_Application.adConfigs.size() > 0) {
                    // An "admob" entry can still be seen here when a later entry failed to parse.
                    // For example, entry 0 says "admob" and entry 1 lacks a key: the catch block
                    // leaves the timer running, and at 7 s this branch opens the main activity.
                    if (QRscanner_Main_Application.adConfigs.get(0).splashAd
                            .equalsIgnoreCase("admob")) {
                        Intent intent = new Intent(QRscanner_Splash_Screen.this,
                                QRscanner_ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                    if (QRscanner_Main_Application.adConfigs.get(0).splashAd
                            .equalsIgnoreCase("fb")) {
                        Intent intent = new Intent(QRscanner_Splash_Screen.this,
                                QRscanner_ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // An empty list at 7 s means no reply has been parsed, or the reply's success
                    // was not 1, so the user is moved on.
                    Intent intent = new Intent(QRscanner_Splash_Screen.this,
                            QRscanner_ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 7000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, so the order of these lines
        // matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        appContext = this;
        timedOut = false;
        try {
            // If any exception is swallowed below, nothing is started and the screen never leaves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // These checks run only from Lollipop upward; on older versions neither the fetch
                // nor the timeout is started.
                int hasWriteStoragePermission = ContextCompat
                        .checkSelfPermission(appContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasWriteStoragePermission1 = ContextCompat
                        .checkSelfPermission(appContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean hasAllPermissions = hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED
                        && hasWriteStoragePermission1 == PackageManager.PERMISSION_GRANTED;
                if (hasAllPermissions) {
                    // fetchSplashConfig empties adConfigs before its request goes out, so the
                    // timer scheduled next reads only this launch's settings.
                    fetchSplashConfig();
                    scheduleTimeout();
                } else {
                    // Request code 1 is the value onRequestPermissionsResult matches, and its
                    // result decides whether the fetch and the timeout start.
                    ActivityCompat
                            .requestPermissions(
                                    this,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE

                                    }, 1);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] perms, int[] grantResults) {
        switch (reqCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    fetchSplashConfig();
                    scheduleTimeout();
                } else {
                    // A denial closes the splash without opening the main activity.
                    finish();
                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the flag is false before any reply arrives;
        // coming back to this activity later clears it again.
        timedOut = false;
    }

    @Override
    public void onBackPressed() {
    }
}
