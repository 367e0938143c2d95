/*
 * Shows a camera QR scanner fragment on a themed screen, then swaps it for the decoded text when a
 * code is read. onCreate styles the header and value views, builds one BarcodeReaderListener and
 * hands it to addScanner, which places the scanner fragment in the main parent layout. On a scan,
 * the listener writes the result, labels it as a web link or as text, removes the fragment and
 * sets scannerremoved. onBackPressed reads that flag to either bring the scanner back or leave the
 * screen.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

import models.ModelGAConstants;

import utils.barcode.BarcodeFragment;
import utils.barcode.BarcodeReader;

/**
 * QRcodeDetect is a scanner class for detecting qr
 * codes using BarcodeFragment.initBarcodeFragment.
 */
public class QRcodeDetect extends ActionBarHomeActivity {

    /**
     * Created once in onCreate and passed to every new scanner fragment, so a scanner re-added
     * after Back reports to the same callbacks.
     */
    BarcodeReader.BarcodeReaderListener listener;
    /**
     * True only between a scan removing the fragment and the next addScanner call; it decides what
     * Back does.
     */
    boolean scannerremoved = false;

    /**
     * May be null when the intent lacks MENU_NAME, in which case the tracking labels begin with
     * the text null.
     */
    String menu_name;

    /**
     * onCreate method contain initialization for following
     * 1.Fragment initialization to detect barcode using camera
     * 2.Handling of the scanned result
     *
     * @param savedInstanceState Bundle object used to pass input into activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the activity field is already assigned when the base
        // class's onCreate executes.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_qrcode_detect, null));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        menu_name = getIntent().getStringExtra("MENU_NAME");
        setAction_bar_title(menu_name);

        findViewById(R.id.qrcode_detect_main_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        final TextView header = (TextView) findViewById(R.id.qrcode_detect_result_header_lyt);
        final TextView value_tv = (TextView) findViewById(R.id.qrcode_detect_result_display_lyt);
        header.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        header.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        value_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        value_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());
        value_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());


        listener = new BarcodeReader.BarcodeReaderListener() {
            @Override
            public void onScanned(Barcode barcode) {

                final String value = barcode.displayValue;

                // View updates are posted through runOnUiThread, so they run on the main thread
                // whichever thread delivers the scan.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        value_tv.setText(value);
                        // matches() requires the whole value to fit the web URL pattern, so a
                        // value that is only a web address gets the WebLink label, while a
                        // sentence that merely contains one gets Text.
                        if (Patterns.WEB_URL.matcher(value).matches()) {
                            header.setText("WebLink :");
                        } else {
                            header.setText("Text :");
                        }

                        try {
                            // The null check skips removal when the container holds no fragment;
                            // after removal the flag makes Back re-add the scanner instead of
                            // finishing.
                            if (getSupportFragmentManager().findFragmentById(R.id.qrcode_detect_main_parent_lyt) != null) {
                                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.qrcode_detect_main_parent_lyt)).commit();
                                scannerremoved = true;
                            }
                            ((ICentApplication) getApplication()).trackEvent("QR code scanner", menu_name + " QR code scanned", ICentApplication.TrackerName.APP_TRACKER);
                        } catch (Exception e) {
                            // Failures in the removal or the tracking call are only printed, so
                            // the displayed result stays on screen.
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onScannedMultiple(List<Barcode> barcodes) {

            }

            @Override
            public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

            }

            @Override
            public void onScanError(String errorMessage) {

            }

            @Override
            public void onCameraPermissionDenied() {
            }
        };

        addScanner();

        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        setupbottombar();

    }

    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }

    @Override
    public void onBackPressed() {
        // show the scanner again after a result, otherwise close this activity
        if (scannerremoved) {
            // A Back press after a scan restores the scanner and keeps the activity open; the next
            // press, with the flag cleared, leaves normally.
            addScanner();
        } else {
            super.onBackPressed();
        }
    }


    private void addScanner() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace rather than add, so the container holds a single scanner fragment even when this
        // is called again from Back.
        fragmentTransaction.replace(R.id.qrcode_detect_main_parent_lyt, BarcodeFragment.initBarcodeFragment(appDynamiceTheme, listener));
        fragmentTransaction.commit();
        scannerremoved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
        ModelGAConstants.trackScreen(this, menu_name + " QR code scanner viewed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }
}
