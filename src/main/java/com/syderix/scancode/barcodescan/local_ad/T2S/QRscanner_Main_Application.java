/*
 * Holds the application object, which installs MultiDex and fetches a list of promoted apps from a
 * remote service into the static apps list. refreshAds stores the listener, clears apps and starts
 * fetchAdList. The asynchronous reply turns each "data" entry into an AdItem and copies the AdMob
 * native and app ids from the first entry into AdmobIds. It then reports success or failure
 * through the stored listener. adConfigs is a separate static list that the splash screen fills
 * and reads.
 */
package com.syderix.scancode.barcodescan.local_ad.T2S;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import common.base.app.ads.internal.config.AdConfig;
import common.base.app.ads.internal.config.AdmobIds;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRscanner_Main_Application extends Application {

    /**
     * Shared across the process; the splash screen's settings fetch empties it before filling it,
     * and callers read its settings through index 0.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();
    public AsyncHttpClient httpClient = new AsyncHttpClient();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing here, in attachBaseContext, comes before onCreate, so code the application
        // runs afterwards can load classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // fetchAdList() fills apps and then notifies the listener;
    // callers should read apps only after that notification.
    public int success;
    /**
     * Static, so every caller sees the same list; refreshAds clears it and the fetchAdList reply
     * appends to it.
     */
    public static ArrayList<AdItem> apps = new ArrayList<>();
    /**
     * Only the listener from the most recent refreshAds call is notified; the reply handler casts
     * it to QRscanner_ChatStyle_MainActivity.AdsReadyHandler, so the object passed in must be of
     * that type.
     */
    public AdsReadyListener listener;

    public void refreshAds(AdsReadyListener listener) {
        this.listener = listener;
        // Clearing before the fetch keeps entries from an earlier reply from being duplicated when
        // the new reply appends.
        apps.clear();

        fetchAdList();
    }

    /**
     * Receives the outcome of fetchAdList().
     */
    public interface AdsReadyListener {
    }

    /**
     * One promoted app per reply entry; rating is not taken from the reply but drawn locally.
     */
    public static class AdItem {
        public String appName = "";
        public String packageName = "";
        public String appIcon = "";
        public String privacyPolicy;
        public String moreApps;
        public float rating;

        public String getAppName() {
            return appName;
        }
    }

    /**
     * Posts this app's package name and fills apps from the "data" array; any success value other
     * than 1 is reported to the listener as a failure.
     */
    public void fetchAdList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("packagename", getApplicationContext().getPackageName());

        httpClient.post("https://ads-backend.example/localadservice/getalladsnew.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    JSONObject response = new JSONObject(String.valueOf(json));
                    // Kept in a field, so the last reply's value stays readable after the callback
                    // returns.
                    success = response.getInt("success");

                    if (success != 1) {
                        // Throwing sends a non-1 value into the same catch block as malformed
                        // JSON, so both end in onAdListFailed.
                        throw new JSONException("success " + success);
                    }

                    JSONArray data = response.getJSONArray("data");
                    for (int index = 0; index < data.length(); ++index) {
                        JSONObject jsonObj = data.getJSONObject(index);

                        // random rating between 4 and 5
                        Random random = new Random();
                        // nextDouble returns a value in [0, 1), which is scaled by 1 and shifted
                        // by 4; for example 0.25 gives 4.25, so ratings fall in [4, 5).
                        double rating = random.nextDouble() * (5 - 4) + 4;

                        // getString throws JSONException when a key is absent, which stops the
                        // loop; entries already added stay in apps while the listener is told of
                        // failure.
                        String appName = jsonObj.getString("app_name");
                        String packageName = jsonObj.getString("package_name");
                        String appIcon = jsonObj.getString("app_icon");
                        String privacyPolicy = jsonObj.getString("privacypolicy");
                        String moreApps = jsonObj.getString("moreapps");

                        String interstitial = jsonObj.getString("admob_inter");
                        String banner = jsonObj.getString("admob_banner");
                        String nativeads = jsonObj.getString("admob_native");
                        String admobAppId = jsonObj.getString("admob_appid");

                        AdItem app = new AdItem();
                        app.appName = appName;
                        app.packageName = packageName;
                        app.appIcon = appIcon;
                        app.privacyPolicy = privacyPolicy;
                        app.moreApps = moreApps;
                        app.rating = (float) rating;

                        // Only the first entry's native and app ids are copied into the static
                        // AdmobIds, so later entries never replace them.
                        if (index == 0) {
                            AdmobIds.nativeId = nativeads;
                            AdmobIds.appId = admobAppId;
                        }

                        apps.add(app);
                    }

                    // With no listener, the parsed list still stays in apps.
                    if (listener == null) {
                        return;
                    }

                    ((QRscanner_ChatStyle_MainActivity.AdsReadyHandler) listener).onAdListLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        QRscanner_ChatStyle_MainActivity.onAdListFailed(((QRscanner_ChatStyle_MainActivity.AdsReadyHandler) listener).activity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (listener != null) {
                    QRscanner_ChatStyle_MainActivity.onAdListFailed(((QRscanner_ChatStyle_MainActivity.AdsReadyHandler) listener).activity);
                }
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                // Every retry attempt is reported through onAdListFailed before the retried
                // request completes.
                if (listener != null) {
                    QRscanner_ChatStyle_MainActivity.onAdListFailed(((QRscanner_ChatStyle_MainActivity.AdsReadyHandler) listener).activity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures with a plain-text body land here; unlike the JSON-body overload, this
                // one does not call the superclass.
                if (listener != null) {
                    QRscanner_ChatStyle_MainActivity.onAdListFailed(((QRscanner_ChatStyle_MainActivity.AdsReadyHandler) listener).activity);
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
