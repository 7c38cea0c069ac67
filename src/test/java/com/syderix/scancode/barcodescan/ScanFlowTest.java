/*
 * Robolectric tests that follow a scan from the home's Scan button through the capture activity
 * and back. tapScan takes the intent started for a result, and capture builds
 * QRscanner_CustomActivity from it. decode fakes a camera frame from a QR drawn by QrCodeEncoder
 * and posts a decode-success message to the barcode view's handler, and returnTo hands the
 * capture's result back to the home. The tests cover the torch button, lifecycle and saved
 * orientation lock, and how the home classifies, shows, saves and opens each kind of content. They
 * also cover how the Aadhaar XML parser fills missing attributes.
 */
package com.syderix.scancode.barcodescan;

import static com.syderix.scancode.barcodescan.ScannerHomeTest.home;
import static com.syderix.scancode.barcodescan.ScannerHomeTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.*;
import android.view.View;
import android.widget.*;

import com.google.zxing.*;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.*;
import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import app.dialog.ViewIds;
import app.scanner.common.*;

/** Capture screen and scan result. */
@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {
    /**
     * Shared start of an Aadhaar-style XML tag. Tests append a pc attribute and a closing, or just
     * "/>", to vary the postcode.
     */
    static final String AADHAAR = "<PrintLetterBarcodeData uid=\"1234\" name=\"Asha\" gender=\"F\" yob=\"1990\""
            + " co=\"Ravi\" house=\"12\" vtc=\"Hampi\" po=\"Kampli\" dist=\"Ballari\" state=\"KA\"";
    /**
     * Expected parser output for AADHAAR, one label:value per line. It ends at "postcode:" so that
     * each test appends the postcode it expects, such as "583221" or "null".
     */
    static final String FIELDS = "uid:1234\nname:Asha\ngender:F\nyearofbirth:1990\ncareof:Ravi\nhouse:12\n"
            + "villagetehsil:Hampi\npostoffice:Kampli\ndistrict:Ballari\nstate:KA\npostcode:";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        QRscanner_Main_Application.adConfigs.clear();
        QRscanner_Main_Application.apps.clear();
        // Robolectric reports no cameras until one is registered. Camera 0 lets the capture screen
        // get a camera instance, which a later test asserts after resume.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /** Taps Scan; gives the scan intent started for a result. */
    static Intent tapScan(QRscanner_MainActivity home) {
        home.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        // The home starts capture with IntentIntegrator's request code, the same code okOn later
        // hands to onActivityResult.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        return scan.intent;
    }

    static ActivityController<QRscanner_CustomActivity> capture(Intent scan) {
        ActivityController<QRscanner_CustomActivity> c = Robolectric.buildActivity(QRscanner_CustomActivity.class, scan).setup();
        // setup runs create, start and resume, and idle then drains whatever those steps posted to
        // the main looper before the test looks.
        idle();
        return c;
    }

    static Result read(Bitmap b) throws Exception {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // Decodes the pixels back with zxing, so a test can prove what an image holds rather than
        // only that one exists.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))));
    }

    static Object field(Class<?> c, String name, Object of) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible lets the test read fields that the library classes do not expose.
        f.setAccessible(true);
        return f.get(of);
    }

    /** The camera gives no frames: a frame of the QR of text is decoded and posted as the decoder thread does. */
    static void decode(QRscanner_CustomActivity capture, String text) throws Exception {
        Bitmap qr = new QrCodeEncoder(text, null, "TEXT_TYPE", "QR_CODE", 240).encodeAsBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        // An NV21 frame holds a luminance plane of w * h bytes followed by interleaved chroma of w
        // * h / 2 bytes. For a 240-pixel side that is 57600 + 28800 = 86400 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, and the luminance part is overwritten on the next line.
        Arrays.fill(nv21, (byte) 128);
        // Casting the int colour to a byte keeps its low byte, so white gives 0xFF and black gives
        // 0x00, which is the luminance the decoder expects.
        for (int i = 0; i < w * h; i++) nv21[i] = (byte) qr.getPixel(i % w, i / w);
        SourceData frame = new SourceData(nv21, w, h, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, w, h));
        // The speaker is a device too: its beep closes an fd, which Robolectric can't on JDK 17.
        ((BeepManager) field(CaptureManager.class, "beepManager", capture.captureManager)).setBeepEnabled(false);
        ((Handler) field(BarcodeView.class, "resultHandler", capture.barcodeView.getBarcodeView()))
                .obtainMessage(R.id.zxing_decode_succeeded, new BarcodeResult(read(qr), frame)).sendToTarget();
        // Idling delivers the posted message, and the capture finishes with its result, as the
        // test then asserts.
        idle();
    }

    /** Hands the capture result back to the home, as the system does. */
    static void returnTo(QRscanner_MainActivity home, Intent scan, Activity capture) {
        // Robolectric does not route setResult back to the caller. receiveResult replays the scan
        // request with the capture's result code and intent.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    static boolean shows(ImageView view, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so comparing identity
        // tells which icon the view shows.
        return view.getDrawable().getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void scanIntentOpensCaptureWithTorchAndReturnsDecodedCode() throws Exception {
        // Declaring the flash feature makes the torch button visible, while the next test, without
        // it, expects the button GONE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        QRscanner_CustomActivity capture = capture(tapScan(home())).get();
        // The scan intent asks for a locked orientation, so the capture must have requested a
        // concrete one.
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, capture.getRequestedOrientation());
        assertEquals(View.VISIBLE, capture.flashlightButton.getVisibility());
        capture.flashlightButton.performClick();
        assertTrue(capture.torchOn);
        assertTrue(shows(capture.flashlightButton, R.drawable.ic_flash_off_black_24dp));
        capture.flashlightButton.performClick();
        assertFalse(capture.torchOn);
        assertTrue(shows(capture.flashlightButton, R.drawable.ic_flash_on_black_24dp));

        // A WIFI payload checks that the raw text comes back unchanged, separators included.
        decode(capture, "WIFI:S:home;T:WPA;P:secret;;");
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        // Action, text and format are joined into one string, so a single assertion shows all
        // three on failure.
        assertEquals("com.google.zxing.client.android.SCAN WIFI:S:home;T:WPA;P:secret;; QR_CODE", result.getAction() + " "
                + result.getStringExtra("SCAN_RESULT") + " " + result.getStringExtra("SCAN_RESULT_FORMAT"));
        // The result also names an image file of the frame, which must exist and be non-empty.
        assertTrue(new File(result.getStringExtra("SCAN_RESULT_IMAGE_PATH")).length() > 0);
    }

    @Test
    public void captureWithoutFlashHidesTorchAndPassesLifecycleAndSavedLockToCaptureManager() {
        Intent scan = tapScan(home());
        ActivityController<QRscanner_CustomActivity> c = capture(scan);
        QRscanner_CustomActivity capture = c.get();
        assertEquals(View.GONE, capture.flashlightButton.getVisibility());
        // Pausing drops the camera instance and resuming brings it back, which shows that the
        // capture passes its lifecycle on to the barcode view.
        c.pause();
        assertNull(capture.barcodeView.getBarcodeView().getCameraInstance());
        c.resume();
        assertNotNull(capture.barcodeView.getBarcodeView().getCameraInstance());
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // The saved lock equals the orientation the capture requested, so a restore reproduces it.
        assertEquals(capture.getRequestedOrientation(), state.getInt("SAVED_ORIENTATION_LOCK", -2));
        capture.backButton.performClick();
        assertTrue(capture.isFinishing());
        c.pause().stop().destroy();

        // On restore, a saved lock wins over the scan intent: REVERSE_LANDSCAPE in the bundle
        // gives that orientation.
        state.putInt("SAVED_ORIENTATION_LOCK", ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, Robolectric.buildActivity(QRscanner_CustomActivity.class, scan)
                .setup(state).get().getRequestedOrientation());
    }

    /** Newest HISTORY row: TEXT|FORMAT|DISPLAY|TYPE|TIMESTAMP. */
    String lastSaved() {
        // IFNULL is needed because in SQLite any NULL operand makes a || result NULL, which would
        // blank the whole row when DISPLAY is absent.
        return DatabaseUtils.stringForQuery(new HistoryDatabaseHelper(app).getReadableDatabase(), "SELECT TEXT||'|'||FORMAT"
                + "||'|'||IFNULL(DISPLAY,'')||'|'||TYPE||'|'||TIMESTAMP FROM HISTORY ORDER BY ID DESC LIMIT 1", null);
    }

    static void press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing before the press and closed after it, so each press
        // also checks that the dialog dismisses on click.
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void scannedCodeIsClassifiedShownSavedAndOpened() throws Exception {
        QRscanner_MainActivity home = home();
        Intent scan = tapScan(home);
        QRscanner_CustomActivity capture = capture(scan).get();
        decode(capture, "https://example.com/Menu?Table=B2");
        returnTo(home, scan, capture);

        assertEquals("Scanned: Found URL", ShadowToast.getTextOfLatestToast());
        ImageView image = home.findViewById(R.id.mainiamge);
        // The home's image is decoded back to the scanned text, so it shows a code holding the
        // scanned content.
        assertEquals("https://example.com/Menu?Table=B2", read(((BitmapDrawable) image.getDrawable()).getBitmap()).getText());
        String row = lastSaved(), path = shadowOf(capture).getResultIntent().getStringExtra("SCAN_RESULT_IMAGE_PATH");
        // DISPLAY holds the saved image path. The trailing timestamp is cut off here and matched
        // by pattern on the next line, as two digits, two digits and four digits split by slashes,
        // then an underscore and four digits.
        assertEquals("https://example.com/Menu?Table=B2|QR_CODE|" + path + "|URL", row.substring(0, row.lastIndexOf('|')));
        assertTrue(row.matches(".*\\|\\d\\d/\\d\\d/\\d{4}_\\d{4}"));
        press(ViewIds.bottomDialog_ok);
        Intent open = shadowOf(app).getNextStartedActivity();
        // OK on a URL starts ACTION_VIEW with the scanned text itself as data.
        assertEquals(Intent.ACTION_VIEW + " https://example.com/Menu?Table=B2", open.getAction() + " " + open.getDataString());

        Intent again = tapScan(home);
        QRscanner_CustomActivity closed = capture(again).get();
        // Backing out of capture returns no code, and the home then toasts its prompt and puts the
        // background drawable back in place of the last code.
        closed.backButton.performClick();
        returnTo(home, again, closed);
        assertEquals("Give A try !", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(image, R.drawable.background));
    }

    /** Hands the home a capture result intent for content, presses button; gives what opened. */
    Intent okOn(QRscanner_MainActivity home, String content, int button) {
        // Skips the capture activity: CaptureManager.resultIntent builds a result intent for the
        // given content, here with no source frame and a null second argument.
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, CaptureManager.resultIntent(
                new BarcodeResult(new Result(content, null, null, BarcodeFormat.QR_CODE), null), null));
        idle();
        press(button);
        return shadowOf(app).getNextStartedActivity();
    }

    static String sharedText(Intent chooser) {
        // Sharing goes through a chooser, and the actual SEND intent rides inside it as
        // EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void okOpensEachTypeAadhaarShowsItsFieldsAndCancelToasts() {
        QRscanner_MainActivity home = home();
        // mailto content also opens through a chooser, and its inner intent carries the address in
        // EXTRA_EMAIL.
        Intent send = okOn(home, "mailto:desk@example.com", ViewIds.bottomDialog_ok).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"desk@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        for (String uri : new String[]{"tel:5550100", "smsto:5550100:hi", "geo:15.33,76.46"}) {
            Intent open = okOn(home, uri, ViewIds.bottomDialog_ok);
            // tel: opens with ACTION_DIAL, which needs no call permission, while smsto: and geo:
            // open with ACTION_VIEW. Each keeps the scanned URI as data.
            assertEquals(uri.startsWith("tel") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, open.getAction());
            assertEquals(uri, open.getDataString());
        }
        // Plain text has no handler of its own, so OK shares it.
        assertEquals("Plain note", sharedText(okOn(home, "Plain note", ViewIds.bottomDialog_ok)));

        Intent shared = okOn(home, AADHAAR + " pc=\"583221\"/>", ViewIds.bottomDialog_ok);
        String fields = FIELDS + "583221";
        // For Aadhaar content the result view shows the parsed fields and not the raw XML. The
        // same text is shared, and it is saved with type "Aadhar Card" and an empty DISPLAY.
        assertEquals(fields, ((TextView) home.findViewById(R.id.result_text)).getText().toString());
        assertEquals(fields, sharedText(shared));
        assertTrue(lastSaved().startsWith(fields + "|QR_CODE||Aadhar Card|"));

        // Cancel starts nothing, so getNextStartedActivity gives null.
        assertNull(okOn(home, "tel:1", ViewIds.bottomDialog_cancel));
        assertEquals("Don't Forget To Check In History!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classifyBarcodeFirstMatchWins() {
        // buildActivity without setup only constructs the activity, which is enough to call
        // classifyBarcode without permissions or a layout.
        QRscanner_MainActivity h = Robolectric.buildActivity(QRscanner_MainActivity.class).get();
        String[][] cases = {
                {"HTTPS://x.in/?uid=1&co=2", "URL"}, {"MATMSG:TO:uid@co;;", "Email"}, {"mailto:uid@co", "Email"},
                {"TEL:+9155", "Phone-Number"}, {"SMSTO:1:uid co", "SMS"}, {"geo:1,2?q=uid co", "Geo-Location"},
                {"WIFI:S:uidco;;", "WIFI"}, {"BEGIN:VCARD\nUID:1\nORG:co", "VCard"}, {"MECARD:N:uid co;;", "VCard"},
                {AADHAAR + "/>", "Aadhar Card"}, {"uid only", "Text"}, {"see https://x.co", "Text"}};
        // Prefixes are matched from the start of the text and regardless of case, as HTTPS, TEL
        // and SMSTO show. Text that only contains a URL later stays Text. Most cases also contain
        // "uid" and "co", so the Aadhaar check must not fire before the earlier kinds.
        for (String[] c : cases) assertEquals(c[0], c[1], h.classifyBarcode(c[0]));
    }

    @Test
    public void aadhaarWithMissingAttributeOrBadXmlKeepsOnlyWhatThisScanRead() {
        QRscanner_MainActivity h = Robolectric.buildActivity(QRscanner_MainActivity.class).get();
        // A complete tag followed by malformed XML still yields every field, postcode included.
        assertEquals(FIELDS + "560001", h.parseAadhaarData(AADHAAR + " pc=\"560001\"><oops"));
        assertEquals(FIELDS + "null", h.parseAadhaarData(AADHAAR + "/>"));
        // A different tag yields "null" for every field. No value is carried over from the earlier
        // parses, even co, which this tag does have.
        assertEquals(FIELDS.replaceAll(":[^\\n]*", ":null"), h.parseAadhaarData("<OtherCard uid=\"9\" co=\"Ravi\"/>"));
    }
}
