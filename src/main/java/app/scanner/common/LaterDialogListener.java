/*
 * When its dialog button is clicked, stores 1001 under the "cd" key of the main activity's
 * preferences; commit writes the value synchronously.
 */
package app.scanner.common;

import android.content.DialogInterface;

import com.syderix.scancode.barcodescan.QRscanner_MainActivity;

public class LaterDialogListener implements DialogInterface.OnClickListener {
    public final QRscanner_MainActivity activity;

    public LaterDialogListener(QRscanner_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.prefs.edit().putInt("cd", 1001).commit();
    }
}
