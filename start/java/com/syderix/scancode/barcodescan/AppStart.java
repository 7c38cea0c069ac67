/*
 * Starts the app from its launcher intent under Robolectric against a local ad backend and prints
 * each screen it reaches along with that screen's visible texts. start follows the path in order:
 * the splash with its permissions granted, the two screens after it, the Start button into the
 * scanner, then Back on the tap-to-start screen. next polls for each started intent and builds its
 * activity, while show and collect print the texts. The backend is stopped in finally even when a
 * step throws.
 */
package com.syderix.scancode.barcodescan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;
import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Splash_Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.adbackend.AdBackendServer;

/**
 * Starts the app as Android does, from its launcher activity, under Robolectric, with the ad
 * backend stand-in of stubs/, and prints each screen it reaches and what that screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    Application app;
    AdBackendServer backend;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AdBackendServer.start("stubs/backend/ads.json");
        ((QRscanner_Main_Application) app).httpClient = backend.client();
        try {
            // The package manager's launch intent for this package, the one a launcher would send,
            // is given to the splash.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<QRscanner_Splash_Screen> splash = Robolectric.buildActivity(QRscanner_Splash_Screen.class, launcher);
            splash.get().httpClient = backend.client();
            Activity screen = show(splash.setup().get());
            // The permissions the splash last requested are printed, granted, and then answered as
            // granted with request code 1.
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            System.out.println("   asks for " + String.join(", ", asked) + "; the user allows");
            shadowOf(app).grantPermissions(asked);
            screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            ((QRscanner_Splash_Screen) screen).timer.cancel();
            // First the local-ad screen, then tap-to-start, which screen keeps for the clicks
            // below.
            screen = show(next());
            screen = show(next());
            System.out.println("-- taps Start (camera and storage allowed)");
            // Camera is granted before Start, so the scanner has it when it opens.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            screen.findViewById(R.id.start).performClick();
            show(next());
            System.out.println("-- goes back to the tap-to-start screen and presses Back");
            // screen still refers to the tap-to-start activity, so Back is pressed there.
            screen.onBackPressed();
            show(next());
        } finally {
            backend.stop();
        }
    }

    Activity next() throws Exception {
        // Up to 250 passes with 20 ms sleeps, about 5 s, before giving up.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // the permission dialog is recorded as a started intent too: it names no screen of the app
            if (intent != null && intent.getComponent() != null) {
                // The class is loaded by name from the intent and checked to be an Activity before
                // it is built with that intent.
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("no next screen");
    }

    Activity show(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println("   shows: " + String.join(" | ", texts));
        return screen;
    }

    void collect(View view, List<String> texts) {
        // Views that are not visible are skipped together with all their children, so only texts
        // on screen are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each screen's texts print on one line.
            texts.add(((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
