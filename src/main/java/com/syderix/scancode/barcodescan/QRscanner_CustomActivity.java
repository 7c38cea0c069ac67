package com.syderix.scancode.barcodescan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import c.g.a.k;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scanner screen. It registers itself as the barcode view's torch listener, so the torch state
 * comes from a() and b() and not from button taps.
 */
public class QRscanner_CustomActivity extends Activity implements DecoratedBarcodeView.a {

    public k captureManager;
    public DecoratedBarcodeView barcodeView;
    /**
     * Changed only in a() and b(), so it follows what the view last reported.
     */
    public Boolean torchOn = false;
    public ImageView flashlightButton,backButton;



    /**
     * Torch is on: the icon switches to the "off" drawable, so the button shows what the next tap
     * will do.
     */
    @Override
    public void b() {
    flashlightButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off_black_24dp));
    torchOn = true;
    }

    /**
     * Torch is off: the icon goes back to the "on" drawable.
     */
    @Override
    public void a() {
    torchOn = false;
    flashlightButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on_black_24dp));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            // FLAG_LAYOUT_NO_LIMITS lets the camera preview extend behind the system bars.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Registered before the flashlight click handler exists, so no tap can change the torch
        // before the icon can follow it.
        barcodeView.setTorchListener(this);

        flashlightButton = (ImageView)findViewById(R.id.switch_flashlight);
        backButton= (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash()) {
            flashlightButton.setVisibility(View.GONE);
        }

        flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // torchOn picks which view call is made; the flag itself changes only when the
                // listener fires back.
                if (!torchOn) {
                    barcodeView.e();
                } else {
                    barcodeView.d();
                }
            }
        });

        captureManager = new k(this, barcodeView);
        // The saved-state bundle passed here is the one that may hold the SAVED_ORIENTATION_LOCK
        // value written in onSaveInstanceState.
        captureManager.a(getIntent(), savedInstanceState);
        captureManager.b.a(captureManager.l_2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.g = true;
        captureManager.h.b();
        // Passing null removes every pending callback and message, so none is delivered after the
        // activity is destroyed.
        captureManager.j.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The barcode view sees key events first; the default handling, such as Back, runs only if
        // the view does not consume the event.
        return (barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.c();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.h.b();
        captureManager.b.b();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one the capture manager reads back from the bundle passed to it
        // in onCreate.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.c_3);
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlash() {
        // This is a device-wide feature check. It does not query the camera the scanner opens.
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
