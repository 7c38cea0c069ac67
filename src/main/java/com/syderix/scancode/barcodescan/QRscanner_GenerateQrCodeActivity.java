/*
 * Turns text typed by the user into a QR code image and lets the user save it as a JPEG or share
 * it through a chooser. Generate sizes the image from the screen and encodes it into qrBitmap, and
 * only after that succeeds does it reveal the save and share buttons, so both of those actions
 * find qrBitmap set. Share writes a temporary file, records its path in savedPath, keeps that path
 * across recreation, and deletes the file in onActivityResult once the chooser returns. A count of
 * generate taps is also kept in shared preferences.
 */
package com.syderix.scancode.barcodescan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.scanner.common.QrCodeEncoder;
import app.dialog.BottomDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QRscanner_GenerateQrCodeActivity extends AppCompatActivity implements View.OnClickListener {
    public FloatingActionButton saveButton, generateButton, shareButton;
    /**
     * Set true after a successful encode, and false on blank input or when the encoder throws.
     */
    public Boolean hasQrCode = false;
    public Bitmap qrBitmap;
    public SharedPreferences preferences;
    public int adShowCount;

    /**
     * Path of the temporary file written for sharing, read by onActivityResult to delete it.
     */
    public String savedPath;
    /**
     * Request code given to startActivityForResult for the share chooser and compared in
     * onActivityResult.
     */
    public int shareRequestCode = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file is deleted whatever resultCode the chooser returns, so a cancelled share also
        // removes it.
        if (requestCode == shareRequestCode) {
            File temp = new File(savedPath);
            temp.delete();
            Toast.makeText(getApplicationContext(), "File Shared Sucessfully", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("savedPath", savedPath);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_code);
        // Kept across a rotation while the share chooser is open, for onActivityResult.
        if (savedInstanceState != null) savedPath = savedInstanceState.getString("savedPath");

        generateButton = (FloatingActionButton) findViewById(R.id.generateqrcode);
        saveButton = (FloatingActionButton) findViewById(R.id.saveqrcode);
        shareButton = (FloatingActionButton) findViewById(R.id.shareqrcode);

        preferences = getSharedPreferences("mybarcodegen", MODE_PRIVATE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimarDark));
        }

        // hasQrCode is false on every new instance, so save and share are always hidden here until
        // a generate succeeds and onClick shows them.
        if (!hasQrCode) {
            saveButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        }
        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.generateqrcode:
                EditText editText = (EditText) findViewById(R.id.qrInput);
                String inputValue = editText.getText().toString();

                // Counter in the mybarcodegen preferences: it defaults to 1 and goes up on every
                // generate tap, blank or not, so the first tap stores 2.
                adShowCount = preferences.getInt("adshowgen", 1);
                adShowCount = adShowCount + 1;
                preferences.edit().putInt("adshowgen", adShowCount).apply();


                // Input made only of whitespace counts as blank, because it is trimmed before the
                // comparison.
                if (inputValue.trim().equalsIgnoreCase("")) {
                    hasQrCode = false;
                    editText.setError("This field cannot be left blank.");

                    BottomDialog.Builder builder = new BottomDialog.Builder(this);
                    builder.setIcon(R.drawable.warning);
                    builder.title = "Write Something";
                    builder.content = "Please Give Input Text To Generate QR Code!";
                    builder.okText = "Ok";
                    builder.okListener = new BottomDialog.ButtonCallback() {
                        @Override
                        public void onButtonClick(BottomDialog dialog) {
                            dialog.dismiss();
                        }
                    };
                    builder.show();

                }

                else {

                    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    // The image side is three quarters of the shorter screen side. On a 1080 by
                    // 1920 display, 1080 times 3 is 3240, and divided by 4 that gives 810 pixels.
                    // Multiplying before dividing keeps the integer result exact.
                    int smallerDimension = width < height ? width : height;
                    smallerDimension = smallerDimension * 3 / 4;


                    try {
                        // If encoding throws, save and share are hidden again, so an earlier
                        // image can't be taken for this text.
                        QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(inputValue, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
                        qrBitmap = qrCodeEncoder.encodeAsBitmap();
                        ((ImageView) findViewById(R.id.qrimage)).setImageBitmap(qrBitmap);
                        hasQrCode = true;
                        saveButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);

                    } catch (WriterException e) {
                        e.printStackTrace();
                        hasQrCode = false;
                        saveButton.setVisibility(View.INVISIBLE);
                        shareButton.setVisibility(View.INVISIBLE);
                        editText.setError("This text cannot be made into a QR code.");
                    }
                }
                break;
            case R.id.saveqrcode:
                // Saved images go in a folder at the root of external storage.
                File savefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Qr Codes/");
                if (!savefile.exists()) {
                    try {
                        // A false from mkdirs is turned into an exception so the same toast covers
                        // it. The method then carries on, and the write below fails into its own
                        // catch, which shows a second toast.
                        if (!savefile.mkdirs()) throw new IOException("cannot create " + savefile);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error occurred Need Space to create.", Toast.LENGTH_LONG).show();
                    }
                }
                // The name has second resolution, so two saves in the same minute keep both images.
                String fileName = "QR_Code_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".jpg";
                File file = new File(savefile.getPath() + File.separator + fileName);

                // Save and share are visible only after some encode has succeeded, so qrBitmap is
                // non-null here. The image is written as JPEG at quality 100.
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Shown only once the write has succeeded.
                    Toast.makeText(getApplicationContext(), "Saved to" + file.getPath(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error occurred, the QR code was not saved.", Toast.LENGTH_LONG).show();
                }

                break;

                case R.id.shareqrcode:

                    // Shared images go to a separate temporary folder. As with saving, a failed
                    // mkdirs is reported, and the write below then fails and stops the share.
                    File savefile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp Qr Codes/");
                    if (!savefile1.exists()) {
                        try {
                            if (!savefile1.mkdirs()) throw new IOException("cannot create " + savefile1);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error occurred Need Space to create.", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The name has minute resolution, so two shares in the same minute write to
                    // the same file and the second overwrites the first.
                    String fileName1 = "QR_Code_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + ".jpg";
                    File file1 = new File(savefile1.getPath() + File.separator + fileName1);

                    try {
                        FileOutputStream outputStream = new FileOutputStream(file1);
                        qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error occurred, the QR code was not shared.", Toast.LENGTH_LONG).show();
                        // Leaves the switch so no chooser is started for a file that was not
                        // written.
                        break;
                    }

                    // Stored before the chooser starts so onActivityResult knows which file to
                    // delete, even after a recreation.
                    savedPath = file1.getPath();

                    if (savedPath != null && savedPath != "") {
                        File file2 = new File(savedPath);
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // A content: URI from the app's FileProvider, which receiving apps may read.
                        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file2);
                        shareIntent.setData(imageUri);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // Gives the chosen app temporary read access to the content URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Started for a result so that returning from the chooser runs the cleanup
                        // in onActivityResult.
                        startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), shareRequestCode);
                    }
                break;
        }

    }
}
