/*
 * Robolectric tests for the launch path, meaning the splash screen, the local-ad list screen, the
 * tap-to-start screen and the exit screen, each answered by a local ad backend served from a JSON
 * file. setUp empties the application's static config and app lists and starts the backend,
 * tearDown stops it, and backendWithEntry replaces it with one whose answer differs in a single
 * key. Screens get an AsyncHttpClient pointed at that backend. Because the screens wait on
 * asynchronous answers and timers, nextActivity polls the main looper and the recorded started
 * intents in real time. startToTapToStart chains the splash and local-ad screens to produce the
 * intent that later tests open.
 */
package com.syderix.scancode.barcodescan.local_ad.T2S;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.syderix.scancode.barcodescan.QRscanner_MainActivity;
import com.syderix.scancode.barcodescan.R;
import com.syderix.scancode.barcodescan.ScannerHomeTest;

import common.base.app.ads.internal.config.AdConfig;
import common.base.app.ads.internal.config.AdmobIds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.adbackend.AdBackendServer;

/**
 * Splash, local-ad list, tap-to-start and exit screens against the ad backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Holds the edited copies of the backend JSON, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    AdBackendServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        QRscanner_Main_Application.adConfigs.clear();
        QRscanner_Main_Application.apps.clear();
        app = RuntimeEnvironment.getApplication();
        server = AdBackendServer.start("stubs/backend/ads.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A backend whose endpoint's first entry has key set to value, or removed for null. */
    AdBackendServer backendWithEntry(String endpoint, String key, Object value) throws Exception {
        // The JSON is keyed by package name, then by endpoint. The key "success" edits the
        // endpoint's answer object, and any other key edits the first element of its data array;
        // for example ("get_bnktop", "success", 0) sets that answer's success to 0.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/ads.json")), StandardCharsets.UTF_8));
        JSONObject answer = data.getJSONObject(app.getPackageName()).getJSONObject(endpoint);
        JSONObject target = key.equals("success") ? answer : answer.getJSONArray("data").getJSONObject(0);
        // Removing before putting means a null value leaves the key absent, while a non-null value
        // replaces any earlier one.
        target.remove(key);
        if (value != null) target.put(key, value);
        File file = folder.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The running server stops before its replacement starts, and the field is reassigned so
        // tearDown stops the new one.
        server.stop();
        server = AdBackendServer.start(file.getPath());
        return server;
    }

    /** The backend is down and the client retries once. */
    AsyncHttpClient unreachableClient() {
        // The client is taken before the server stops; one retry and a 1000 ms timeout bound how
        // long each failing request lasts.
        AsyncHttpClient client = server.client();
        client.setMaxRetriesAndTimeout(1, 1000);
        server.stop();
        return client;
    }

    /**
     * Polls in wall-clock time. Each pass runs queued main-looper work and then takes the next
     * recorded start, with 20 ms of sleep between passes; it returns null once millis pass with no
     * start, and at once when millis is zero or negative.
     */
    Intent nextActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** The class names of the activities started within millis. */
    List<String> startsWithin(long millis) throws InterruptedException {
        List<String> started = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        // Each call waits only for the time left until the shared end, so collecting stops within
        // millis, at the first wait that returns null.
        for (Intent next; (next = nextActivity(end - System.currentTimeMillis())) != null; ) started.add(next.getComponent().getClassName());
        return started;
    }

    void assertOpens(Class<? extends Activity> expected, Intent intent) {
        // A null intent is compared as a null name, so a missing start fails the equality check
        // instead of throwing.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Settings left by an earlier launch in the same process. */
    static AdConfig staleConfig() {
        // Both values differ from the backend's, so a test can tell whether a fresh answer
        // replaced the stale config or cleared it.
        AdConfig stale = new AdConfig();
        stale.splashAd = "off";
        stale.admobInterId = "stale-admob-inter-id";
        return stale;
    }

    QRscanner_Splash_Screen startSplash(AsyncHttpClient client) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<QRscanner_Splash_Screen> splash = Robolectric.buildActivity(QRscanner_Splash_Screen.class);
        // Set before setup(), so the splash already holds the given client when its lifecycle
        // runs.
        splash.get().httpClient = client;
        return splash.setup().get();
    }

    /** The splash screen and the local-ad screen as the launcher reaches them; returns the tap-to-start intent. */
    Intent startToTapToStart() throws Exception {
        QRscanner_Splash_Screen splash = startSplash(server.client());
        Intent local = nextActivity(3000);
        // Once the next screen is known the splash timer is cancelled, so it starts nothing later
        // in the test.
        splash.timer.cancel();
        ((QRscanner_Main_Application) app).httpClient = server.client();
        Robolectric.buildActivity(QRscanner_ChatStyle_MainActivity.class, local).setup();
        return nextActivity(3000);
    }

    @Test
    public void splashWithOffConfigOpensLocalAdScreen() throws Exception {
        // A stale config is present before the splash runs; afterwards the first config carries
        // the backend's admob id while splashAd is still off.
        QRscanner_Main_Application.adConfigs.add(staleConfig());
        QRscanner_Splash_Screen splash = startSplash(server.client());
        Intent next = nextActivity(3000);
        splash.timer.cancel();
        assertOpens(QRscanner_ChatStyle_MainActivity.class, next);
        assertEquals("off", QRscanner_Main_Application.adConfigs.get(0).splashAd);
        assertEquals("test-admob-inter-id", QRscanner_Main_Application.adConfigs.get(0).admobInterId);
    }

    @Test
    public void splashMovesOnWhenItsAdFails() throws Exception {
        // The backend names admob and then fb as the splash ad network, and each time the splash
        // must still reach the local-ad screen within 3 s.
        for (String network : new String[]{"admob", "fb"}) {
            QRscanner_Main_Application.adConfigs.clear();
            startSplash(backendWithEntry("get_bnktop", "check_ad_splash", network).client());
            assertOpens(QRscanner_ChatStyle_MainActivity.class, nextActivity(3000));
        }
    }

    @Test
    public void splashDropsStaleSettingsAndWaitsForTheTimeoutOnSuccessZeroOrAMissingKey() throws Exception {
        // Two answers are tried: success set to 0, and the first entry without its fb_native2 key.
        // Each must clear the configs and start nothing within 3 s, then open the local-ad screen
        // within 6 s more, once the splash timer fires.
        Object[][] answers = {{"success", 0}, {"fb_native2", null}};
        for (Object[] answer : answers) {
            QRscanner_Main_Application.adConfigs.add(staleConfig());
            startSplash(backendWithEntry("get_bnktop", (String) answer[0], answer[1]).client());
            assertNull(nextActivity(3000));
            assertTrue(QRscanner_Main_Application.adConfigs.isEmpty());
            assertOpens(QRscanner_ChatStyle_MainActivity.class, nextActivity(6000));
        }
    }

    @Test
    public void splashClosesWhenStoragePermissionIsRefused() {
        QRscanner_Splash_Screen splash = Robolectric.buildActivity(QRscanner_Splash_Screen.class).setup().get();
        // The second permission requested is read storage; answering request code 1 with both
        // denied makes the splash finish.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[1]);
        splash.onRequestPermissionsResult(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void localAdScreenLoadsPromotedAppsThenOpensTapToStart() throws Exception {
        assertOpens(QRscanner_Tap_Main_Activity.class, startToTapToStart());
        // The backend list gives two promoted apps, and the first entry's admob ids are copied
        // into the static AdmobIds fields.
        assertEquals(2, QRscanner_Main_Application.apps.size());
        assertEquals("Promoted One", QRscanner_Main_Application.apps.get(0).appName);
        assertEquals("com.example.promoted.two", QRscanner_Main_Application.apps.get(1).packageName);
        assertEquals("https://example.com/promoted/one/privacy", QRscanner_Main_Application.apps.get(0).privacyPolicy);
        float rating = QRscanner_Main_Application.apps.get(0).rating;
        // The rating is checked only by range, from 4 up to but not including 5.
        assertTrue(rating >= 4 && rating < 5);
        assertEquals("test-promoted-one-admob-native", AdmobIds.nativeId);
        assertEquals("test-promoted-one-admob-app-id", AdmobIds.appId);
    }

    @Test
    public void localAdScreenOpensTapToStartWhenTheListAnswerIsNotSuccess() throws Exception {
        ((QRscanner_Main_Application) app).httpClient = backendWithEntry("getalladsnew", "success", 0).client();
        Robolectric.buildActivity(QRscanner_ChatStyle_MainActivity.class).setup();
        assertOpens(QRscanner_Tap_Main_Activity.class, nextActivity(3000));
    }

    @Test
    public void backendDownOpensTheLocalAdScreenOnceThenTapToStartOnce() throws Exception {
        // With every request failing, each screen must start exactly once, which the singleton
        // lists check over the whole window.
        startSplash(unreachableClient());
        // Past the splash screen's 7 s timer.
        assertEquals(Collections.singletonList(QRscanner_ChatStyle_MainActivity.class.getName()), startsWithin(8000));
        ((QRscanner_Main_Application) app).httpClient = unreachableClient();
        Robolectric.buildActivity(QRscanner_ChatStyle_MainActivity.class).setup();
        assertEquals(Collections.singletonList(QRscanner_Tap_Main_Activity.class.getName()), startsWithin(4000));
        // A failed list request loads no apps.
        assertTrue(QRscanner_Main_Application.apps.isEmpty());
    }

    @Test
    public void tapToStartButtonsOpenTheirTargets() throws Exception {
        // Each button's started intent is checked within 100 ms, and Back opens the exit screen.
        QRscanner_Tap_Main_Activity tap = Robolectric.buildActivity(QRscanner_Tap_Main_Activity.class, startToTapToStart()).setup().get();
        tap.findViewById(R.id.start).performClick();
        assertOpens(QRscanner_MainActivity.class, nextActivity(100));
        tap.findViewById(R.id.share).performClick();
        // The share chooser wraps a send intent whose text holds the app's store link.
        Intent share = nextActivity(100).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.syderix.scancode.barcodescan"));
        tap.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.syderix.scancode.barcodescan", nextActivity(100).getDataString());
        tap.findViewById(R.id.more).performClick();
        assertEquals("https://example.com/promoted/more-apps", nextActivity(100).getDataString());
        tap.findViewById(R.id.privacy).performClick();
        assertEquals("https://example.com/promoted/one/privacy", nextActivity(100).getDataString());
        tap.onBackPressed();
        assertOpens(QRscanner_AdViewExitActivity.class, nextActivity(100));
    }

    @Test
    public void tapToStartTrendingListShowsAppsAndOpensTheirStorePages() throws Exception {
        QRscanner_Tap_Main_Activity tap = Robolectric.buildActivity(QRscanner_Tap_Main_Activity.class, startToTapToStart()).setup().get();
        RecyclerView list = tap.findViewById(R.id.ad_recycle_view_trending);
        shadowOf(Looper.getMainLooper()).idle();
        // After idle the adapter has bound its rows, so two children means both apps are shown.
        assertEquals(2, list.getChildCount());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Promoted Two", ((TextView) second.itemView.findViewById(R.id.appname)).getText().toString());
        // The row shows the application's stored rating as printed by Float.toString.
        assertEquals(Float.toString(QRscanner_Main_Application.apps.get(1).rating),
                ((TextView) second.itemView.findViewById(R.id.random_rate)).getText().toString());
        second.itemView.performClick();
        assertEquals("market://details?id=com.example.promoted.two", nextActivity(100).getDataString());
    }

    @Test
    public void tapToStartRateFallsBackToTheWebAndLinksToastWithoutApps() throws Exception {
        String web = "http://play.google.com/store/apps/details?id=com.syderix.scancode.barcodescan";
        // Prepared through ScannerHomeTest.browserOnly with the web store address, which the rate
        // button is then expected to open.
        ScannerHomeTest.browserOnly(web);
        QRscanner_Tap_Main_Activity tap = Robolectric.buildActivity(QRscanner_Tap_Main_Activity.class).setup().get();
        tap.findViewById(R.id.rate).performClick();
        assertEquals(web, nextActivity(100).getDataString());
        for (int button : new int[]{R.id.more, R.id.privacy}) {
            // Reset before each click, so the latest toast is the one that click produced.
            ShadowToast.reset();
            tap.findViewById(button).performClick();
            assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void exitScreenListsAppsAndOpensTheirStorePages() throws Exception {
        QRscanner_Tap_Main_Activity tap = Robolectric.buildActivity(QRscanner_Tap_Main_Activity.class, startToTapToStart()).setup().get();
        tap.onBackPressed();
        QRscanner_AdViewExitActivity exit = Robolectric.buildActivity(QRscanner_AdViewExitActivity.class, nextActivity(100)).setup().get();
        RecyclerView list = exit.findViewById(R.id.exit_list);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Promoted One", ((TextView) first.itemView.findViewById(R.id.appname)).getText().toString());
        // getItemCount counts both apps, whatever number of holders is laid out.
        assertEquals(2, list.getAdapter().getItemCount());
        // A tap while the list updates has no position and opens nothing.
        list.getAdapter().notifyDataSetChanged();
        first.itemView.performClick();
        assertNull(nextActivity(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("market://details?id=com.example.promoted.one", nextActivity(100).getDataString());
        // Back on the exit screen finishes it.
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }
}
