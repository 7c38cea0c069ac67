package com.syderix.scancode.barcodescan.local_ad.T2S;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.adbackend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    AdBackendServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        QRscanner_Main_Application.adConfigs.clear();
        QRscanner_Main_Application.apps.clear();
        server = AdBackendServer.start("stubs/backend/ads.json");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Intent waitForNextActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void splashWithOffConfigOpensLocalAdScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<QRscanner_Splash_Screen> splash = Robolectric.buildActivity(QRscanner_Splash_Screen.class);
        splash.get().httpClient = server.client();
        splash.setup();
        Intent next = waitForNextActivity();
        splash.get().timer.cancel();
        assertNotNull(next);
        assertEquals(QRscanner_ChatStyle_MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("off", QRscanner_Main_Application.adConfigs.get(0).splashAd);
    }
}
