/*
 * Routes every link tapped in a WebView showing description text. It picks the handler by the
 * URL's scheme prefix and always keeps the WebView on its current page. Any failure to start the
 * target is printed and the tap does nothing more.
 */
package helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnetix.icent.Layer_WebActivity;

/**
 * Web client of the description and form texts: phone links dial, mail links open a mail app,
 * and every other link opens in the overlay browser (or the native PDF viewer for a PDF) instead
 * of replacing the text.
 */
public class DescriptionWebClient extends WebViewClient {

    private final Activity activity;

    public DescriptionWebClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("tel:")) {
                // On a device without telephony a phone link does nothing.
                if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                }
            } else if (url.startsWith("mailto:")) {
                // The substring drops the seven characters of "mailto:". Anything after the
                // address, such as a query, stays part of it.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url.substring(7), null));
                activity.startActivity(Intent.createChooser(intent, "Send email"));
            } else {
                Layer_WebActivity.openNativeOrLayer(activity, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true, even after a failure, so the WebView never navigates away itself.
        return true;
    }
}
