/*
 * Shows an about screen that colours the status bar, puts the installed version name in a title
 * line, and wires three text views to actions: a feedback email chooser, a licences page in a
 * dialog, and an outside viewer for the privacy policy. Everything is set up once in onCreate, and
 * each click handler works on its own with no shared state.
 */
package com.syderix.scancode.barcodescan;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

public class About extends AppCompatActivity {

    public TextView feedbackView;
    public TextView licenseView, policyView,appNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        feedbackView = (TextView) findViewById(R.id.Feedback);
        licenseView = (TextView) findViewById(R.id.license);
        policyView = (TextView) findViewById(R.id.policy);
        appNameView = (TextView)findViewById(R.id.appname);


        // On API 21 and later the translucent-status flag is cleared and system-bar drawing is
        // enabled, because setStatusBarColor has no effect while the bar is translucent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimarDark));
        }


        // If getPackageInfo cannot find the app's own package, the stack trace is printed and the
        // view keeps the text from its layout.
        try {
            appNameView.setText("BarcodeQR Scanner\nv. "+getPackageManager().getPackageInfo(getPackageName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an ACTION_SEND intent with the address, subject and type, then wraps it
                // in a chooser so the user picks which app sends it.
                ShareCompat.IntentBuilder.from(About.this)
                        .setEmailTo(new String[]{"feedback@app.example"})
                        .setSubject("BarcodeQR Scanner Feedback")
                        .setType("text/email")
                        .setChooserTitle("Send Feedback")
                        .startChooser();
            }
        });


        licenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap makes a new WebView and a new dialog, loading the licences page bundled
                // in the app's assets.
                WebView webPage = new WebView(About.this);
                webPage.loadUrl("file:///android_asset/html/licenses.html");

                final AlertDialog dialog = new AlertDialog.Builder(About.this).create();
                dialog.setTitle("open_source_licences");
                dialog.setView(webPage);
                dialog.show();

            }
        });


        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the policy address to whichever app handles web links, and
                // nothing comes back to this activity.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing"));
                startActivity(viewIntent);
            }
        });
    }

}
