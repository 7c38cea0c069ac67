/*
 * Handles the rate button of a dialog by recording 99 under the main activity's "cd" preference
 * and then opening the app's store listing.
 */
package app.scanner.common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syderix.scancode.barcodescan.QRscanner_MainActivity;

public class RateAppListener implements DialogInterface.OnClickListener {
    public final QRscanner_MainActivity activity;

    public RateAppListener(QRscanner_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preference is committed before any launch, so it is saved even if both launches
        // below fail.
        this.activity.prefs.edit().putInt("cd", 99).commit();
        // With no app for market: links, the store's web page opens instead.
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=example.barcodescan")));
        } catch (ActivityNotFoundException e) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=example.barcodescan")));
        }
    }
}
