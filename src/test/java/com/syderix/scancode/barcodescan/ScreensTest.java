/*
 * Robolectric tests that drive the scanner's generate, history and about screens with real clicks,
 * then check what each screen shows and which intents it starts. Before each test, setUp empties
 * the application's static ad and app lists and grants camera and storage access. openFromHome
 * reaches a screen the way a user does: it clicks a button or menu item on the home screen, checks
 * the recorded intent and builds the target from it, keeping the controller in openedScreen so a
 * test can recreate it. History tests seed rows through save and read them back with row, text and
 * iconRes, and idle runs posted work before each assertion.
 */
package com.syderix.scancode.barcodescan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.Scanner;

import app.dialog.ViewIds;
import app.scanner.common.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    Application app;

    @Before
    public void setUp() {
        // Both lists are static, so they are emptied here and every test starts with no ad configs
        // and no promoted apps.
        QRscanner_Main_Application.adConfigs.clear();
        QRscanner_Main_Application.apps.clear();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so the screens opened below already have camera and storage access.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the tasks queued on the main looper, so any work a click posted has finished before the
     * test asserts on it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Controller of the last screen openFromHome built; the generate test recreates it to imitate
     * a rotation.
     */
    ActivityController<? extends Activity> openedScreen;

    /** Opens the scanner home, presses a button or menu item and opens the screen it starts. */
    <T extends Activity> T openFromHome(Class<T> screen, int buttonId, boolean menu) {
        // setup() runs create, start and resume, so the home screen's views are laid out and can
        // be clicked.
        QRscanner_MainActivity home = Robolectric.buildActivity(QRscanner_MainActivity.class).setup().get();
        // When menu is true, onOptionsItemSelected gets a fake item carrying buttonId; otherwise
        // the view with that id is clicked.
        if (menu) home.onOptionsItemSelected(new RoboMenuItem(buttonId));
        else home.findViewById(buttonId).performClick();
        // Robolectric records started intents rather than launching them, so the next recorded one
        // is the screen the click asked for; the class-name check fails at once if the click led
        // somewhere else.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the target, as a real launch
        // would.
        ActivityController<T> activity = Robolectric.buildActivity(screen, next).setup();
        openedScreen = activity;
        idle();
        return activity.get();
    }

    /**
     * Writes a history row through the database helper, without scanning anything, so a test
     * decides exactly what the list shows; rows are saved in call order.
     */
    void save(String text, String type) {
        HistoryItem item = new HistoryItem();
        item.text = text;
        item.type = type;
        new HistoryDatabaseHelper(app).saveItem(item);
    }

    /**
     * A RecyclerView binds its rows during layout, so the list is measured and laid out here
     * before a holder is requested.
     */
    static View row(Activity history, int position) {
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // 8000 pixels, exact in both directions, is tall enough for every row these tests seed,
        // nine at most.
        int spec = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 8000, 8000);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through the drawable's shadow, the resource id the drawable was created from, so
     * icons are compared by resource rather than by pixels.
     */
    static int iconRes(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /**
     * Only the first two bytes are checked, against the JPEG start marker 0xFF 0xD8; masking with
     * 0xFF turns each signed byte into 0 to 255 before comparing, and a file shorter than two
     * bytes throws.
     */
    static boolean isJpeg(File file) throws Exception {
        byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
        return (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8;
    }

    // Generate QR
    @Test
    public void generatedQrDecodesBackAndIsSavedAndShared() throws Exception {
        // The save button is invisible until a code has been generated.
        QRscanner_GenerateQrCodeActivity gen = openFromHome(QRscanner_GenerateQrCodeActivity.class, R.id.generate, false);
        assertEquals(View.INVISIBLE, gen.findViewById(R.id.saveqrcode).getVisibility());
        // Non-ASCII letters, the euro sign and URL punctuation check that the text passes through
        // QR encoding and decoding unchanged.
        String input = "Grüße € https://example.org/?q=1";
        ((EditText) gen.findViewById(R.id.qrInput)).setText(input);
        gen.findViewById(R.id.generateqrcode).performClick();
        idle();

        // Decodes the displayed image with ZXing: the ARGB pixels become a luminance source,
        // HybridBinarizer reduces it to black and white, and QRCodeReader returns the text.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.qrimage)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(input, new QRCodeReader().decode(binary).getText());
        assertEquals(View.VISIBLE, gen.findViewById(R.id.saveqrcode).getVisibility());
        assertEquals(View.VISIBLE, gen.findViewById(R.id.shareqrcode).getVisibility());

        // A plain file with the save folder's name stops the folder from being created, so the
        // save ends in the error toast; deleting that file lets the next save succeed.
        File blocked = new File(Environment.getExternalStorageDirectory(), "Qr Codes");
        assertTrue(blocked.createNewFile());
        gen.findViewById(R.id.saveqrcode).performClick();
        assertEquals("Error occurred, the QR code was not saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked.delete());

        gen.findViewById(R.id.saveqrcode).performClick();
        idle();
        // Exactly one file in the folder shows that the failed first save left nothing behind.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Qr Codes").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && isJpeg(saved[0]));
        assertEquals("Saved to" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());

        gen.findViewById(R.id.shareqrcode).performClick();
        idle();
        // Sharing starts a chooser for a result with request code 1; the wrapped send intent
        // offers the temp image through a content URI from the app's file provider.
        ShadowActivity.IntentForResult chooser = shadowOf(gen).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // savedPath is read from the activity's field and points at the temp copy written for
        // sharing.
        File temp = new File(gen.savedPath);
        assertEquals("Temp Qr Codes", temp.getParentFile().getName());
        assertTrue(isJpeg(temp));
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.syderix.scancode.barcodescan.fileprovider/temp_qr_codes/" + temp.getName(),
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Rotated while the chooser is open: the new screen gets the result.
        gen = (QRscanner_GenerateQrCodeActivity) openedScreen.recreate().get();
        // The chooser's result goes to the recreated activity, and the temp file must be gone
        // afterwards, so cleanup does not depend on the instance that started the chooser.
        shadowOf(gen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(temp.exists());
    }

    @Test
    public void blankInputSetsErrorAndShowsWarningDialog() {
        // Built directly rather than from home, because only the generate screen's input check is
        // under test here.
        QRscanner_GenerateQrCodeActivity gen = Robolectric.buildActivity(QRscanner_GenerateQrCodeActivity.class).setup().get();
        EditText field = gen.findViewById(R.id.qrInput);
        // Spaces alone count as blank: the field gets an error, share stays hidden and a bottom
        // dialog appears.
        field.setText("   ");
        gen.findViewById(R.id.generateqrcode).performClick();
        idle();
        assertEquals("This field cannot be left blank.", String.valueOf(field.getError()));
        assertEquals(View.INVISIBLE, gen.findViewById(R.id.shareqrcode).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's views are found in its window's decor view, using ids from ViewIds.
        assertEquals("Write Something", text(dialog.getWindow().getDecorView(), ViewIds.bottomDialog_title));
        click(dialog, ViewIds.bottomDialog_ok);
        assertFalse(dialog.isShowing());
    }

    // History
    @Test
    public void historyListsSavedScansNewestFirstAndOpensThem() {
        // The mixed-case link checks that the opened address keeps its case.
        save("https://Example.org/Page?Id=Ab", "URL");
        save("hello there", "Text");
        QRscanner_HistoryActivity history = openFromHome(QRscanner_HistoryActivity.class, R.id.history, false);
        assertEquals(View.INVISIBLE, history.findViewById(R.id.nodata).getVisibility());
        // Rows come newest first, so the second save sits at position 0.
        View newest = row(history, 0), oldest = row(history, 1);
        assertEquals("hello there", text(newest, R.id.content));
        assertEquals("Text", text(newest, R.id.format));
        assertEquals("Weblink", text(oldest, R.id.format));

        // Clicking a URL row starts a view intent whose data is the stored text itself.
        oldest.performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://Example.org/Page?Id=Ab", opened.getDataString());
    }

    @Test
    public void historyRowsShowLabelIconsAndOpenByType() {
        // Icon ids that several cases below share.
        int open = R.drawable.ic_open_in_browser_black_24dp, share = R.drawable.menu_share, card = R.drawable.ic_assignment_ind_black_24dp;
        String view = Intent.ACTION_VIEW, chooser = Intent.ACTION_CHOOSER;
        Object[][] cases = { // type, text, label, action icon, share icon, started action, data or shared text
                {"URL", "http://a.org", "Weblink", R.drawable.ic_link_black_24dp, open, view, "http://a.org"},
                {"Email", "mailto:x@y.z", "Email", R.drawable.ic_email_black_24dp, open, chooser, null},
                {"Phone-Number", "tel:123", "Phone Number", R.drawable.ic_phone_black_24dp, open, Intent.ACTION_DIAL, "tel:123"},
                {"SMS", "smsto:123", "SMS", R.drawable.ic_textsms_black_24dp, open, view, "smsto:123"},
                {"Geo-Location", "geo:1,2", "Geo-Location", R.drawable.ic_location_on_black_24dp, open, view, "geo:1,2"},
                {"WIFI", "WIFI:S:N;;", "WIFI", R.drawable.ic_wifi_black_24dp, share, chooser, "WIFI:S:N;;"},
                {"VCard", "BEGIN:VCARD", "Contact", card, share, chooser, "BEGIN:VCARD"},
                {"Text", "Some Text", "Text", R.drawable.ic_title_black_24dp, share, chooser, "Some Text"},
                {"Aadhar Card", "Name: A", "Aadhar Card", card, share, chooser, "Name: A"},
        };
        // Saved in reverse so that, with newest first, cases[0] is saved last and row i matches
        // cases[i].
        for (int i = cases.length - 1; i >= 0; i--) save((String) cases[i][1], (String) cases[i][0]);
        QRscanner_HistoryActivity history = Robolectric.buildActivity(QRscanner_HistoryActivity.class).setup().get();
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            View row = row(history, i);
            String type = (String) c[0];
            // The type is the assertion message, so a failure names its case.
            assertEquals(type, c[2], text(row, R.id.format));
            assertEquals(type, c[3], iconRes(row, R.id.action));
            assertEquals(type, c[4], iconRes(row, R.id.historyshare));
            row.performClick();
            Intent started = shadowOf(history).getNextStartedActivity();
            assertEquals(type, c[5], started.getAction());
            // Chooser intents wrap the real intent in EXTRA_INTENT, while direct view and dial
            // intents have none; the branches below pick where the expected data is.
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            // For Email the wrapped intent carries the recipient parsed from the mailto text, and
            // c[6] is null for that case.
            if (type.equals("Email")) {
                assertArrayEquals(new String[]{"x@y.z"}, inner.getStringArrayExtra(Intent.EXTRA_EMAIL));
            } else if (inner != null) {
                assertEquals(type, c[6], inner.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                assertEquals(type, c[6], started.getDataString());
            }
        }
    }

    @Test
    public void deleteAsksThenClearsAndRestartsEmptyOrToastsWhenNothingSaved() {
        save("kept", "Text");
        QRscanner_HistoryActivity history = Robolectric.buildActivity(QRscanner_HistoryActivity.class).setup().get();
        // Delete first asks in a bottom dialog; cancelling closes it and leaves both the rows and
        // the screen in place.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask, ViewIds.bottomDialog_cancel);
        assertFalse(ask.isShowing());
        assertTrue(new HistoryDatabaseHelper(app).hasHistory());
        assertFalse(history.isFinishing());

        history.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        // Confirming clears the history, finishes the screen and starts a fresh copy of it.
        click(ShadowDialog.getLatestDialog(), ViewIds.bottomDialog_ok);
        assertFalse(new HistoryDatabaseHelper(app).hasHistory());
        assertTrue(history.isFinishing());
        Intent restart = shadowOf(history).getNextStartedActivity();
        assertEquals(QRscanner_HistoryActivity.class.getName(), restart.getComponent().getClassName());

        // The restarted screen shows the no-data image and text, and a second delete only shows a
        // toast.
        QRscanner_HistoryActivity empty = Robolectric.buildActivity(QRscanner_HistoryActivity.class, restart).setup().get();
        assertEquals(R.drawable.nodata, iconRes(empty.getWindow().getDecorView(), R.id.nodata));
        assertEquals("No Data Found! Please Scan QR or Barcode Code", text(empty.getWindow().getDecorView(), R.id.notext));
        empty.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        assertEquals("No Data To Delete!", ShadowToast.getTextOfLatestToast());
    }

    // About
    @Test
    public void aboutShowsVersionAndOpensFeedbackLicencesAndPolicy() throws Exception {
        // About is opened from the home options menu, so menu is true.
        About about = openFromHome(About.class, R.id.about, true);
        // Read from the activity's appNameView field; the name and version are joined by a
        // newline.
        assertEquals("BarcodeQR Scanner\nv. 1.0", about.appNameView.getText().toString());

        about.findViewById(R.id.Feedback).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The licences dialog holds a WebView that loads a bundled asset, and the asset is read
        // here to check that it names each library.
        about.findViewById(R.id.license).performClick();
        idle();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        WebView page = (WebView) shadowOf(licences).getView();
        assertEquals("file:///android_asset/html/licenses.html", shadowOf(page).getLastLoadedUrl());
        // With the \A delimiter, Scanner returns the whole stream as one token.
        String html = new Scanner(app.getAssets().open("html/licenses.html"), "UTF-8").useDelimiter("\\A").next();
        for (String lib : new String[]{"AndroidX", "Material", "ZXing", "Picasso", "Asynchronous Http"})
            assertTrue(lib, html.contains(lib));

        // The policy button opens a web document through a view intent; only the address prefix is
        // checked.
        about.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("https://docs.google.com/document/"));
    }
}
