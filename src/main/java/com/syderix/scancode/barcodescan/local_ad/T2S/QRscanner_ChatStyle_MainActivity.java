package com.syderix.scancode.barcodescan.local_ad.T2S;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syderix.scancode.barcodescan.R;

/**
 * Local-ad screen: asks the application for the promoted-app list, then opens the tap-to-start
 * screen in its place, whether the list loaded or not.
 */
public class QRscanner_ChatStyle_MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        ((QRscanner_Main_Application) getApplication()).refreshAds(new AdsReadyHandler(this));
    }

    public static void onAdListFailed(QRscanner_ChatStyle_MainActivity activity) {
        openTapToStart(activity);
    }

    public static void openTapToStart(QRscanner_ChatStyle_MainActivity activity) {
        // The list fetch may report again (a retry, then its outcome) after this screen moved on.
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, QRscanner_Tap_Main_Activity.class));
        activity.finish();
    }

    public static class AdsReadyHandler implements QRscanner_Main_Application.AdsReadyListener {

        public final QRscanner_ChatStyle_MainActivity activity;

        public AdsReadyHandler(QRscanner_ChatStyle_MainActivity activity) {
            this.activity = activity;
        }

        public void onAdListLoaded() {
            openTapToStart(activity);
        }
    }
}
