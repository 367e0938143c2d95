/*
 * Shows a single page or document in a customised web view inside the app's action-bar screen,
 * chosen from intent extras. A plain link is loaded directly. Links tagged as web, SSO or
 * registration links load with caching turned off. PDFs go through the Google Docs embedded viewer
 * and get floating download and share buttons. onCreate wires a chrome client, a URL-intercepting
 * WebViewClient and a download listener. File-chooser callbacks wait in fields until
 * onActivityResult hands the picked URIs back to the page. The LinkedIn sign-in runs a token
 * exchange and then two parallel profile requests, whose results meet in handleLinkdinApi through
 * shared flags.
 */
package com.welnetix.icent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import dialog.CircluarProgressDialog;

import helper.ConnectionDetector;
import helper.Network.ApiMethods;
import helper.Network.DownloadTask;
import helper.Network.FileUploadListner;
import helper.Network.HttpClientGet;
import helper.Network.HttpClientPost;
import helper.UnCaughtException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import models.ModelGAConstants;
import models.ModelSharedConstants;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.MediaUtils;
import utils.StorageUtil;

import view.CoustomWebView;

/**
 * Activity hosting one CoustomWebView. Its state lives in instance fields shared by the anonymous
 * clients, plus one static flag used by the static floating-button helpers.
 */
public class SubwebviewActivity extends ActionBarHomeActivity implements View.OnClickListener {

    /**
     * Spinner shared by the page-progress callback and the LinkedIn flow. It is created lazily,
     * once per activity, and is reused rather than recreated afterwards.
     */
    ProgressDialog prDialog;
    String pageUrl, pageName;
    private final String TAG = SubwebviewActivity.class.getName();
    private CoustomWebView mWebView;
    /**
     * Pending multi-file callback from onShowFileChooser. onActivityResult answers it under
     * REQUEST_SELECT_FILE.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code paired with mUploadMessage, the single-URI callback filled by the
     * openFileChooser overloads.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The address actually loaded into the web view. pageUrl is only inspected for tags such as
     * "PDF" or "WEBURL" and is never loaded itself.
     */
    String filePath;
    AppDyanamicLabel appDyanamicLabel;
    /**
     * Set only when the document is routed to the Docs embedded viewer. The progress callback
     * reloads this address when the viewer seems to finish too quickly.
     */
    String mParentMenuName, googlePdfPath;
    /**
     * Deleted in onDestroy when non-null.
     */
    File pdfFile;
    /**
     * Static so that initpdfoptions and visibleOptions, which are static, can read and flip it.
     * Because every instance shares it, each instance keeps its own copy in fabOpenLocal across
     * pause and resume.
     */
    static boolean fabMenuOpen;
    private ArrayList<String> stringArrayList;
    boolean fabOpenLocal = false, redirect;
    /**
     * Institute id taken from the "institute_id" extra and sent with the SSO and LinkedIn
     * payloads. It stays null when the extras are missing.
     */
    String instIdbyJp;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the inherited activity field already holds this instance
        // while the parent's onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);
        // The MENU_NAME extra is required here: pageName is compared below without a null check.
        pageName = getIntent().getStringExtra(ModelSharedConstants.getSingleton().
                MENU_NAME);

        // Setting the status-bar colour needs API 21 or later, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        // getExtras() can be null when the intent carries no extras; the catch then leaves
        // instIdbyJp null instead of stopping the screen.
        try {
            instIdbyJp = getIntent().getExtras().getString("institute_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout is inflated into the parent's content area before any findViewById call
        // below, which would otherwise find nothing.
        setcontentlayout(getLayoutInflater().inflate(R.layout.sub_webview, null));

        setTextSize((ViewGroup) findViewById(android.R.id.content), this);

        View view = findViewById(R.id.my_web_view);
        // The Terms and Conditions page hides the home icon and forces a white background. Every
        // other page uses the dynamic theme colour.
        if (pageName.equals("Terms and Conditions")) {
            action_bar_hme_icon.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            action_bar_hme_icon.setVisibility(View.VISIBLE);
            view.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        }

        mWebView = findViewById(R.id.my_view_webview);


        pageUrl = getIntent().getStringExtra(ModelSharedConstants.getSingleton().
                PAGE_URL);
        filePath = getIntent().getStringExtra(ModelSharedConstants.getSingleton().
                file_path);
        menulevel = getIntent().getIntExtra(ModelSharedConstants.getSingleton().
                MenuLevel, 0);

        setupbottombar();

        stringArrayList = new ArrayList<>();

        // tells the parent whether the web view can still scroll horizontally
        mWebView.setOnOverScrolledListener(new CoustomWebView.OnOverScrolledListener() {
            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                SubwebviewActivity.this.scrollingInChild = !clampedX;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // Counts progress callbacks since the last Docs-viewer reload. onProgressChanged uses
            // it to tell a suspiciously quick finish from a real one.
            int attempts = 0;

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                // The OS location permission is requested first. The page's own request is then
                // answered only through this dialog. Cancelling counts as Deny, and the third
                // argument false keeps the choice from being remembered, so the page asks again
                // next time.
                Layer_WebActivity.askLocationPermissions(SubwebviewActivity.this, null);
                // Ask the user before granting the page's location request
                new AlertDialog.Builder(SubwebviewActivity.this)
                        .setMessage(origin + " wants to use your location.")
                        .setPositiveButton("Allow", (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton("Deny", (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            }

            // These overloads carry no @Override. They match the hidden file-chooser callbacks
            // that older WebView versions invoked by signature, before onShowFileChooser existed.
            // All three store the single-URI callback and open a generic "any type" picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent chooser = Intent.createChooser(i, "File Browser");
                try {
                    // resolveActivity returning null means no app can pick files, so no picker is
                    // started.
                    if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                        startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent chooser = Intent.createChooser(i, "File Browser");

                // This overload checks the raw intent, not the chooser, before starting the
                // chooser.
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
                }

            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent chooser = Intent.createChooser(i, "File Browser");
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
                }
            }

            // The WebView will not open another chooser until the previous callback has been
            // answered. Any leftover callback is therefore completed with null before the new one
            // is stored. Returning true tells the WebView this activity now owns the callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (uploadMessage != null) {
                    try {
                        uploadMessage.onReceiveValue(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createIntent builds the picker intent from the page's accept types and
                    // multiple-selection flag.
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, REQUEST_SELECT_FILE);
                    } catch (ActivityNotFoundException e) {
                        // Clearing the field and returning false lets the WebView treat the
                        // request as cancelled, because no app can handle the intent.
                        uploadMessage = null;
                        Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            public boolean onConsoleMessage(ConsoleMessage cm) {

                return super.onConsoleMessage(cm);
            }

            // The first callback creates and shows the spinner. At 100 percent, if the Docs viewer
            // is in use and attempts is 0 or 1, the viewer is loaded again and the spinner stays.
            // For example, callbacks 10 then 100 arrive with attempts at 1, so the viewer reloads.
            // Callbacks 10, 50, 80, 100 arrive with attempts at 3, so the spinner is dismissed.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // prDialog is never reset to null, so only the first load shows the spinner
                    // from here; later loads can only dismiss it.
                    if (prDialog == null) {
                        prDialog =
                                new ProgressDialog((android.content.Context) SubwebviewActivity.this,
                                        ProgressDialog.THEME_HOLO_LIGHT);
                        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        prDialog.setTitle(null);
                        prDialog.setMessage("loading, please wait...");
                        prDialog.setCancelable(true);
                        prDialog.show();
                    }
                    if (newProgress == 100) {

                        Log.d("pdf", attempts + "");
                        if (attempts <= 1 && googlePdfPath != null &&
                                googlePdfPath.length() > 0) {
                            mWebView.loadUrl(googlePdfPath);
                            attempts = 0;
                            // Returning here skips both the dismissal and the increment, so the
                            // reloaded viewer starts counting from zero again.
                            return;
                        }
                    }
                    if (newProgress == 100 && prDialog.isShowing()) {
                        prDialog.dismiss();
                    }
                    attempts++;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("dialoog_exception", "dialog_exception_occured");
                }
            }
        });


        // Installs the client that routes link clicks, answers certificate errors and cleans up
        // the Docs viewer page.
        mWebView.setWebViewClient(new SSLTolerentWebViewClient());

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The URL is trimmed before use because DownloadManager and the prefix check are
                // sensitive to surrounding whitespace.
                url = url.trim();
                try {
                    // Nothing is downloaded when askForPermission returns false. Nothing in this
                    // class resumes the download for request code 118, so the user has to start it
                    // again.
                    if (!AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, SubwebviewActivity.this)) {
                        return;
                    }

                    // data: URLs carry their bytes inline and DownloadManager only fetches http
                    // and https. They are decoded and written locally instead.
                    if (url.trim().startsWith("data:")) {
                        createAndSaveFileFromBase64Url(url.trim());
                        return;
                    }

                    // Saves into this app's external Downloads folder under the name MediaUtils
                    // derives from the URL. The completion notification stays visible after the
                    // file finishes.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalFilesDir(SubwebviewActivity.this, Environment.DIRECTORY_DOWNLOADS, MediaUtils.getName(url.trim()));//Name of file
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(SubwebviewActivity.this, "Downloading File", Toast.LENGTH_LONG).show(); //To notify the Client that the file is being downloaded
                } catch (Exception e) {
                    e.printStackTrace();
                    UnCaughtException.collectMessage(SubwebviewActivity.this, e);

                    try {
                        if (!AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, SubwebviewActivity.this)) {
                            return;
                        }
                        // Derives the base name from the last path segment. For example,
                        // ".../files/report.pdf" gives "report". A URL ending in "/" gives an
                        // empty segment, which becomes the current time in milliseconds.
                        // "…/readme" has no dot, so substring throws and the timestamp is used
                        // too.
                        int i = url.lastIndexOf('/');
                        String fileName1 = url.substring(i + 1);
                        String f = "";
                        if (fileName1.isEmpty()) {
                            f = "" + System.currentTimeMillis();
                        } else {
                            try {
                                f = fileName1.substring(0, fileName1.lastIndexOf('.'));
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                f = "" + System.currentTimeMillis();
                            }
                        }


                        // Extension and MIME type are both looked up from the URL, and StorageUtil
                        // picks the target file from them.
                        String filenameextension = MediaUtils.getfileextension(Uri.parse(url), SubwebviewActivity.this);
                        File fll = StorageUtil.getFileBasedOnMimeType("", f, MediaUtils.getmimetype(Uri.parse(url), SubwebviewActivity.this).toLowerCase().trim(), filenameextension);

                        ApiMethods.downloadfile(SubwebviewActivity.this, fll, DownloadTask.PROGRESS_STYLE_DIALOG_CIRCULAR, appDynamiceTheme, url);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        UnCaughtException.collectMessage(SubwebviewActivity.this, ee);
                        AppUtilsMethods.showtoast(SubwebviewActivity.this, "Something went wrong try again later");
                    }

                }

            }
        });

        // Hardware layers are used from API 19 onward; older versions render the web view in
        // software.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // JavaScript and DOM storage are enabled, and zoom is allowed by pinch with the on-screen
        // buttons hidden.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // By default any cached copy is served before the network. The web, SSO and registration
        // branch below switches this to no cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        // File access is allowed, but scripts in file: pages may not read other files or other
        // origins. Those two setters need API 16 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setAlpha(1.0f);

        mWebView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redirect = false;
            }
        });

        // Reads the same MENU_NAME extra as pageName. It is used for the title and the analytics
        // screen names.
        mParentMenuName = getIntent().getStringExtra(ModelSharedConstants.getSingleton().
                MENU_NAME);

        setAction_bar_title(mParentMenuName);

        String id = mSharedPreferences.getString(
                ModelSharedConstants.getSingleton().SHARED_USER_ID, "");

        // With no stored user id (empty, or the literal text "null") the home icon is hidden,
        // overriding the visibility chosen earlier.
        if (id.equals("") || id.toLowerCase().equals("null"))
            action_bar_hme_icon.setVisibility(View.INVISIBLE);

        Tracker mTracker = ((ICentApplication) getApplication()).getTracker
                (ICentApplication.TrackerName.APP_TRACKER);

        // When offline, only a toast is shown and nothing is loaded into the web view.
        if (new ConnectionDetector(this).isConnectedTooInternet()) {

            if (pageUrl == null) {

                mTracker.setScreenName("WebLink for " + mParentMenuName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else if (pageUrl.contains("PDF")) {

                mTracker.setScreenName("PDF for " + mParentMenuName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else if (pageUrl.contains("WEBURL") || pageUrl.equals("GuardMeMyAccount") || pageUrl.equals(ModelSharedConstants.getSingleton().
                    SSOLOGIN) || pageUrl.equals("TravelRegistrationForm")) {
                mWebView.getSettings().setAppCacheEnabled(false);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                if (pageUrl.equals(ModelSharedConstants.getSingleton().
                        SSOLOGIN)) {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    clearCookies(this);
                    mWebView.requestFocus(View.FOCUS_DOWN);
                }

                mTracker.setScreenName("WebLink for " + mParentMenuName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            } else if (filePath.equals(appDyanamicLabel.getDynamicLabelTermscondition())) {

                mTracker.setScreenName("iCent Terms & Conditions");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else {

                mTracker.setScreenName("WebLink for " + mParentMenuName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            if (filePath != null) {

                if (!(URLUtil.isValidUrl(filePath) && MediaUtils.getmimetype(Uri.parse(filePath), this).contains("pdf"))) {
                    if (pageUrl == null || !pageUrl.contains("PDF")) {
                        mWebView.loadUrl(filePath);
                        System.gc();
                        return;
                    }
                }
                try {
                    googlePdfPath = "https://docs.google.com/gview?embedded=true&url=" +
                            URLEncoder.encode(filePath, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    googlePdfPath = "https://docs.google.com/gview?embedded=true&url=" +
                            filePath;
                }

                mWebView.loadUrl(googlePdfPath);
                // The floating buttons receive the raw filePath, not the viewer address, so
                // downloads and shares fetch the document itself.
                initpdfoptions(this, filePath, mParentMenuName, appDynamiceTheme);
            } else {
                mWebView.loadUrl(filePath);
            }
        } else
            toast(getResources().getString(R.string.chk_internet));


        System.gc();
    }

    /**
     * Writes a base64 data: URL to the public Downloads folder. For
     * "data:application/pdf;base64,AAAA" the type is the text between the first "/" and the first
     * ";", giving "pdf". The file is named with the current milliseconds plus that type, and only
     * the text after the first comma is decoded. The path is returned even when writing failed.
     */
    public String createAndSaveFileFromBase64Url(String url) {
        File classdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A data URL without a "/" before its ";" makes substring throw. That runtime exception is
        // not caught here, so it reaches the caller's catch block.
        String filetype = url.substring(url.indexOf("/") + 1, url.indexOf(";"));
        String filename = System.currentTimeMillis() + "." + filetype;
        final File file = new File(classdir, filename);
        try {
            if (!classdir.exists()) {
                classdir.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            String base64EncodedString = url.substring(url.indexOf(",") + 1);
            // Flag 0 is Base64.DEFAULT, which accepts line breaks inside the payload.
            byte[] decodedBytes = Base64.decode(base64EncodedString, 0);
            java.io.OutputStream os = new FileOutputStream(file);
            os.write(decodedBytes);
            os.close();

            //Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            // The snackbar is anchored to the first child of the content root, so it appears over
            // this screen's layout.
            Snackbar.make((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                    getResources().getString(R.string.btn_txt_success), Snackbar.LENGTH_LONG)
                    .setAction("Open", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String mimetypeuri = url.substring(url.indexOf(":") + 1, url.indexOf(";"));
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri contentUri;
                            // FileProvider only serves the file if a provider with the authority
                            // package name plus ".provider" covers that folder. Otherwise
                            // getUriForFile throws before the try block.
                            contentUri = FileProvider.getUriForFile(SubwebviewActivity.this, SubwebviewActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                            try {
                                intent.setDataAndType(contentUri, (!mimetypeuri.contains("application") ?
                                        mimetypeuri + "/*" : mimetypeuri));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent chooser = Intent.createChooser(intent, "Open File");
                                if (chooser.resolveActivity(getPackageManager()) != null) {
                                    startActivity(chooser);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SubwebviewActivity.this, "Unable to open the file. Find your downloaded file in downloads", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();
        } catch (IOException e) {
            // Only IO failures are caught. The user gets a toast and the method still returns the
            // intended path.
            Log.w("ExternalStorage", "Error writing " + file, e);
            Toast.makeText(getApplicationContext(), "Error downloading the file try after sometime", Toast.LENGTH_LONG).show();
        }
        return file.toString();
    }

    /**
     * Opens a PDF in an external viewer app. The file is downloaded into the cache folder "Cached
     * Pdf" and the cached copy is reused on later calls. The context must be an Activity, because
     * it is cast to one. All work is posted to the UI thread, and the download callback posts back
     * to it before touching the dialog.
     */
    public static void openPdfInNative(Context context, String url) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {


            // The folder is created first, so the download can create its file inside it.
            File cacheDir = new File(context.getCacheDir(), "Cached Pdf");
            if (!cacheDir.exists())
                cacheDir.mkdirs();


            String nm = MediaUtils.getName(url);

            File note = new File(context.getCacheDir(), "Cached Pdf" + File.separator + nm);

            // A file with the same derived name is opened straight from the cache, with no network
            // request, so a changed document at the same name is not fetched again.
            if (!note.exists()) {
                ProgressDialog prDialog =
                        new ProgressDialog((android.content.Context) context, ProgressDialog.THEME_HOLO_LIGHT);
                prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                prDialog.setTitle(null);
                prDialog.setMessage("loading, please wait...");
                // The spinner cannot be cancelled, so the user waits for the download callback to
                // dismiss it.
                prDialog.setCancelable(false);
                prDialog.show();
                helper.Network.ApiMethods.downloadFilesToFileObject(url, note, success -> {
                    activity.runOnUiThread(() -> {
                        if (prDialog.isShowing()) {
                            prDialog.dismiss();
                        }
                        if (success) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri pdfURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", note);
                            intent.setDataAndType(pdfURI, "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // NO_HISTORY keeps the external viewer out of the back stack once the
                            // user leaves it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "No app available to view this PDF, please install PDF reader app", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            AppUtilsMethods.showtoast(context, "Sorry not able to load try after some time");
                        }


                    });
                });
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri pdfURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", note);
                intent.setDataAndType(pdfURI, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app available to view this PDF, please install PDF reader app", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * On API 21 through 25 the override configuration is dropped and the base configuration is
     * used unchanged. Other versions pass it to the parent.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Routes picker results back to the waiting page callback. REQUEST_SELECT_FILE uses
     * parseResult, which gives null on cancel. FILECHOOSER_RESULTCODE delivers one URI, or null
     * when cancelled, and then clears the field. A result for request code 51 closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }

        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 51) {
            finish();
        }
    }

    /**
     * Looks at the current permission state rather than grantResults. Only request code 104, with
     * its first permission now granted, triggers the location request again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If request is cancelled, the result arrays are empty.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this,
                permissions[0]) == PackageManager.PERMISSION_GRANTED && requestCode == 104) {

            Layer_WebActivity.askLocationPermissions(this, null);
        }
    }


    /**
     * Static so it can wire the three floating buttons on any Activity whose layout has the same
     * ids. The menu always starts closed. All three buttons are tinted with the header and footer
     * theme colour, and the options button is made visible.
     */
    public static void initpdfoptions(Activity context, String filePath, String men, AppDynamiceTheme
            appDynamiceTheme) {
        fabMenuOpen = false;
        FloatingActionButton fabOptions = context.findViewById(R.id.my_webview_options_fab);
        fabOptions.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        fabOptions.setVisibility(View.VISIBLE);

        FloatingActionButton downloadfab = context.findViewById(R.id.my_webview_download_fab);
        downloadfab.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        context.findViewById(R.id.my_webview_download_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, context)) {
                    return;
                }
                // Strips the viewer prefix, so a viewer address downloads the underlying file.
                // With the raw filePath that onCreate passes, the replace changes nothing.
                String url = filePath.replace("https://docs.google.com/gview?embedded=true&url=", "").trim();
                // Uses the same base-name rule as the download listener's fallback. An empty last
                // segment, or one without a dot, gives a millisecond timestamp.
                String lastUrlPart = url.substring(url.lastIndexOf('/') + 1);
                String f = "";
                if (lastUrlPart.isEmpty()) {
                    f = "" + System.currentTimeMillis();
                } else {
                    try {
                        f = lastUrlPart.substring(0, lastUrlPart.lastIndexOf('.'));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        f = "" + System.currentTimeMillis();
                    }
                }


                String filenameextension = MediaUtils.getfileextension(Uri.parse(url), context);
                File fll = StorageUtil.getFileBasedOnMimeType("", f, MediaUtils.getmimetype(Uri.parse(url), context).toLowerCase().trim(), filenameextension);

                ApiMethods.downloadfile(context, fll, DownloadTask.PROGRESS_STYLE_DIALOG_CIRCULAR, appDynamiceTheme, url);

            }
        });

        fabOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap flips the share and download buttons between shown and hidden.
                visibleOptions(fabOptions, context.findViewById(R.id.my_webview_share_fab), context.findViewById(R.id.my_webview_download_fab), context);

            }
        });
        FloatingActionButton shareFab = context.findViewById(R.id.my_webview_share_fab);
        shareFab.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        context.findViewById(R.id.my_webview_share_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndShareFile(context, appDynamiceTheme, filePath, men);
            }
        });


    }

    /**
     * Downloads the file into a cache temp file and opens the share sheet. The name prefix comes
     * from the menu name with non-alphanumerics removed. For example, "Fee Schedule" becomes
     * "FeeSchedule", "A-" becomes "iCent_A", and "" or "!!" becomes "iCent_PDF". Short names are
     * padded this way because File.createTempFile rejects prefixes under three characters.
     */
    public static void downloadAndShareFile(Activity context, AppDynamiceTheme appDynamiceTheme, String url, String men) {
        File outputDir = context.getCacheDir(); // context being the Activity pointer
        String ex;
        try {
            ex = MediaUtils.getfileextension(Uri.parse(url), context);
            ex = "." + ex;
            String f = men.replaceAll("[^A-Za-z0-9]", "");
            if (f.length() < 3) {
                if (f.length() <= 0)
                    f = "PDF";
                f = "iCent_" + f;
            }

            // createTempFile puts random digits between the prefix and the suffix, so repeated
            // shares never overwrite each other.
            File fc = File.createTempFile(f, ex, outputDir);
            // The share sheet opens only on success. The failure, exception, progress and retry
            // hooks do nothing, so a failed download shows no message from here.
            new DownloadTask(context, fc, context.getResources().getString(R.string.app_name), false, DownloadTask.PROGRESS_STYLE_DIALOG_CIRCULAR, null, appDynamiceTheme,
                    new FileUploadListner() {
                        @Override
                        public void uploadsuccess(JSONObject jsonObject) {

                            Uri photoURI;
                            // From API 21 the file is shared through FileProvider with a read
                            // grant on the intent. Older versions use a file URI and grant read
                            // access to each matching package.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fc);
                            } else {
                                photoURI = Uri.fromFile(fc);
                            }
                            Intent shareIntent = new Intent();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            } else {
                                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                            }

                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("application/pdf");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            context.startActivity(Intent.createChooser(shareIntent, "Share"));

                        }

                        @Override
                        public void uploadProgress(int progress) {

                        }

                        @Override
                        public void uploadException(Exception e) {

                        }

                        @Override
                        public void uploadfailure(JSONObject jsonObject) {

                        }
                    }) {
                @Override
                public void retry() {

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the two secondary buttons based on the static fabMenuOpen. Both buttons run the same
     * open or close animation. Closed buttons are made unclickable, so they ignore taps while
     * hidden, and the options icon swaps between "more" and "close".
     */
    public static void visibleOptions(FloatingActionButton fabOptions, View shareFba, View downloadFab,
                                      Activity context) {

        if (fabMenuOpen) {
            Animation animation = AnimationUtils.loadAnimation(context.getApplication(), R.anim
                    .fab_close);
            shareFba.startAnimation(animation);
            shareFba.setClickable(false);
            downloadFab.startAnimation(animation);
            downloadFab.setClickable(false);

            fabOptions.setImageResource(android.R.drawable.ic_menu_more);
            fabMenuOpen = false;
        } else {
            Animation animation = AnimationUtils.loadAnimation(context.getApplication(), R
                    .anim.fab_open);
            shareFba.startAnimation(animation);
            shareFba.setClickable(true);
            downloadFab.startAnimation(animation);
            downloadFab.setClickable(true);

            fabOptions.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            fabMenuOpen = true;
        }
    }


    public static void clearCookies(Context context) {
        // Edge case: an illegal state exception is thrown if an instance of
        // CookieSyncManager has not be created.  CookieSyncManager is normally
        // created by a WebKit view, but this might happen if you start the
        // app, restore saved state, and click logout before running a UI
        // dialog in a WebView -- in which case the app crashes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("cookie", "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            // flush writes the cleared cookie store to disk, so the removal survives a process
            // restart.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d("cookie", "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            // On older versions CookieSyncManager is created explicitly before use, which covers
            // the edge case described above.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }


    @Override
    public Activity setactivity() {
        // Always returns null; callers rely on the inherited activity field it sets, not on the
        // return value.
        activity = this;
        return null;
    }

    /**
     * Reports the screen name on every resume. A null pageUrl or one containing "PDF" reports as
     * "WebLink for" here. onCreate reports "PDF for" once at creation, and "IMAGE" pages get their
     * own label.
     */
    public void trackScreen() {
        if (pageUrl == null || pageUrl.contains("PDF")) {
            ModelGAConstants.trackScreen(this, "WebLink for " +
                    mParentMenuName);
        } else if (pageUrl.contains("IMAGE")) {
            ModelGAConstants.trackScreen(this, "Image for " +
                    mParentMenuName);
        } else if (pageUrl.contains("WEBURL") || pageUrl.equals("GuardMeMyAccount") || pageUrl.equals(ModelSharedConstants.getSingleton().
                SSOLOGIN) || pageUrl.equals("TravelRegistrationForm"))
            ModelGAConstants.trackScreen(this, "WebLink for " +
                    mParentMenuName);
        else if (filePath.equals(appDyanamicLabel.getDynamicLabelTermscondition())) {

            ModelGAConstants.trackScreen(this, "iCent Terms & Conditions");
        } else
            ModelGAConstants.trackScreen(this, "WebLink for " + mParentMenuName);
    }

    /**
     * The Terms page always closes on home. Other pages step back through the web history first
     * and close only when none is left. Every item still goes on to the parent handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            if (filePath.equals(appDyanamicLabel.getDynamicLabelTermscondition())) {
                finish();
            } else
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else
                    finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

    }
    }

    /**
     * Errors from either deletion are logged and ignored so the rest of teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            (getCacheDir()).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (pdfFile != null)
                pdfFile.delete();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop reports are paired with onStop, so analytics can time the visible
        // session.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void toast(String msgs) {
        // Uses the application context, so the toast still shows while this activity is finishing.
        Toast.makeText(getApplicationContext(), msgs, Toast.LENGTH_SHORT).show();
    }


    /**
     * Resumes the web view's timers and scripts, registers this as the current activity and
     * reports the screen. The menu state is restored from this instance's own copy, because
     * another instance may have changed the shared static flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mWebView != null)
                mWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;

        trackScreen();
        fabMenuOpen = fabOpenLocal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebView != null)
                mWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ICentApplication.activityPaused();
        // Keeps this instance's menu state before another screen can change the static flag.
        fabOpenLocal = fabMenuOpen;
    }


    /**
     * Handles certificate errors, intercepts special links and cleans up the Docs viewer page.
     * Link routing for both shouldOverrideUrlLoading overloads goes through handleUri.
     */
    public class SSLTolerentWebViewClient extends WebViewClient {

        /**
         * elapsedRealtime of the last accepted PDF link tap, used to ignore repeats within one
         * second.
         */
        private long mLastClickTime = 0;
        /**
         * Raised for each load handleUri starts, and set to at least 1 whenever a page starts.
         */
        private int running = 0;


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }


        /**
         * Both buttons cancel the load, so a page with a certificate error is never shown. No
         * dialog is shown once the activity is finishing.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            AlertDialog dialog = new AlertDialog.Builder(SubwebviewActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT).create();
            String message = "SSL Certificate Warning.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            // Every message ends the same way. For example, SSL_EXPIRED gives "The certificate has
            // expired. The page will not be loaded." Unlisted error codes keep the generic warning
            // text.
            message += " The page will not be loaded.";

            dialog.setTitle("SSL Certificate Warning");
            dialog.setMessage(message);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            try {
                if (!SubwebviewActivity.this.isFinishing())
                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating by itself. handleUri has then
            // handled the link or loaded it explicitly.
            boolean result = handleUri(Uri.parse(url), view);

            if (!result) {
                super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }


        // New URL override
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same routing for API 24 and later, where the WebView passes a request object instead
            // of a string.
            boolean result = handleUri(request.getUrl(), view);
            if (!result) {
                super.shouldOverrideUrlLoading(view, request);
            }

            return result;
        }

        /**
         * Checks run in order and the first match wins: tel, mailto, the SSO callback, the
         * LinkedIn redirect, suppression of the full Docs viewer, PDFs, maps links. Anything else
         * is loaded into this view, and false is returned.
         */
        private boolean handleUri(Uri uri, WebView view) {
            String strUri = uri.toString();
            if (strUri.startsWith("tel:")) {
                // Devices without telephony swallow tel: links silently. Returning true keeps the
                // WebView from trying to load them.
                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(strUri));
                    startActivity(intent);
                }
                return true;
            } else if (strUri.startsWith("mailto:")) {
                // Index 7 is the length of "mailto:", so only the recipient part is passed to
                // fromParts, which builds a clean mailto URI.
                Uri mailUri = Uri.fromParts("mailto",
                        strUri.substring(7, strUri.length()), null);

                Intent intent = new Intent(Intent.ACTION_SENDTO, mailUri);

                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(intent, "Send email"));
                return true;
            } else if (strUri.contains("GetUserDetailsBasedOnSSO")) {
                // The marker has to appear in the name guessFileName derives, not just anywhere in
                // the URL. Any URL containing the marker still returns true, so the WebView never
                // loads the callback page.
                String fileName = URLUtil.guessFileName(strUri, null, null);
                if (fileName != null && fileName.contains("GetUserDetailsBasedOnSSO")) {
                    Uri currentUri = Uri.parse(strUri);
                    Set<String> parameterNames = currentUri.getQueryParameterNames();
                    for (String param : parameterNames) {
                        if (param.equals("AccessToken")) {
                            // Saves the access token and SSO type from the callback's query into
                            // preferences. apply writes them asynchronously.
                            mEditor.putString(ModelSharedConstants.getSingleton().
                                    SSO_AccessToken, uri.getQueryParameter(param));
                        }
                        if (param.equals("SSOType")) {
                            mEditor.putString(ModelSharedConstants.getSingleton().
                                    SSO_Type, uri.getQueryParameter(param));
                        }
                    }

                    mEditor.apply();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("LoginName", "");
                        jsonObject.put("Password", "");
                        jsonObject.put("StudentID", "");
                        jsonObject.put("DOB", "");
                        jsonObject.put("LoginMethod", ModelSharedConstants.getSingleton().
                                SSOLOGIN);
                        jsonObject.put("InstituteID", instIdbyJp);
                        jsonObject.put("UserID", uri.getQueryParameter("UserID"));
                        jsonObject.put("AccessToken", uri.getQueryParameter("AccessToken"));
                        jsonObject.put("SSOType", uri.getQueryParameter("SSOType"));

                    } catch (JSONException j) {
                        j.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CircluarProgressDialog dialog = new CircluarProgressDialog(SubwebviewActivity.this, getResources().getString(R.string.app_name), "",
                            false, false, appDynamiceTheme);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }

                }
                return true;
            } else if (strUri.contains("https://web.portal.example")) {
                if (filePath != null && filePath.contains("linkedin.com/oauth/v2/authorization")) {
                    String code = "";
                    Uri currentUri = Uri.parse(strUri);
                    Set<String> parameterNames = currentUri.getQueryParameterNames();
                    for (String param : parameterNames) {
                        if (param.equals("code")) {
                            code = currentUri.getQueryParameter(param);
                            break;
                        }
                    }
                    // getQueryParameter can return null. A missing or empty code skips the token
                    // exchange, but the redirect is still swallowed.
                    if (code != null && !code.equals("")) {

                        if (prDialog == null) {
                            prDialog =
                                    new ProgressDialog((android.content.Context) SubwebviewActivity.this,
                                            ProgressDialog.THEME_HOLO_LIGHT);
                            prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            prDialog.setTitle(null);
                            prDialog.setMessage("loading, please wait...");
                            prDialog.setCancelable(true);
                            prDialog.show();
                        }
                        // The spinner may have been dismissed by the progress callback, so it is
                        // shown again for the token exchange.
                        if (!prDialog.isShowing() && !isFinishing()) {
                            try {
                                prDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String StrURL = "https://www.linkedin.com/oauth/v2/accessToken?grant_type=authorization_code&code=" + code +
                                "&redirect_uri=https://web.portal.example" +
                                "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
                        LinkedinLogin(StrURL);
                    }
                    return true;
                }

            }
            // Links into the full Docs viewer are swallowed, so the embedded view is not replaced
            // by it.
            if (strUri.contains("https://docs.google.com/viewerng/viewer")) {
                return true;
            }
            // Without Play services, PDFs open in an external app through the cached download.
            // Otherwise they continue to the branch below that hands them to Layer_WebActivity.
            if (MediaUtils.getmimetype(Uri.parse(strUri), SubwebviewActivity.this).contains("pdf")) {
                if (!AppUtilsMethods.checkGooglePlayServices(SubwebviewActivity.this)) {
                    openPdfInNative(SubwebviewActivity.this, strUri);
                    return true;
                }
            }

            // Map short links are unwrapped through their "link" parameter when present and opened
            // only in the maps app. The link is swallowed even when that app is missing.
            if (strUri.contains("maps.app.goo.gl")) {
                String link = Uri.parse(strUri).getQueryParameter("link");
                Uri uri1 = link != null ? Uri.parse(link) : Uri.parse(strUri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri1);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
                return true;
            } else if (MediaUtils.getmimetype(Uri.parse(strUri), SubwebviewActivity.this).contains("pdf")) {
                // Ignores repeat taps within 1000 ms. For example, taps at 5000 and 5400 ms open
                // one screen. A tap at 6100 passes because 6100 − 5000 = 1100. The timestamp moves
                // only when a tap is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return true;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(SubwebviewActivity.this, Layer_WebActivity.class);
                intent.putExtra(ModelSharedConstants.getSingleton().url_list, strUri);
                startActivity(intent);
                return true;
            } else {
                // Every other link is loaded into this same view, so navigation stays inside the
                // screen.
                view.loadUrl(strUri);
                running++;
                view.getSettings().setUseWideViewPort(true);
            }

            return false;
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
            // Load errors are only logged; nothing is shown to the user.
            Log.d("webviewError", description + " " + failingUrl);
        }

        @Override
        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
            Log.d("webviewError", errorResponse.toString());
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
            running = Math.max(running, 1);
        }


        @Override
        public void onPageFinished (WebView view, String url){
            super.onPageFinished(view, url);

            // Once the embedded viewer finishes, injected script removes the element with role
            // "toolbar", which hides the viewer's own toolbar.
            if (url.contains("https://docs.google.com/gview?embedded=true")) {
                view.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            // Zoom is turned on again after every page, in case a loaded page changed it.
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setSupportZoom(true);

        }

    }


    /**
     * Each flag marks one profile request as finished. apiexecuted ensures the final step in
     * handleLinkdinApi runs only once per login.
     */
    boolean emailapi = false, fnlastnameapi = false;
    boolean apiexecuted = false;

    /**
     * Posts the token exchange and resets the three flags first. On a response it reads
     * access_token and starts the email and name requests in parallel. Both fill the same profile
     * object, and each calls handleLinkdinApi when done.
     */
    private void LinkedinLogin(String linkedinurl) {
        apiexecuted = false;
        emailapi = false;
        fnlastnameapi = false;
        HttpClientPost httpClientPost = new HttpClientPost() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String responseaccess) {
                super.onPostExecute(responseaccess);
                if (responseaccess != null) {
                    try {
                        // A response without access_token throws here. The general catch below
                        // only logs it, so the spinner stays up.
                        String accesstoken = new JSONObject(responseaccess).getString("access_token");
                        final JSONObject profile = new JSONObject();

                        HttpClientGet httpClientGetEmail = new HttpClientGet(SubwebviewActivity.this) {
                            @Override
                            protected void onPostExecute(String res) {
                                // The flag is set even when the response is null or unparsable, so
                                // the other request can still complete the flow without an email.
                                emailapi = true;
                                if (res != null) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(res);
                                        // The email is taken from elements[0], then "handle~",
                                        // then "emailAddress". A missing key throws JSONException
                                        // and skips handleLinkdinApi for this request.
                                        String email =
                                                jsonObject1.getJSONArray("elements").getJSONObject(0).getJSONObject
                                                        ("handle~").getString("emailAddress");

                                        profile.put("EmailID", email);
                                        handleLinkdinApi(profile);
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                }
                            }
                        };
                        String primaryEmail = "https://api.linkedin.com/v2/emailAddress?q=members&projection=(elements*(handle~))";
                        httpClientGetEmail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, primaryEmail,
                                accesstoken);


                        HttpClientGet httpClientGetProfile = new HttpClientGet(SubwebviewActivity.this) {
                            @Override
                            protected void onPostExecute(String res) {
                                fnlastnameapi = true;
                                if (res != null) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(res);
                                        // Names are read from the en_US entry of each "localized"
                                        // object. A profile without that locale fails to parse,
                                        // and no names are added.
                                        String firstName =
                                                jsonObject1.getJSONObject("firstName").getJSONObject("localized")
                                                        .getString("en_US");
                                        String lastName =
                                                jsonObject1.getJSONObject("lastName").getJSONObject("localized").getString(
                                                        "en_US");
                                        profile.put("FirstName", firstName);
                                        profile.put("LastName", lastName);
                                        handleLinkdinApi(profile);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        String primaryProfile = "https://api.linkedin.com/v2/me?projection=(id,firstName,lastName," +
                                "profilePicture(displayImage~:playableStreams))";

                        httpClientGetProfile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, primaryProfile,
                                accesstoken);
                    } catch (JsonIOException je1) {
                        je1.printStackTrace();
                    } catch (JsonSyntaxException je2) {
                        je2.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The token URL already carries all parameters, so an empty body is sent.
        httpClientPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, linkedinurl, "");
    }


    /**
     * Acts only after both requests have marked themselves done. For example, if the email request
     * finishes first, nothing happens until the name request finishes. The spinner is then
     * dismissed, and the code, institute id and SSO type are added to the profile exactly once.
     */
    private void handleLinkdinApi(JSONObject response) throws JSONException {
        if (emailapi && fnlastnameapi) {
            if (prDialog != null) {
                try {
                    if (prDialog.isShowing()) {
                        prDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!apiexecuted) {
                response.put("Code", "ICENT$$INS$LI$t");
                response.put("InstituteID", instIdbyJp);
                response.put("SSOType", "LISSO");
                apiexecuted = true;
                Log.d("linkedinlogin", "linkedinlogin");
            }
        }
    }

}
