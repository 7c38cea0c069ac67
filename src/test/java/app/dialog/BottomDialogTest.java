/*
 * Robolectric tests for BottomDialog.Builder. setUp fills every builder field and records in calls
 * which listener ran, and each test shows the dialog and finds it through
 * ShadowDialog.getLatestDialog. The tests check that the views carry the builder's icon and texts,
 * that OK hands its listener the same BottomDialog that show returned, and that dismissOnClick
 * decides whether a button press also closes the dialog.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderix.scancode.barcodescan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogTest {

    Activity activity;
    List<String> calls = new ArrayList<>();
    BottomDialog.Builder builder;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so a dialog can be shown
        // on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        builder = new BottomDialog.Builder(activity);
        builder.setIcon(R.drawable.warning);
        builder.title = "Title";
        builder.content = "Content";
        builder.okText = "Ok";
        builder.cancelText = "Cancel";
        builder.okListener = d -> calls.add("ok");
        builder.cancelListener = d -> calls.add("cancel");
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the test checks isShowing
        // or calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBuilderFieldsAndOkCallsBackAndDismisses() {
        BottomDialog shown = builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView icon = dialog.findViewById(ViewIds.bottomDialog_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // getCreatedFromResId proves that the icon came from the resource given to setIcon, not
        // just that some drawable is set.
        assertEquals(R.drawable.warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Title", text(dialog, ViewIds.bottomDialog_title));
        assertEquals("Content", text(dialog, ViewIds.bottomDialog_content));
        assertEquals("Ok", text(dialog, ViewIds.bottomDialog_ok));
        assertEquals("Cancel", text(dialog, ViewIds.bottomDialog_cancel));

        BottomDialog[] received = new BottomDialog[1];
        // The listener is replaced after show, and the assertion below still expects the new one
        // to run. This requires the dialog to read the builder's listener when the button is
        // clicked.
        builder.okListener = d -> received[0] = d;
        click(dialog, ViewIds.bottomDialog_ok);
        assertSame(shown, received[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonsCallBackAndDismissOnlyWhenDismissOnClickIsSet() {
        builder.dismissOnClick = false;
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, ViewIds.bottomDialog_ok);
        click(dialog, ViewIds.bottomDialog_cancel);
        assertEquals(java.util.Arrays.asList("ok", "cancel"), calls);
        assertTrue(dialog.isShowing());

        // dismissOnClick is also changed on the builder after show. The third click both records
        // "cancel" and closes the dialog, which gives 3 calls.
        builder.dismissOnClick = true;
        click(dialog, ViewIds.bottomDialog_cancel);
        assertEquals(3, calls.size());
        assertFalse(dialog.isShowing());
    }
}
