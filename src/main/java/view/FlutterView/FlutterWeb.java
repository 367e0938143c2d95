/*
 * Hosts an Android WebView as a Flutter platform view, driven by a per-view method channel named
 * nativeweb_ plus the view id. Flutter sends loadUrl or loadHtml through onMethodCall. PDF URLs
 * are wrapped in the Google Docs embedded viewer, and other URLs load directly, optionally after
 * wiping cache, history and cookies. The nested client blocks the SSO callback URL and sends its
 * query values back as ssoLogin. Both clients report pageStarted, pageFinished and
 * onProgressChanged over the same channel, while googlePdfPath is set by onMethodCall and reloaded
 * by the chrome client.
 */
package view.FlutterView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.welnetix.icent.SubwebviewActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import utils.MediaUtils;

public class FlutterWeb implements PlatformView, MethodChannel.MethodCallHandler {
    WebView webView;
    MethodChannel channel;
    String url = "";
    Context context;
    /**
     * Set only by the PDF branch of loadUrl; while it is non-empty the chrome client may reload it
     * when a load reaches 100 after very few progress callbacks.
     */
    String googlePdfPath = "";

    @SuppressLint("SetJavaScriptEnabled")
    FlutterWeb(Context context, BinaryMessenger messenger, int id) {

        this.context = context;
        this.url = url;
        // The channel must exist before getWebView runs on the next line, because the web client
        // is handed channel when it is built; swapping these two lines would give that client a
        // null channel and silence pageStarted, pageFinished and ssoLogin.
        channel = new MethodChannel(messenger, "nativeweb_" + id);
        webView = getWebView(context);
        channel.setMethodCallHandler(this);


    }

    /**
     * Static, so it reaches Flutter only through the context and channel passed to its
     * constructor, not through the outer view's fields.
     */
    public static class SSLTolerentWebViewClient extends WebViewClient {
        MethodChannel methodChannel;
        private int running = 0;
        private Context context;

        public SSLTolerentWebViewClient(Context context, MethodChannel methodChannel) {
            this.context = context;
            this.methodChannel = methodChannel;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, 3);
                String message = "SSL Certificate Warning.";
                // Only the primary error picks the text, and any other code keeps the generic
                // message, so SSL_EXPIRED yields "The certificate has expired. The page cannot be
                // loaded."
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
                }
                message = message + " The page cannot be loaded.";


                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("SSL Certificate Warning");
                alertDialog.setMessage(message);
                // Both buttons cancel the handler, so a page with a certificate error is never
                // loaded whichever button is pressed.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Older-API overload: true blocks the load and false lets the WebView continue; the result
         * of the super call is discarded and res alone decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            boolean res = handleUri(uri, view);
            if (!res) {
                super.shouldOverrideUrlLoading(view, url);
            }
            return res;
        }

        /**
         * Same decision for API 24 and newer, where the URL comes from the request object.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            Uri uri = request.getUrl();
            boolean res = handleUri(uri, view);
            if (!res) {
                super.shouldOverrideUrlLoading(view, request);
            }
            return res;
        }


        // Intercepts the SSO callback URL and passes its login details to Flutter instead of loading it.
        private boolean handleUri(Uri uri, WebView view) {
            String urlParams = uri.toString();
            // Any URL containing the marker is blocked, even when the guessed file name check
            // below fails and nothing is sent to Flutter.
            if (urlParams.contains("GetUserDetailsBasedOnSSO")) {
                String filename = URLUtil.guessFileName(urlParams, null, null);
                if (filename != null && filename.contains("GetUserDetailsBasedOnSSO")) {
                    Set<String> str_param = Uri.parse(urlParams).getQueryParameterNames();
                    for (String s : str_param) {
                        if (s.equals("AccessToken")) {
                        }
                        if (s.equals("SSOType")) {
                        }
                    }
                    try {
                        // Credential fields are sent empty with LoginMethod SSOLOGIN, and the
                        // three SSO values come from the query, so a missing parameter becomes a
                        // null map value; for a query UserID=5&AccessToken=t&SSOType=x the map
                        // carries 5, t and x.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("LoginName", "");
                        map.put("Password", "");
                        map.put("StudentID", "");
                        map.put("DOB", "");
                        map.put("LoginMethod", "SSOLOGIN");
                        map.put("UserID", uri.getQueryParameter("UserID"));
                        map.put("AccessToken", uri.getQueryParameter("AccessToken"));
                        map.put("SSOType", uri.getQueryParameter("SSOType"));
                        methodChannel.invokeMethod("ssoLogin", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("webviewError", description + " " + failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.d("webviewError", errorResponse.toString());
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reports every page start to Flutter; the null check covers a client built without a
            // channel.
            running = Math.max(running, 1);
            if (methodChannel != null)
                methodChannel.invokeMethod("pageStarted", null);

        }

        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // For pages shown in the embedded Docs viewer, injects script that removes the element
            // whose role is toolbar.
            if (url.contains("https://docs.google.com/gview?embedded=true")) {
                view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }
            // Zoom support is switched on again after every finished page, not only for pages in
            // the viewer.
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setSupportZoom(true);
            if (methodChannel != null)
                methodChannel.invokeMethod("pageFinished", null);

        }

    }

    @Override
    public View getView() {
        return webView;
    }

    private WebView getWebView(Context context) {

        // Reporting itself as a text editor lets the input method connect, so web form fields can
        // bring up the soft keyboard.
        WebView webView = new WebView(context) {

            @Override
            public boolean onCheckIsTextEditor() {
                return true;
            }
        };
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // Replaces the plain client set above; channel has already been created by the constructor
        // at this point.
        webView.setWebViewClient(new SSLTolerentWebViewClient(context, channel));
        webView.setWebChromeClient(new WebChromeClient() {

            // Counts progress callbacks since the last reload, and it carries across page loads
            // because only the reload path resets it.
            int attempts = 0;

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // Example: a load that reports 100 on its first or second callback (attempts 0
                    // or 1) while a PDF path is set is reloaded and not forwarded to Flutter,
                    // whereas one reporting 10, 50, 100 reaches 100 with attempts 2 and is
                    // forwarded normally.
                    if (newProgress == 100) {
                        Log.d("pdf", attempts + "");
                        // Reload the PDF viewer URL while few progress updates have been seen
                        if (attempts <= 1 && googlePdfPath != null && googlePdfPath.length() > 0) {
                            webView.loadUrl(googlePdfPath);
                            attempts = 0;
                            return;
                        }
                    }
                    attempts++;

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("dialoog_exception", ("dialog_exception_occured"));
                }

                // Every progress value not consumed by a reload is forwarded as onProgressChanged.
                try {
                    if (channel != null)
                        channel.invokeMethod("onProgressChanged", newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return webView;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "loadUrl": {
                // Expects a map holding loadUrl and storeCache; storeCache is unboxed, so a
                // missing value throws before anything loads.
                HashMap<String, Object> argumentsMap = (HashMap<String, Object>) methodCall.arguments;
                url = (String) argumentsMap.get("loadUrl");
                boolean storeCache = (boolean) argumentsMap.get("storeCache");
                // Only a valid URL whose type, as reported by MediaUtils.getmimetype, contains pdf
                // goes to the viewer; every other URL loads directly.
                if (url != null && (URLUtil.isValidUrl(url)) && MediaUtils.getmimetype(Uri.parse(url), context).contains("pdf")) {
                    try {
                        // The whole URL is percent-encoded as one query value, so a:b/c d becomes
                        // a%3Ab%2Fc+d; if the charset is unavailable, the raw URL is appended
                        // instead.
                        googlePdfPath = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        googlePdfPath = "https://docs.google.com/gview?embedded=true&url=" + url;
                    }
                    webView.getSettings().setDisplayZoomControls(false);

                    webView.loadUrl(googlePdfPath);
                } else {
                    // Without storeCache the view drops cache, history and cookies before loading,
                    // so the page starts with no stored session.
                    if(!storeCache) {
                        webView.getSettings().setAppCacheEnabled(false);
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.setFocusableInTouchMode(true);
                        webView.setFocusable(true);
                        SubwebviewActivity.clearCookies(context);
                        webView.requestFocus(View.FOCUS_DOWN);
                    }
                    webView.loadUrl(url);
                }
                break;

            }
            case "loadHtml": {
                // The argument's string form is used as the HTML itself, with a null base URL, so
                // relative references in it have no site to resolve against.
                String uri = methodCall.arguments.toString();
                webView.loadDataWithBaseURL(null, uri, "text/html", "UTF-8", null);
                break;

            }
            default:
                // Any other method name is answered as not implemented.
                result.notImplemented();
                break;
        }
    }

    @Override
    public void dispose() {

    }
}
