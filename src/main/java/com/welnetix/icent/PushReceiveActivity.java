/*
 * Shows one push notification. It reads the title, sender, date, keyword, read flag and HTML body
 * from the launching intent's extras, applies the dynamic theme's colours and fonts, and renders
 * the body in a WebView. The keyword picks the layout: a notification view with a sender header
 * and share button, or an offline layout. A read-more button either opens a menu entry decoded
 * from JSON or fetches the full message and reloads the WebView. Links tapped in the body are
 * routed to the dialer, an email chooser or an in-app web screen. Opening the screen cancels the
 * matching system notification and, if the notification was unread, reports its read status.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import fragments.DashboardMenu;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import models.Menus;
import models.ModelGAConstants;
import models.ModelSharedConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.ChatMessageReply;

import utils.DateUtils;

public class PushReceiveActivity extends ActionBarHomeActivity {
    WebView mMessage;
    String notification_id = "";
    /**
     * Static, so this list is shared by all instances. Each onCreate that has extras appends one
     * id to it, duplicates and nulls included.
     */
    public static ArrayList<String> notification_idtwo = new ArrayList<>();

    TextView tvheader;
    /**
     * Defaults to true, so no read-status call is made when there are no extras. With extras it
     * takes the "notification_read" value, which is false when the key is missing.
     */
    boolean isread = true;
    /**
     * keyword starts as "", so without extras the keyword chain in onCreate falls through to the
     * offline layout.
     */
    String title, readmore_cond, institute_name, keyword = "", menu_str;
    TextView readmore_tv;
    ProgressBar readmore_prog;
    /**
     * Decoded from the "notification_menu" JSON in initreadmoreclickhere. When it is non-null, the
     * read-more button navigates to this menu instead of fetching the message.
     */
    Menus menu = null;

    /**
     * Receives each generic URL tapped in the body, and PDF links wrapped in a document-viewer
     * address.
     */
    private ArrayList<String> stringArrayList;
    /**
     * When true, onPageFinished turns on the wide viewport after each page load.
     */
    private boolean blnFitScreen = false;
    /**
     * urlConnection holds the last reachability result; checkUrlStr holds the last generic URL
     * tapped, and checkUrlConnection reads it instead of its own arguments.
     */
    private boolean urlConnection;
    private String checkUrlStr;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Assigns the inherited activity reference before the superclass onCreate runs, so the
        // reference is already set during that call.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity=this;
        // The layout must be inflated into the base screen here, before any findViewById below, or
        // those lookups would return null.
        setcontentlayout(getLayoutInflater().inflate(R.layout.push_notification_view, null));
        Bundle bundle = getIntent().getExtras();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        // The cast requires the background's current state drawable to be a GradientDrawable. Its
        // fill colour and 2-pixel stroke are then changed in place.
        GradientDrawable push_msg = (GradientDrawable) 
                findViewById(R.id.push_msg_view).getBackground().getCurrent();
        push_msg.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        push_msg.setStroke(2, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

        findViewById(R.id.loadmoreparent).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        tvheader = (TextView) findViewById(R.id.push_msg_view_header);
        tvheader.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        tvheader.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        TextView tvdatetime = (TextView) findViewById(R.id.push_msg_view_senddatetime);
        tvdatetime.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        tvdatetime.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


        findViewById(R.id.push_notification_divider_id).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

        TextView tvNotifiTitle = (TextView) findViewById(R.id.notifi_title);
        tvNotifiTitle.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        tvNotifiTitle.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        tvNotifiTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        mMessage = (WebView) findViewById(R.id.notifi_msg);
        mMessage.setWebViewClient(new CustomWebViewClient());

        mMessage.getSettings().setJavaScriptEnabled(true);
        mMessage.getSettings().setLoadWithOverviewMode(true);
        stringArrayList = new ArrayList<>();
        // Set WebView properties
        mMessage.setEnabled(true);
        mMessage.getSettings().setDomStorageEnabled(true);
        mMessage.getSettings().setBuiltInZoomControls(true);
        mMessage.getSettings().setDisplayZoomControls(false);
        mMessage.getSettings().setSupportZoom(true);
        mMessage.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        mMessage.setAlpha(1);
        // Renders the WebView in software, so its content is drawn through the CPU path and not a
        // hardware layer.
        mMessage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        readmore_tv = findViewById(R.id.readmore_tv_id);
        readmore_tv.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable roundshapegradient = (GradientDrawable) readmore_tv.getBackground().getCurrent();
        roundshapegradient.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        readmore_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        readmore_tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        readmore_prog = findViewById(R.id.push_notification_loadmoreprogress_id);
        // This reads the bundle before the null check further down, so a start with no extras
        // gets an empty value here.
        readmore_cond = bundle != null ? bundle.getString(ModelSharedConstants.getSingleton().readMore, "") : "";


        // The share button captures the visible screen as a PNG and offers it through the system
        // chooser.
        final FloatingActionButton sharebtn = (FloatingActionButton) findViewById(R.id.my_webview_options_fab);
        sharebtn.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before capture so the button itself does not appear in the screenshot; it
                // is shown again after the chooser is started.
                sharebtn.setVisibility(View.GONE);

                // A single fixed file in internal storage, overwritten on every share.
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with the authority package name + ".provider" covers this directory.
                File imageFile = new File(getFilesDir(),"ShareScreenshot.png");

                Uri uri = FileProvider.getUriForFile(PushReceiveActivity.this,
                        getApplicationContext().getPackageName()+".provider", imageFile);


                try {
                    FileOutputStream fos;
                    fos = new FileOutputStream(imageFile);
                    ViewGroup v1 = (ViewGroup) (PushReceiveActivity.this).findViewById(android.R.id.content);
                    Bitmap b = screenShot(v1);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share screenshot"));

                sharebtn.setVisibility(View.VISIBLE);
            }
        });

        if (bundle != null) {
            title = bundle.getString(ModelSharedConstants.getSingleton().title);
            institute_name = bundle.getString("instituteName");

            String sentDateTime = bundle.getString("notificationDate");
            if (sentDateTime != null) {
                // Converts the GMT string to local time in the same 24-hour pattern with
                // milliseconds, then reformats it to a month abbreviation with 12-hour time and
                // AM/PM. Each keyword branch below hides this view anyway.
                sentDateTime = DateUtils.gmttoLocalstring(sentDateTime, "MM-dd-yyyy HH:mm:ss.SSS");
                sentDateTime = DateUtils.gettime(sentDateTime, "MM-dd-yyyy HH:mm:ss.SSS", "MMM-dd-yyyy hh:mm a");
                tvdatetime.setText("Date: " + sentDateTime);
            }

            tvNotifiTitle.setText(title);
            notification_id = bundle.getString("notificationID");
            notification_idtwo.add(notification_id);
            // A null base URL loads the HTML from the extras with no real origin. Links inside it
            // still pass through CustomWebViewClient.
            mMessage.loadDataWithBaseURL(null, bundle.getString(ModelSharedConstants.getSingleton().message), "text/html;charset=utf-8", "UTF-8", null);
            bundle.getString("activity", "");
            // getBoolean returns false when the key is absent, which makes a missing flag count as
            // unread.
            isread = bundle.getBoolean("notification_read");


            keyword = bundle.getString("keyword", "");
        }else{
            setAction_bar_title("");
        }

        if (readmore_cond == null) {
            readmore_cond = "";
        }
        // Falls back to the institute name saved in shared preferences when the extras carry none.
        if (institute_name == null) {
            institute_name = mSharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_INSTITUTE_NAME, "");
        }


        // With no extras the menu stays null.
        menu_str = bundle != null ? bundle.getString("notification_menu") : null;


        try {
            // The three push keywords produce the same layout: a home icon, the notification
            // title, a sender header and the prerequisite check. Any other keyword, including "",
            // gets the offline layout with the share button hidden.
            if (keyword.equals(ModelSharedConstants.getSingleton().NORMAL_PUSH)) {
                action_bar_hme_icon.setVisibility(View.VISIBLE);
                setAction_bar_title(getResources().getString(R.string.notification));
                tvheader.setVisibility(View.VISIBLE);
                tvheader.setText("Sender: " + institute_name);
                tvdatetime.setVisibility(View.GONE);
                checkpreRequisteMode();
            } else if (keyword.equals(ModelSharedConstants.getSingleton().REMINDER)) {
                action_bar_hme_icon.setVisibility(View.VISIBLE);
                setAction_bar_title(getResources().getString(R.string.notification));
                tvheader.setVisibility(View.VISIBLE);
                tvheader.setText("Sender: " + institute_name);
                tvdatetime.setVisibility(View.GONE);
                checkpreRequisteMode();
            } else if (keyword.equals(ModelSharedConstants.getSingleton().SILENT_GEO)) {
                action_bar_hme_icon.setVisibility(View.VISIBLE);
                setAction_bar_title(getResources().getString(R.string.notification));
                tvheader.setVisibility(View.VISIBLE);
                tvheader.setText("Sender: " + institute_name);
                tvdatetime.setVisibility(View.GONE);
                checkpreRequisteMode();
            } else {
                setAction_bar_title("Offline Details");
                tvheader.setVisibility(View.GONE);
                tvdatetime.setVisibility(View.GONE);
                action_bar_hme_icon.setVisibility(View.INVISIBLE);
                sharebtn.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
            setAction_bar_title("");
        }

        // Runs after the branch above, so an empty sender name hides the header even on the push
        // layouts.
        if(institute_name == null || institute_name.equals("")){
            tvheader.setVisibility(View.GONE);
        }

        // Must come after menu_str is read, because it decodes the menu from that field.
        initreadmoreclickhere();

        if (!notification_id.equals("")) {
            // The cancel id is the sum of the two string hashes, and int addition wraps on
            // overflow. For example, hashes 5 and 7 give 12.
            int notifiid = notification_id.hashCode();
            int alarmID = institute_id.hashCode();
            int notification_id_val = notifiid + alarmID;
            ChatMessageReply.cancelNotification(this, notification_id_val, alarmID, institute_id);
            //api call for update is_read api call.
            if (!isread) {
                JSONArray notification_id_send = new JSONArray();
                notification_id_send.put(notification_id);
                if(!keyword.equals(ModelSharedConstants.getSingleton().REMINDER)) {
                    ApiMethods.UpdateNotificationDeliveryReadStatus(notification_id_send, this, "UpdateNotificationReadStatus/", institute_id);
                }
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at its current size, which is 4 bytes per pixel,
     * so 1080×1920 takes about 8.3 MB. Bitmap.createBitmap throws if the view has not been laid
     * out and its width or height is 0.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API levels 21 through 25 inclusive, the override configuration is dropped and the
        // superclass is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Shows the button when readmore_cond equals "true" ignoring case (so "TRUE" qualifies) or
     * when a menu was decoded. If neither holds, the button and spinner are hidden. A menu takes
     * precedence for both the label and the click action.
     */
    private void initreadmoreclickhere() {
        if (menu_str != null && !menu_str.equals("")) {
            menu = new Gson().fromJson(menu_str, Menus.class);
        }
        if (!(readmore_cond.toLowerCase().equals("true") || menu != null)) {
            readmore_prog.setVisibility(View.GONE);
            readmore_tv.setVisibility(View.GONE);
            return;
        }
        if (menu != null) {
            readmore_tv.setText(getResources().getString(R.string.click_here_to_view));
        } else {
            readmore_tv.setText(getResources().getString(R.string.read_more));
        }

        readmore_tv.setVisibility(View.VISIBLE);
        readmore_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    // The dashboard helper may return null, and then the tap does nothing.
                    Intent intent = DashboardMenu.setMainMenuAdapterEvents(PushReceiveActivity.this, menu, "", "", 1, null, null, false, "", -1);
                    if (intent != null) {
                        intent.putExtra("from", "Notification");
                        PushReceiveActivity.this.startActivity(intent);
                    }
                } else {
                    // The button is swapped for the spinner until the request callback restores or
                    // hides it.
                    readmore_tv.setVisibility(View.GONE);
                    readmore_prog.setVisibility(View.VISIBLE);
                    try {
                        JSONObject extra_payload = new JSONObject();
                        extra_payload.put("NotificationID", notification_id);
                        loadmorenotificationapi(PushReceiveActivity.this, extra_payload, readmore_prog, mMessage, readmore_tv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The spinner starts hidden; only a read-more tap shows it.
        readmore_prog.setVisibility(View.GONE);
    }

    @Override
    public Activity setactivity() {
        // Stores this instance in the inherited field; the null return value is not the activity.
        activity = this;
        return null;
    }

    /**
     * Adds the institute id to the caller's payload object, then sends it to
     * GetSingleNotification/. On success the button stays hidden and the WebView shows the
     * returned Notification.Message. On failure or an exception the button is shown again so the
     * user can retry.
     */
    private void loadmorenotificationapi(Context context, JSONObject extra_request_payloads, final ProgressBar progressBar, final View v, final View loadmore_view) {
        try {
            // put replaces any existing key, so retry can pass the same payload again without
            // duplicating the id.
            extra_request_payloads.put(ModelSharedConstants.getSingleton().InstituteID, institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String route = "GetSingleNotification/";
        NetworkListner objNetworkListener = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                loadmore_view.setVisibility(View.GONE);
                JSONObject notification = null;
                try {
                    // If either key is missing, the JSONException is only logged, and the button
                    // stays hidden with the old body still shown.
                    notification = response.getJSONObject("Notification");
                    String message = notification.getString("Message");
                    mMessage.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(JSONObject error) {
                progressBar.setVisibility(View.GONE);
                loadmore_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void Exception(Exception error) {
                progressBar.setVisibility(View.GONE);
                loadmore_view.setVisibility(View.VISIBLE);
            }
        };
        final Context finalContext = context;
        final JSONObject finalExtra_request_payload = extra_request_payloads;
        // The retry override rebuilds the whole request with the same payload and views. The
        // thread-pool executor lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        new HttpPutDefaultConstants(extra_request_payloads, context, false, true, route, objNetworkListener, false) {
            public void retry() {
                loadmorenotificationapi(finalContext, finalExtra_request_payload, progressBar, v, loadmore_view);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // Only this activity is finished; the superclass back handling is bypassed.
        finish();
    }

    // google analytics code

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop reports are paired with the activity's visibility for analytics session
        // tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If title was never set, string concatenation sends "null, Notification Viewed".
        ModelGAConstants.trackScreen(this, title + ", Notification Viewed");
        // Paired with activityPaused in onPause, and currentActivity is re-pointed to this
        // instance each time it resumes.
        ICentApplication.activityResumed();
        ICentApplication.currentActivity=this;
    }
    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();

    }

    /**
     * Each branch of shouldOverrideUrlLoading returns true, so the WebView never navigates itself;
     * every tapped link is handed to another screen or app.
     */
    private class CustomWebViewClient extends WebViewClient {
        private long mLastClickTime = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link is consumed even on devices without telephony, where it simply does
            // nothing.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                // substring(7) strips the 7-character "mailto:" prefix, so "mailto:x?subject=y"
                // leaves "x?subject=y" with the query kept in the recipient.
                String recipient = url.substring(7, url.length());
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", recipient, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email"));
                return true;
            } else if (url.contains("www.portalapp.example")) {
                Intent webintent = new Intent(PushReceiveActivity.this, Layer_WebActivity.class);
                webintent.putExtra(ModelSharedConstants.getSingleton().url_list, "https://www.portalapp-ca.example/");
                startActivity(webintent);
                return true;
            }  else if (url.contains(".pdf")) {
                String adobeatag = "https://docs.google.com/gview?embedded=true&url=" + url;
                stringArrayList.add(adobeatag);
                Layer_WebActivity.openNativeOrLayer(PushReceiveActivity.this, url);
                return true;
            }  else {
                stringArrayList.add(url);
                checkUrlStr = url;
                navigateWebWithUrl(checkUrlStr);
                return true;
            }
        }

        /**
         * Debounces taps by 1000 ms of elapsedRealtime. For example, taps at 5000 and 5600 ms open
         * once, because 600 < 1000, and a later tap at 6100 opens again. mLastClickTime is per
         * client instance and starts at 0.
         */
        public void navigateWebWithUrl(String url) {

            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Intent webintent = new Intent(PushReceiveActivity.this, Layer_WebActivity.class);
            webintent.putExtra(ModelSharedConstants.getSingleton().url_list, url);
            startActivity(webintent);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Zoom settings are reapplied after every page finishes loading.
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setSupportZoom(true);

            if (blnFitScreen) {
                mMessage.getSettings().setUseWideViewPort(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /**
         * Checks checkUrlStr with a GET that follows redirects, using a 10 s connect timeout and a
         * 15 s read timeout. Any 200–399 status counts as reachable (301 passes, 404 fails), and
         * an IOException counts as unreachable.
         */
        private class checkUrlConnection extends AsyncTask<String, Void, Boolean> {

            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                try {
                    URL urlServer = new URL(checkUrlStr);
                    HttpURLConnection urlConn = (HttpURLConnection) urlServer.openConnection();
                    urlConn.setInstanceFollowRedirects(true);
                    urlConn.setConnectTimeout(10000);
                    urlConn.setReadTimeout(15000);
                    urlConn.setRequestMethod("GET");
                    int responseCode = urlConn.getResponseCode();
                    if (200 <= responseCode && responseCode <= 399) {
                        return true;
                    }
                    return false;
                } catch (IOException e) {
                    return false;
                }
            }

            /**
             * Runs on the main thread: it stores the result, then either opens the URL, subject to
             * the same one-second debounce, or shows the invalid-URL toast.
             */
            protected void onPostExecute(Boolean result) {
                urlConnection = result;
                if (urlConnection)
                    navigateWebWithUrl(checkUrlStr);
                else
                    toast(getResources().getString(R.string.invalid_url));


            }
        }

    }

}
