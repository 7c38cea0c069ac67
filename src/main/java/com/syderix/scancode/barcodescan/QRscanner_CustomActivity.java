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

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scanner screen. It registers itself as the barcode view's torch listener, so the torch state
 * comes from onTorchOn() and onTorchOff() and not from button taps.
 */
public class QRscanner_CustomActivity extends Activity implements DecoratedBarcodeView.TorchListener {

    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    /**
     * Changed only in onTorchOn() and onTorchOff(), so it follows what the view last reported.
     */
    public Boolean torchOn = false;
    public ImageView flashlightButton,backButton;



    /**
     * Torch is on: the icon switches to the "off" drawable, so the button shows what the next tap
     * will do.
     */
    @Override
    public void onTorchOn() {
    flashlightButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off_black_24dp));
    torchOn = true;
    }

    /**
     * Torch is off: the icon goes back to the "on" drawable.
     */
    @Override
    public void onTorchOff() {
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
                    barcodeView.setTorchOn();
                } else {
                    barcodeView.setTorchOff();
                }
            }
        });

        captureManager = new CaptureManager(this, barcodeView);
        // The saved-state bundle passed here is the one that may hold the SAVED_ORIENTATION_LOCK
        // value written in onSaveInstanceState.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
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
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture manager writes its orientation lock, which it reads back from the bundle
        // passed to it in onCreate.
        captureManager.onSaveInstanceState(outState);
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
