package app.scanner.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syderix.scancode.barcodescan.QRscanner_MainActivity;

/**
 * Positive button of the rating prompt: records the choice and opens the store listing.
 */
public class RateAppListener implements DialogInterface.OnClickListener {
    public final QRscanner_MainActivity activity;

    public RateAppListener(QRscanner_MainActivity qRscanner_MainActivity) {
        this.activity = qRscanner_MainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stores 99 under "cd"; commit() writes synchronously before the store intent starts.
        this.activity.prefs.edit().putInt("cd", 99).commit();
        // Throws ActivityNotFoundException when no app handles market: links.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=example.barcodescan")));
    }
}
