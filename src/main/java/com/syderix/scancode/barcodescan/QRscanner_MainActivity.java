/*
 * Main screen of a barcode scanner that checks camera and storage permissions on each resume and,
 * once both are granted, wires the scan, generate and history buttons and counts these setups to
 * decide when to ask for a rating. A scan is launched through the ZXing IntentIntegrator with a
 * custom capture activity. Its result returns to onActivityResult, which classifies the content by
 * prefix, re-encodes it as a QR bitmap, saves one history entry and offers a type-specific action
 * dialog. Generate and history can first show an interstitial from AdMob or the Facebook ads SDK,
 * chosen by entry 0 of the application's ad config list; the target screen is stored in
 * adNextScreen or clickedScreen and opened when the ad closes. Native ads are loaded in onCreate,
 * with the network also chosen by that entry. A permission denial sets isDenied, which stops
 * onResume from checking again until the settings path clears it.
 */
package com.syderix.scancode.barcodescan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.scanner.common.HistoryDatabaseHelper;
import app.scanner.common.HistoryItem;
import app.scanner.common.LaterDialogListener;
import app.scanner.common.QrCodeEncoder;
import app.scanner.common.RateAppListener;
import app.ads.AdmobInterstitial;
import app.dialog.BottomDialog;
import common.base.app.ads.internal.config.AdmobIds;

import com.syderix.scancode.barcodescan.local_ad.T2S.QRscanner_Main_Application;
import com.cuboid.cuboidcirclebutton.CuboidButton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Public fields carry state between asynchronous callbacks: button clicks store targets that ad
 * listeners read later, and scanType, set in onActivityResult, is read later by the dialog's OK
 * handler.
 */
@SuppressLint("ResourceType")
public class QRscanner_MainActivity extends AppCompatActivity {


    public TextView foundLabel;
    public TextView resultText;
    /**
     * Holds the last scan re-encoded as a QR code; it is replaced on each scan with content and is
     * left unchanged when a scan has no content or encoding throws.
     */
    public Bitmap qrCodeBitmap;
    /**
     * Made visible only after an AdMob native ad arrives in loadAdmobNativeAd.
     */
    public TemplateView admobTemplate;
    /**
     * Label from classifyBarcode for the latest scan. The OK action's switch and the share branch
     * compare against these exact strings, so renaming a label changes which action runs.
     */
    public String scanType;
    /**
     * The inflated ad layout that showNativeAd adds to nativeAdContainer and registers for clicks.
     */
    public LinearLayout adUnitView;
    // Screen to open after the AdMob interstitial closes (1 = history, 2 = generate)
    public int adNextScreen;
    /**
     * The Facebook native ad requested last; its listener ignores loads reported for any other
     * instance.
     */
    public NativeAd nativeAd;
    /**
     * Facebook interstitial, separate from the AdMob one held statically in AdmobInterstitial; its
     * dismissal listener reads clickedScreen.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout nativeAdContainer;
    public LinearLayout rootView;
    public SharedPreferences prefs;
    /**
     * Value stored under key "cd" after the increment in setupButtons.
     */
    public int launchCount;
    /**
     * This field and those down to postCode receive the attributes read by parseAadhaarData, which
     * resets all of them to null before each parse.
     */
    public String uid;
    public String name;
    public String gender;
    public String yearOfBirth;
    public String careOf;
    public String house;
    public String villageTehsil;
    public String postOffice;
    public String district;
    public String state;
    public String postCode;
    /**
     * True while a rationale or settings prompt is pending; onResume skips checkPermissions while
     * it is set, so a denied request is not issued again on every resume.
     */
    public boolean isDenied = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        foundLabel = findViewById(R.id.found_label);
        resultText = findViewById(R.id.result_text);

        admobTemplate = findViewById(R.id.admobnativetemplate1);

        // Ads are set up only when the application holds at least one config, and entry 0 chooses
        // the networks. With no configs, neither interstitial is created or given a listener, and
        // both buttons open their screens directly.
        if (QRscanner_Main_Application.adConfigs != null && QRscanner_Main_Application.adConfigs.size() > 0) {

            // The AdMob interstitial is a shared static instance, so this listener replaces any
            // earlier one. On close it opens the screen chosen by adNextScreen and requests the
            // next ad, so a later click can show one.
            AdmobInterstitial.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (adNextScreen == 1) {
                        startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                        AdmobInterstitial.loadAd();
                    }
                    if (adNextScreen == 2) {
                        startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                        AdmobInterstitial.loadAd();
                    }
                }

                @Override
                public void onAdLoaded() {

                }
            });

            // The Facebook interstitial is created and loaded whichever network mainScannerAd
            // names, so it is ready if that value is "fb".
            loadInterstitialAd();


            // The native network comes from adNative; a value other than "fb" or "admob" loads no
            // native ad.
            if (QRscanner_Main_Application.adConfigs.get(0).adNative.equals("fb")) {
                loadFbNativeAd();
            }
            if (QRscanner_Main_Application.adConfigs.get(0).adNative.equals("admob")) {
                loadAdmobNativeAd();

            }


    }
        // Looked up outside the ad branch because every permission Snackbar anchors to this view.
        rootView = findViewById(R.id.root_view);

        // setStatusBarColor exists from API 21, hence the version check; system bar backgrounds
        // must be drawn by the window for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimarDark));
        }
    }



    /**
     * Initializes the Mobile Ads SDK with the app id, then requests one unified native ad for the
     * native unit id. The template keeps its layout visibility until the ad arrives, then it is
     * shown and bound to the ad.
     */
    public void loadAdmobNativeAd() {
        MobileAds.initialize(this, AdmobIds.appId);

        AdLoader adLoader = new AdLoader.Builder(this, AdmobIds.nativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        admobTemplate.setVisibility(View.VISIBLE);
                        // The same view as admobTemplate, found again by id.
                        TemplateView template = findViewById(R.id.admobnativetemplate1);
                        template.setNativeAd(unifiedNativeAd);
                    }

                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests, in one call with code 2, whichever of storage and camera are not granted, and
     * returns true only when both already were. Example: storage granted and camera not gives a
     * list holding only CAMERA, visit stays false, and the buttons wait for a later resume. A
     * false return therefore always means a request was issued.
     */
    public boolean checkPermissions() {
        boolean visit =false;
        boolean storagePermission = false;
        // Cleared on every check, so a new denial sets it again through
        // onRequestPermissionsResult.
        isDenied=false;

        List<String> perList = new ArrayList<>();
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {
            perList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        else
            storagePermission = true;

        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
        {
            perList.add(Manifest.permission.CAMERA);
        }
        else {
            if(storagePermission)
                visit = true;
        }

        // Nothing is requested when both are granted; otherwise the answer arrives in
        // onRequestPermissionsResult under code 2.
        if(perList.size()>= 1)
            ActivityCompat.requestPermissions(this, perList.toArray(new String[perList.size()]), 2);

        return visit;
    }


    /**
     * Runs on each resume that finds both permissions granted, so the counter rises once per
     * resume rather than once per app start, and the click listeners are set again each time.
     */
    public void setupButtons() {
        prefs = getSharedPreferences("mybarcode", MODE_PRIVATE);
        // A missing key defaults to 1, so the first call stores 2; commit writes synchronously, so
        // the count is on disk before the dialog check.
        launchCount = prefs.getInt("cd", 1);
        launchCount = launchCount + 1;
        prefs.edit().putInt("cd", launchCount).commit();
        // The rating dialog appears for stored counts 31 through 99, once per qualifying resume,
        // and no longer from 100 on. It cannot be cancelled, so the user has to press one of its
        // two buttons.
        if (launchCount > 30 && launchCount < 100) {
            new AlertDialog.Builder(this)
                    .setMessage("Please rate this app 5 stars on  App Store, if you like it")
                    .setTitle("Like this app")
                    .setCancelable(false)
                    .setNeutralButton("Already Rated", new LaterDialogListener(this))
                    .setPositiveButton("Rate", new RateAppListener(this))
                    .show();
        }

        final CuboidButton scanButton = findViewById(R.id.fab);
        final CuboidButton generateButton = findViewById(R.id.generate);
        final CuboidButton historyButton = findViewById(R.id.history);


        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scan result comes back through onActivityResult, where parseActivityResult
                // picks it out by request code.
                IntentIntegrator intentIntegrator = new IntentIntegrator(QRscanner_MainActivity.this);
                // The extras lock the capture screen's orientation and ask it to save the barcode
                // image, whose path later fills HistoryItem.display.
                intentIntegrator.addExtra("SCAN_ORIENTATION_LOCKED",true);
                intentIntegrator.addExtra("BARCODE_IMAGE_ENABLED", true);
                // A custom capture activity is set so that the library's default one is not used.
                intentIntegrator.setCaptureActivity(QRscanner_CustomActivity.class);
                intentIntegrator.initiateScan();
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clickedScreen, read by the Facebook listener, and adNextScreen, read by the
                // AdMob listener, are both set to 2 before any ad shows, because the target screen
                // is opened from the ad's close callback rather than here. When the chosen network
                // has no ad loaded, or the value is "off" or unknown, the generator opens at once.
                if (QRscanner_Main_Application.adConfigs != null && QRscanner_Main_Application.adConfigs.size() > 0) {

                    clickedScreen = 2;

                    adNextScreen = 2;
                    if (QRscanner_Main_Application.adConfigs.get(0).mainScannerAd.equals("admob")) {
                        if (AdmobInterstitial.interstitialAd.isLoaded()) {
                            AdmobInterstitial.interstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                        }
                    }

                    else if (QRscanner_Main_Application.adConfigs.get(0).mainScannerAd.equals("fb")) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                        }

                    } else if (QRscanner_Main_Application.adConfigs.get(0).mainScannerAd.equals("off")) {
                        startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the generate button, with target 1 for history; a shown ad defers
                // the screen to its close callback, and every other path opens history at once.
                if (QRscanner_Main_Application.adConfigs != null && QRscanner_Main_Application.adConfigs.size() > 0) {

                    clickedScreen = 1;

                    adNextScreen = 1;
                    if (QRscanner_Main_Application.adConfigs.get(0).mainScannerAd.equals("admob")) {
                        if (AdmobInterstitial.interstitialAd.isLoaded()) {
                            AdmobInterstitial.interstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                        }
                    } else if (QRscanner_Main_Application.adConfigs.get(0).mainScannerAd.equals("fb")) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                        }

                    } else if (QRscanner_Main_Application.adConfigs.get(0).mainScannerAd.equals("off")) {
                        startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                }
            }
        });


    }


    /**
     * Requests a Facebook native ad for the fbNative1 placement of config entry 0. On success
     * showNativeAd builds its view; the empty error handler leaves the container without an ad.
     */
    public void loadFbNativeAd() {

        nativeAd = new NativeAd(QRscanner_MainActivity.this, QRscanner_Main_Application.adConfigs.get(0).fbNative1);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load reported for any instance other than the current nativeAd is ignored, so
                // only the latest request is displayed.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Target for the Facebook interstitial's dismissal: 1 opens history, 2 the generator, and the
     * initial 0 opens nothing.
     */
    public int clickedScreen = 0;

    /**
     * Builds the Facebook interstitial for the fbInter2 placement and starts loading it. On
     * dismissal it opens the screen in clickedScreen and loads a new ad for the next click. An
     * exception during setup is caught, so the activity keeps running, and while no ad is loaded
     * the buttons open their screens directly.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(QRscanner_MainActivity.this, QRscanner_Main_Application.adConfigs.get(0).fbInter2);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (clickedScreen == 1) {

                        startActivity(new Intent(getApplicationContext(), QRscanner_HistoryActivity.class));
                        interstitialAd.loadAd();
                    }
                    if (clickedScreen == 2) {
                        startActivity(new Intent(getApplicationContext(), QRscanner_GenerateQrCodeActivity.class));
                        interstitialAd.loadAd();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();

        }catch (Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // History timestamp pattern: day/month/year, an underscore, then hour and minute with no
        // separator, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy_HHmm");
        String time  = simpleDateFormat.format( new Date());
        // A null result means the request code or intent did not come from the scan launched in
        // setupButtons, so it goes on to the default handling; a result with null contents means the
        // scan returned no content and the placeholder image is restored.
        if (scanningResult == null) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else if (scanningResult.getContents() == null) {
            ((ImageView) findViewById(R.id.mainiamge)).setImageDrawable(getResources().getDrawable(R.drawable.background));
            Toast.makeText(this, "Give A try !", Toast.LENGTH_SHORT).show();
        }

        else {

            // The regenerated QR image is sized to three quarters of the shorter screen side.
            // Integer arithmetic multiplies first, so a 1080x1920 screen gives 1080 * 3 / 4 = 810
            // pixels.
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            int width = point.x;
            int height = point.y;
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3 / 4;

            // The label from the raw contents drives the toast, the history type, the dialog title
            // and the OK action.
            scanType =  classifyBarcode(scanningResult.getContents());

            Toast.makeText(this, "Scanned: Found " + scanType, Toast.LENGTH_SHORT).show();
            try {
                // Whatever format was scanned, the contents are re-encoded as a QR code for
                // display; if encoding throws, the image view keeps whatever image it already
                // showed.
                QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(scanningResult.getContents(),
                        null,
                        "TEXT_TYPE",
                        BarcodeFormat.QR_CODE.toString(), smallerDimension);
                qrCodeBitmap = qrCodeEncoder.encodeAsBitmap();
                ((ImageView) findViewById(R.id.mainiamge)).setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            // The original format name is kept for history, apart from the QR re-encoding above.
            String codeFormat = scanningResult.getFormatName();

            String codeContent = scanningResult.getContents();

            // One history row is saved per scan with content. For an Aadhar Card it stores the
            // parsed key:value lines, which also fill the on-screen labels; other types store the
            // raw contents and leave the labels unchanged.
            HistoryDatabaseHelper db = new HistoryDatabaseHelper(this);
            List<HistoryItem> items = new ArrayList<>();
            if(scanType.equalsIgnoreCase("Aadhar Card")){
                String data = parseAadhaarData(codeContent);
                foundLabel.setText("Found " + scanType);
                resultText.setText(data);
                HistoryItem item = new HistoryItem();
                item.text = data;
                item.format = codeFormat;
                item.display = scanningResult.getBarcodeImagePath();
                item.type = scanType;
                item.timestamp = time;
                items.add(item);
                db.saveItem(item);
            }
            else {
                HistoryItem item = new HistoryItem();
                item.text = codeContent;
                item.format = codeFormat;
                item.display = scanningResult.getBarcodeImagePath();
                item.type = scanType;
                item.timestamp = time;
                items.add(item);
                db.saveItem(item);
            }

            // OK maps each type to an action and Cancel only shows a reminder; each callback
            // dismisses the dialog itself.
            BottomDialog.Builder builder = new BottomDialog.Builder(this);
            builder.setIcon(R.drawable.info);
            builder.title = "Found " + scanType;
            builder.content = "If Want To Open or Share Content Please Click Ok to proceed";
            builder.okText = "Ok";
            builder.cancelText = "Cancel";
            builder.okListener = new BottomDialog.ButtonCallback() {
                @Override
                public void onButtonClick(BottomDialog dialog) {
                    switch (scanType) {
                        case "URL":
                            // Only the scheme is lowercased, as intent filters match it; paths
                            // and queries keep their case.
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(scanningResult.getContents()).normalizeScheme());
                            startActivity(i);
                            break;
                        // Example: "MAILTO:X@Y?subject=Z" is lowercased to "mailto:x@y?subject=z"
                        // and reduced to "x@y". If the text does not start with exactly "mailto:"
                        // or "matmsg:to:", the pattern does not match and the whole lowercased
                        // text is passed.
                        case "Email":
                            Intent email = new Intent(android.content.Intent.ACTION_SEND);
                            email.setType("message/rfc822");
                            // The address alone: the scheme and any subject or body after '?'
                            // or ';' are left out.
                            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
                                    scanningResult.getContents().toLowerCase()
                                            .replaceFirst("(?s)^(mailto:|matmsg:to:)([^?;]*).*", "$2")});
                            email.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                    "subject of email");
                            email.putExtra(android.content.Intent.EXTRA_TEXT, "body of email");
                            // No installed app may handle message/rfc822, so
                            // ActivityNotFoundException is caught and a toast is shown instead.
                            try {
                                startActivity(Intent.createChooser(email, "Send mail..."));
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(getApplication(),
                                        "There are no email clients installed.", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            break;
                        // The tel: URI is lowercased first; ACTION_DIAL opens the dialer with the
                        // number filled in and does not place the call.
                        case "Phone-Number":
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                            dialIntent.setData(Uri.parse(scanningResult.getContents().toLowerCase()));
                            startActivity(dialIntent);
                            break;
                        // The smsto: URI is lowercased and opened with ACTION_VIEW.
                        case "SMS":
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(scanningResult.getContents().toLowerCase()));
                            sendIntent.putExtra("sms_body", android.R.id.message);
                            startActivity(sendIntent);
                            break;
                        // The geo: URI is lowercased and handed to any app that can view it.
                        case "Geo-Location":
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(scanningResult.getContents().toLowerCase())));
                            break;
                        // WIFI, VCard, Text and Aadhar Card reach this branch and go to the share
                        // sheet; an Aadhar Card shares the parsed lines shown in resultText rather
                        // than the raw contents.
                        default:
                            Toast.makeText(getApplicationContext(), "Share your content", Toast.LENGTH_LONG)
                                    .show();

                            if(!scanType.equalsIgnoreCase("Aadhar Card")){
                                String x = scanningResult.getContents();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,  "Shared Content");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, x);
                                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            }
                            else {
                                String x = resultText.getText().toString();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,  "Shared Content");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, x);
                                startActivity(Intent.createChooser(sharingIntent, "Share via"));                            }

                            break;
                    }
                    dialog.dismiss();
                }
            };
            // The scan is already saved to history above, so Cancel only shows a reminder.
            builder.cancelListener = new BottomDialog.ButtonCallback() {
                @Override
                public void onButtonClick(@NonNull BottomDialog dialog) {
                    Toast.makeText(getApplicationContext(), "Don't Forget To Check In History!", Toast.LENGTH_SHORT)
                            .show();
                    dialog.dismiss();
                }
            };
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main supplies the ids handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {
        // Only request code 2, used by checkPermissions and the Snackbar actions, is handled.
        // Results are walked in order, so isDenied ends with the value set by the last result:
        // granted clears it and a denial sets it through showPermissionRationale.
        switch (code) {
            case 2:
                // The index i matches permissions[i], so results are mapped to the permission that
                // was asked for in that position.
                if (results.length >= 1) {
                    // An empty results array skips all handling.
                    for (int i = 0; i < results.length; i++) {
                        switch (results[i]) {
                            case PackageManager.PERMISSION_GRANTED:
                                isDenied = false;
                                break;
                            default:
                                // When the system would still show its prompt, the permission's
                                // name picks the rationale: 0 for storage and 1 for camera.
                                // Otherwise the permission was denied permanently and case 5
                                // sends the user to the app settings.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                                    showPermissionRationale(Manifest.permission.CAMERA.equals(permissions[i]) ? 1 : 0);
                                else
                                    showPermissionRationale(5);
                                break;
                        }
                    }
                }

        }
    }
    /**
     * Sets isDenied so onResume stops checking, then shows a Snackbar that stays until acted on.
     * Ids 0 and 1 request storage or camera again with code 2 from the OK action, which brings the
     * answer back to onRequestPermissionsResult; id 5 leads to the app's settings page. Any other
     * id sets the flag and shows nothing.
     */
    public final void showPermissionRationale(int id) {
        isDenied = true;
        switch (id){
            case 0:
                Snackbar.make(rootView,"We Need Your Storage Permission to Save and Share date in your phone.",Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onClick(View v) {
                                // The activity's own requestPermissions exists from API 23, which
                                // the TargetApi annotation marks.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                            }
                        }).show();
                break;
            case 1:
                Snackbar.make(rootView,"We Need Your Camera Permission to Scan QR CODE",Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onClick(View v) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},2);
                            }
                        }).show();
                break;
            case 5:
                Snackbar snackbar = Snackbar.make(rootView,"Cannot proceed, Manually accept permissions on next screen",Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onClick(View v) {
                                // A custom toast inflated from permission_required_toast is shown
                                // just before the settings screen opens.
                                Toast toast=new Toast(v.getContext());
                                CountDownTimer timer=new CountDownTimer(5000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        toast.show();
                                    }
                                    @Override
                                    public void onFinish() {
                                        toast.cancel();
                                    }
                                };
                                View layout = LayoutInflater.from(v.getContext()).inflate(R.layout.permission_required_toast,
                                        (ViewGroup) findViewById(R.id.permission_required_toast_ll));
                                toast.setView(layout);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.BOTTOM, 0 ,0);
                                toast.show();
                                timer.start();
                                timer.cancel();
                                // Opens this package's page in system settings, where the
                                // permission can be granted by hand; isDenied is cleared so that
                                // the next resume checks again.
                                Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                                Uri uri = Uri.parse( "package:com.syderix.scancode.barcodescan" );
                                intent.setData( uri );
                                QRscanner_MainActivity.this.startActivity( intent );
                                isDenied = false;
                            }
                        });
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(4);
                snackbar.show();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ids are checked one after another. Only rate returns true at once; exit, share and about
        // act and then fall through to the superclass call.
        int id = item.getItemId();

        if (id == R.id.exit) {
            // finish ends only this activity, and the method still runs the remaining checks.
            finish();

        }

        if (id == R.id.share) {

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share It");
            String shareBody = "Hey! This is Free BarcodeQR scanner explore it by downloading through this link :  https://play.google.com/store/apps/details?id=com.example.qrscanner";
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share Via"));

        }

        if (id == R.id.rate) {

            // The market: scheme targets an installed store app.
            Uri uri = Uri.parse("market://details?id=com.example.qrscanner");
            android.widget.Toast.makeText(getApplicationContext(), "Please rate this app 5 stars on  App Store, if you like it", android.widget.Toast.LENGTH_LONG).show();
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // No store app: the store's web page opens instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.qrscanner")));
            }
            return true;
        }

        if (id == R.id.about) {

            startActivity(new Intent(getApplicationContext(), About.class));

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on every return to this screen: unless a denial is pending, permissions are checked
     * again, and the buttons are set up once both are granted.
     */
    public void onResume() {
        super.onResume();

        if(!isDenied){
            if(checkPermissions())
                setupButtons();
        }
    }

    /**
     * Builds the Facebook native ad view. Any earlier view registration on the ad is dropped,
     * fb_ad_unit is inflated into native_ad_container with a fade-in, the AdChoices icon is added
     * to the same container, and the ad's text is bound before the unit is registered for clicks.
     * The child views are found through the activity's view tree, which works because the unit was
     * added to the container before the lookups.
     */
    public final void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view.
        adUnitView = (LinearLayout)inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        adUnitView.startAnimation(animation);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
        // Index 0 places the AdChoices icon before the ad unit in the container.
        adChoicesContainer.addView(adChoicesView, 0);
// Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) findViewById(R.id.native_ad_sponsored_label );
        Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action, the button is made invisible but keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adUnitView,nativeAdMedia,nativeAdIcon,clickableViews);
    }

    /**
     * Reads the attributes of a PrintLetterBarcodeData start tag into the fields of this activity
     * and returns them as "key:value" lines. A missing attribute, or content with no such tag,
     * leaves that field null, which prints as "null", so no value of an earlier scan is kept.
     * Parse errors are logged and the fields collected so far are still returned.
     */
    public String parseAadhaarData(String content){
        String output = "";
        uid = name = gender = yearOfBirth = careOf = house = villageTehsil = postOffice = district = state = postCode = null;
        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            // With namespaces off, tag names and the attribute lookups with a null namespace match
            // the plain names.
            myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            myparser.setInput(new StringReader(content));
            int event;
            event = myparser.getEventType();
            // Every tag is visited. If PrintLetterBarcodeData appears more than once, the last one
            // replaces all eleven fields, and attributes it lacks become null.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = myparser.getName();
                        if ("PrintLetterBarcodeData".equals(tagName)) {
                            uid = myparser.getAttributeValue(null, "uid");
                            name = myparser.getAttributeValue(null, "name");
                            gender = myparser.getAttributeValue(null, "gender");
                            yearOfBirth = myparser.getAttributeValue(null, "yob");
                            careOf = myparser.getAttributeValue(null, "co");
                            house = myparser.getAttributeValue(null, "house");
                            villageTehsil = myparser.getAttributeValue(null, "vtc");
                            postOffice = myparser.getAttributeValue(null, "po");
                            district = myparser.getAttributeValue(null, "dist");
                            state = myparser.getAttributeValue(null, "state");
                            postCode = myparser.getAttributeValue(null, "pc");

                        }
                        break;
                }
                event = myparser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: a tag with only uid and name yields a "uid:" line and a "name:" line with their
        // values, followed by nine lines such as "gender:null".
        output =    "uid:"+uid+"\n"+
        "name:"+name+"\n"+
        "gender:"+gender+"\n"+
        "yearofbirth:"+yearOfBirth+"\n"+
        "careof:"+careOf+"\n"+
        "house:"+house+"\n"+
        "villagetehsil:"+villageTehsil+"\n"+
        "postoffice:"+postOffice+"\n"+
        "district:"+district+"\n"+
        "state:"+state+"\n"+
        "postcode:"+postCode;
        return output;
    }

    public String classifyBarcode(String content) {

        // onActivityResult calls this only after ruling out null contents, so content is never
        // null here.
        String lowerCase = content.toLowerCase();
        if (lowerCase.startsWith("http://") || lowerCase.startsWith("https://"))
            return "URL";

        else if (lowerCase.startsWith("mailto:") || lowerCase.startsWith("matmsg:to"))
            return "Email";

        else if (lowerCase.startsWith("tel:"))
            return "Phone-Number";

        else if (lowerCase.startsWith("smsto:"))
            return "SMS";

        else if (lowerCase.startsWith("geo:"))
            return "Geo-Location";

        else if (lowerCase.startsWith("wifi:"))
            return "WIFI";

        else if (lowerCase.startsWith("begin:vcard") || lowerCase.startsWith("mecard:"))
            return "VCard";
        else if (lowerCase.contains("uid") && lowerCase.contains("co"))
            return "Aadhar Card";

        return "Text";
    }
}
