package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.welnetix.icent.Layer_WebActivity;

import models.ModelSharedConstants;

public class SSLTolerentWebViewClient extends WebViewClient {
    private Context context;
    private long mLastClickTime = 0;
    private int running = 0;
    boolean openLayer;

    public SSLTolerentWebViewClient(Context context, boolean openLayer) {
        this.context = context;
        this.openLayer = openLayer;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder alertDialog;
        // 3 is the Holo light dialog theme
        alertDialog = new AlertDialog.Builder(context, 3);
        AlertDialog alert = alertDialog.create();

        String message = "SSL Certificate Warning.";
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            default:
                break;
        }
        message += " The page will not be loaded.";

        alert.setTitle("SSL Certificate Warning");
        alert.setMessage(message);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });

        alert.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        boolean handled = (handleUri(uri, view));
        if (!handled) {
            super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final Uri uri = request.getUrl();
        boolean handled = handleUri(uri, view);
        if (!handled) {
            super.shouldOverrideUrlLoading(view, request);
        }
        return handled;

    }

    private boolean handleUri(final Uri uri, WebView view) {

        final String url = uri.toString();

        if (url.contains("https://docs.google.com/viewerng/viewer")) {

            return true;

        } else {

            if (url.startsWith("tel:")) {
                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(url));
                    context.startActivity(callIntent);
                }
                return true;
            }

            if (url.startsWith("mailto:")) {
                String number = url.substring(7, url.length());
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", number, null));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(mailIntent, "Send email"));

                return true;
            }

            if (url.contains(".pdf")) {
                Layer_WebActivity.openNativeOrLayer(context, url);
                return true;
            }

            if (openLayer) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return true;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(context, Layer_WebActivity.class);
                intent.putExtra(ModelSharedConstants.getSingleton().url_list, url);
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        running = Math.max(running, 1);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.contains("https://docs.google.com/gview?embedded=true")) {
            view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
        }
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setSupportZoom(true);
    }
}
