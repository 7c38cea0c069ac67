/*
 * Robolectric tests for the scanner home. home() grants storage and camera and builds the
 * activity, and ScanFlowTest reuses it along with idle. The tests cover the rate prompt, which
 * follows the "cd" launch counter in the "mybarcode" preferences, the buttons and menu targets,
 * and the snackbars and retries after permission refusals. setUp empties the application's static
 * ad lists before each test. browserOnly leaves only a browser for the given pages and turns on
 * activity checks, so a market: intent fails and the code must fall back to the web page.
 */
package com.syderix.scancode.barcodescan;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/** Scanner home. */
@RunWith(RobolectricTestRunner.class)
public class ScannerHomeTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE, CAMERA = Manifest.permission.CAMERA;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        QRscanner_Main_Application.adConfigs.clear();
        QRscanner_Main_Application.apps.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scanner home, both permissions granted. */
    static QRscanner_MainActivity home() {
        // Both permissions are granted before setup, so the home asks for nothing, as the first
        // test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, CAMERA);
        QRscanner_MainActivity home = Robolectric.buildActivity(QRscanner_MainActivity.class).setup().get();
        idle();
        return home;
    }

    int count() {
        // The launch counter, read as 0 when it has never been written.
        return app.getSharedPreferences("mybarcode", 0).getInt("cd", 0);
    }

    String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Component intents give their short class name and implicit ones their action and data,
        // so one string compares either kind.
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData();
    }

    @Test
    public void homeWithBothPermissionsRunsButtonsRatePromptAndMenu() {
        // With 30 stored, this launch makes the counter 31, the first value that prompts.
        app.getSharedPreferences("mybarcode", 0).edit().putInt("cd", 30).commit();
        QRscanner_MainActivity home = home();
        assertNull(shadowOf(home).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rating sets the counter to 99 and opens the store page.
        assertEquals(99, count());
        assertEquals(Intent.ACTION_VIEW + " market://details?id=example.barcodescan", next());

        home.findViewById(R.id.generate).performClick();
        assertEquals(".QRscanner_GenerateQrCodeActivity", next());
        home.findViewById(R.id.history).performClick();
        assertEquals(".QRscanner_HistoryActivity", next());
        Intent scan = ScanFlowTest.tapScan(home);
        assertEquals(".QRscanner_CustomActivity", scan.getComponent().getShortClassName());
        // Capture is asked to keep its orientation and to return the barcode image.
        assertTrue(scan.getBooleanExtra("SCAN_ORIENTATION_LOCKED", false) && scan.getBooleanExtra("BARCODE_IMAGE_ENABLED", false));

        home.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        // Rate from the menu opens a market: page first and toasts a request to rate.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.qrscanner", next());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please rate this app"));
        // After browserOnly the market: intent resolves to nothing, so the same menu item falls
        // back to the web page.
        browserOnly("http://play.google.com/store/apps/details?id=com.example.qrscanner");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(Intent.ACTION_VIEW + " http://play.google.com/store/apps/details?id=com.example.qrscanner", next());
        // Turning activity checks off again lets later intents, such as About, start without
        // registered handlers.
        shadowOf(app).checkActivities(false);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        assertEquals(".About", next());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
        assertTrue(home.isFinishing());
    }

    /** No store app is installed: only a browser opens these pages. */
    public static void browserOnly(String... pages) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        for (String page : pages) shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checks on, startActivity throws ActivityNotFoundException for an intent that
        // nothing resolves, which is how a missing store app looks.
        shadowOf(app).checkActivities(true);
    }

    /** Launches the home with the counter at stored; true when a new prompt shows. */
    boolean prompts(int stored) {
        app.getSharedPreferences("mybarcode", 0).edit().putInt("cd", stored).commit();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        // In every case tested, each launch adds one to the stored counter, whether the prompt
        // shows or not.
        assertEquals(stored + 1, count());
        // Comparing with before tells a new dialog apart from one left by an earlier launch.
        return after != before && after.isShowing();
    }

    @Test
    public void ratePromptShowsFrom31To99RatesOnTheWebWithoutAStoreAndAlreadyRatedStores1001() {
        // 29 becomes 30, below the range, while 30 becomes 31, which prompts.
        assertFalse(prompts(29));
        assertTrue(prompts(30));
        browserOnly("http://play.google.com/store/apps/details?id=example.barcodescan");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW + " http://play.google.com/store/apps/details?id=example.barcodescan", next());
        shadowOf(app).checkActivities(false);
        // 99 becomes 100, past the range, while 98 becomes 99, the last value that prompts.
        assertFalse(prompts(99));
        assertTrue(prompts(98));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button stores 1001, far above the prompt range.
        assertEquals(1001, count());
    }

    /** A home that asked for the permissions it lacks (storage held or not), answered with results. */
    ActivityController<QRscanner_MainActivity> refused(boolean storageHeld, boolean rationale, int... results) {
        // Both are denied, then storage is granted back when asked, so the home must request only
        // what it lacks.
        shadowOf(app).denyPermissions(STORAGE, CAMERA);
        if (storageHeld) shadowOf(app).grantPermissions(STORAGE);
        for (String p : new String[]{STORAGE, CAMERA}) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        ActivityController<QRscanner_MainActivity> home = Robolectric.buildActivity(QRscanner_MainActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        // The request lists just the missing permissions, which is camera alone when storage is
        // held.
        assertArrayEquals(storageHeld ? new String[]{CAMERA} : new String[]{STORAGE, CAMERA}, asked.requestedPermissions);
        // Robolectric does not answer permission requests, so the test hands the results back
        // itself.
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
        return home;
    }

    static String snackbar(QRscanner_MainActivity home) {
        return ((TextView) home.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void refusalShowsMatchingSnackbarRefusalForGoodOffersSettingsAndCameraRetryWiresScan() {
        // Storage refused with rationale allowed gives the storage snackbar, even though camera
        // was granted.
        assertEquals("We Need Your Storage Permission to Save and Share date in your phone.",
                snackbar(refused(false, true, PERMISSION_DENIED, PERMISSION_GRANTED).get()));
        QRscanner_MainActivity home = refused(false, false, PERMISSION_GRANTED, PERMISSION_DENIED).get();
        // Camera refused with rationale off offers the settings screen instead of asking again.
        assertEquals("Cannot proceed, Manually accept permissions on next screen", snackbar(home));
        home.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        // The action opens this app's details settings page with a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(), next());

        ActivityController<QRscanner_MainActivity> controller = refused(true, true, PERMISSION_DENIED);
        home = controller.get();
        // With storage held and camera refused with rationale, the camera snackbar's action
        // requests camera again.
        assertEquals("We Need Your Camera Permission to Scan QR CODE", snackbar(home));
        home.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        ShadowActivity.PermissionsRequest retry = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(CAMERA);
        home.onRequestPermissionsResult(retry.requestCode, retry.requestedPermissions, new int[]{PERMISSION_GRANTED});
        // The home is paused and resumed after the retry is granted, and Scan then starts the
        // capture screen.
        controller.pause().resume();
        assertEquals(".QRscanner_CustomActivity", ScanFlowTest.tapScan(home).getComponent().getShortClassName());
    }
}
