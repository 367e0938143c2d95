package com.welnetix.icent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Callable;

import models.ModelSharedConstants;
import utils.Dialog_Utils;
import utils.SSLTolerentWebViewClient;

/**
 * A web page shown as a layer over the current screen: the url_list extra is loaded in a WebView
 * under the header, titled with MENU_NAME. Links from the page stay in it; PDFs, mail, phone and
 * map links go out through SSLTolerentWebViewClient.
 */
public class Layer_WebActivity extends ActionBarHomeActivity {

    static final String PDF_VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_layer_web, null));
        String title = getIntent().getStringExtra("MENU_NAME");
        setAction_bar_title(title != null ? title : "");

        WebView webView = findViewById(R.id.layer_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new SSLTolerentWebViewClient(this, false));
        String url = getIntent().getStringExtra(ModelSharedConstants.getSingleton().url_list);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }

    /**
     * Opens a PDF link in an installed PDF viewer, or, with none on the device, in the layer
     * through the online document viewer.
     */
    public static void openNativeOrLayer(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(context, Layer_WebActivity.class);
            intent.putExtra(ModelSharedConstants.getSingleton().url_list, PDF_VIEWER + Uri.encode(url));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * For a page that asks for the location: asks for the location permission (request code 104,
     * which the callers' results come back with), then for the device's location services to be
     * switched on; once both are given, onAllowed runs when there is one.
     */
    public static void askLocationPermissions(final Activity activity, Callable onAllowed) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 104);
        } else if (!IndexPageActivity.isLocationServicesAvailable(activity)) {
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, "", true, "Your device GPS is currently disabled. To enable click on settings below", true, "Settings", true, "Cancel", true, false, null, new Callable() {
                @Override
                public Object call() {
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return null;
                }
            });
        } else if (onAllowed != null) {
            try {
                onAllowed.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
