/*
 * Shows a description, a checklist item or a terms-and-conditions page in a WebView, and the
 * PAGE_URL intent extra decides what is loaded and what the bottom button does. onCreate reads the
 * extras, themes the views and configures the WebView. It then does one of three things: renders
 * HTML passed in the intent, fetches a description from the server through GetDescription, or
 * loads a URL or PDF. The button either toggles the checklist state through checklistdone, which
 * broadcasts the new state on success, or records acceptance of the terms through ApiMethods.
 * Text-to-speech is created only after a description arrives, and the shared textToSpeech field is
 * stopped in onPause and shut down in onBackPressed.
 */
package com.welnetix.icent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import models.ModelGAConstants;
import models.PrerequisiteChecklist;
import models.responseModels.DescriptionResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.SSLTolerentWebViewClient;

/****
 * CheckListDesc Page and other static pages handled by this activity.
 ***/


@SuppressWarnings("deprecation")
public class CheckListDoneActivity extends ActionBarHomeActivity implements View.OnClickListener {
    /**
     * Log tag for failures while building the JSON body or starting a request.
     */
    private final String TAG = CheckListDoneActivity.class.getName();
    /**
     * Read from MENU_PREV_URL, it holds a URL to load for some pages and, for AdhocTermsDesc and
     * HTML terms pages, the HTML markup itself.
     */
    public String prevUrl;
    Button btnChkDone;
    FloatingActionButton options_fab;
    /**
     * Lowercased in onCreate and flipped after each successful update. Only "true" counts as done;
     * any other value labels the button for marking done and sends status 1.
     */
    String checkListStatus = "";
    PrerequisiteChecklist prerequisite;
    /**
     * Created lazily on the first WebView progress callback and never set back to null, so the
     * spinner is only shown for the first load.
     */
    ProgressDialog prDialog;
    TextToSpeech textToSpeech;
    @SuppressLint("SetJavaScriptEnabled")
    String desctype;
    boolean isagreed;
    public String preMenuName;
    /**
     * Kept non-null: it defaults to the empty string and is reset to it when the extra is missing,
     * so the equals("Login") checks never see null.
     */
    String from = "";
    public String mParentMenuName;
    private String pageUrl;
    private String DescId;
    private String InstituteId;
    private WebView mWebView;
    private String menuId;
    private String checkListId;
    /**
     * Set only for PDF terms pages. While it is non-empty, the progress handler may reload it.
     */
    public String googlePdfPath;

    @Override
    public void onBackPressed() {
        // The engine is stopped and shut down in both branches. The field keeps the shut-down
        // instance, so the speaker button cannot use it after this point.
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            } else {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        }
        // When the page was opened from login, the back press is consumed here and the activity
        // stays open.
        if (from.equals("Login"))
            return;
         else
            super.onBackPressed();
    }

    @Override
    public void finish() {
        // The WebView is detached from its parent before destroy. The null and parent checks skip
        // this block if the view is already gone.
        if (mWebView != null && mWebView.getParent() != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeAllViews();

            // Make sure you remove the WebView from its parent view before doing anything.
            mWebView.destroy();
            mWebView = null;

        }
        // clear webproces
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigns the inherited activity field before the superclass onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        // Set again in onResume, so the static reference points back here after returning from
        // another screen.
        ICentApplication.currentActivity = CheckListDoneActivity.this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.check_list_done, null));
        ViewGroup rootView = findViewById(android.R.id.content);
        ActionBarHomeActivity.setTextSize(rootView, CheckListDoneActivity.this);

        // change status bar color dynamically
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        findViewById(R.id.check_list_done_view).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        btnChkDone = findViewById(R.id.id_chk_done);
        btnChkDone.setBackgroundResource(R.drawable.edit_text_border);
        // The background is set on the line above, so getCurrent returns that drawable, which the
        // cast requires to be a GradientDrawable. btngd is kept so the disabled color can be
        // applied later.
        GradientDrawable btngd = (GradientDrawable) btnChkDone.getBackground().getCurrent();
        btngd.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        btnChkDone.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        btnChkDone.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

        pageUrl = getIntent().getStringExtra("PAGE_URL");
        prevUrl = getIntent().getStringExtra("MENU_PREV_URL");
        preMenuName = getIntent().getStringExtra("MENU_PREV_NAME");
        DescId = getIntent().getStringExtra("SHARED_DESCRIPTION_ID");
        menuId = getIntent().getStringExtra("MENU_ID");
        InstituteId = getIntent().getStringExtra("InstituteID");
        checkListId = getIntent().getStringExtra("SHARED_CHECKLIST_ID");
        checkListStatus = getIntent().getStringExtra("SHARED_CHECKLIST_STATUS");
        mParentMenuName = getIntent().getStringExtra("MENU_NAME");
        // menulevel falls back to 0 when the extra is absent.
        menulevel = getIntent().getIntExtra("MenuLevel", 0);
        try {
            from = getIntent().getStringExtra("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (from == null) {
            from = "";
        }
        prerequisite = (PrerequisiteChecklist) getIntent().getSerializableExtra("PreRequisite");

        if (checkListStatus == null) {
            checkListStatus = "";
        }
        // Lowercased so that values such as "True" match the "true" checks here and in
        // checklistdone.
        checkListStatus = checkListStatus.toLowerCase();
        setupbottombar();
        setAction_bar_title(mParentMenuName);
        // PAGE_URL must be present, because a missing extra throws here. Only DescPage hides the
        // button at this point; the terms page shows it, and other values leave it as the layout
        // sets it.
        if (pageUrl.contentEquals("DescPage")) {
            btnChkDone.setVisibility(View.GONE);
        } else if (pageUrl.equals("Terms&Condition")) {
            btnChkDone.setVisibility(View.VISIBLE);
            // Both values are read only for the terms page. descriptiontype must be present
            // because onCreate later calls equals on desctype.
            isagreed = getIntent().getExtras().getBoolean("isagreed");
            desctype = getIntent().getExtras().getString("descriptiontype");


            // Coming from login, the back and home icons are hidden. A dashboard-switch icon
            // replaces home only when the prerequisite says it can be skipped.
            if (from.equals("Login")) {
                backbtn.setVisibility(View.GONE);
                action_bar_hme_icon.setVisibility(View.GONE);
                if (prerequisite != null && prerequisite.skipPreRequiste) {
                    action_bar_hme_icon.setVisibility(View.VISIBLE);
                    action_bar_hme_icon.setImageResource(R.drawable.ic_dashboard_swap);
                    ImageViewCompat.setImageTintList(action_bar_hme_icon, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
                    action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes this activity's intent extras on to the dashboard switch.
                            SwitchDashboard.openSwitchDash(CheckListDoneActivity.this, true, false, "", getIntent().getExtras());
                        }
                    });
                }
            } else {
                action_bar_hme_icon.setVisibility(View.INVISIBLE);
            }

        }


        mWebView = findViewById(R.id.my_view_webview);

        // The second argument is false only for the Terms&Condition page and true for every other
        // page.
        mWebView.setWebViewClient(new SSLTolerentWebViewClient(CheckListDoneActivity.this, pageUrl == null ? true : !pageUrl.equals("Terms&Condition")));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Counts every progress callback that does not trigger a reload, plus each reload
            // itself.
            int attempts = 0;

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                try {
                    if (prDialog == null) {
                        prDialog = new ProgressDialog(CheckListDoneActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        prDialog.setTitle(null);
                        prDialog.setMessage("loading, please wait...");
                        prDialog.setCancelable(true);
                        prDialog.show();
                    }


                    // reload the pdf viewer page until it has been loaded more than once
                    if (progress == 100) {

                        Log.d("pdf", attempts + "");

                        // Example: progress 30 raises attempts from 0 to 1. Progress 100 with
                        // attempts 1 reloads googlePdfPath, raises attempts to 2 and returns
                        // without dismissing the dialog. The next progress 100 skips the reload
                        // and dismisses it. If two or more callbacks arrive before the first 100,
                        // no reload happens.
                        if (attempts <= 1 && googlePdfPath != null && googlePdfPath.length() > 0) {
                            mWebView.loadUrl(googlePdfPath);
                            attempts++;
                            return;
                        }
                    }

                    if (progress == 100 && prDialog.isShowing()) {
                        prDialog.dismiss();
                    }


                    attempts++;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("dialoog_exception", "dialog_exception_occured");
                }

            }
        });
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This later call replaces SINGLE_COLUMN, so NARROW_COLUMNS is the algorithm in effect.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Uses cached copies whenever they exist, even expired ones, and goes to the network only
        // on a cache miss.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);

        //set default font size
        mWebView.getSettings().setDefaultFixedFontSize(16);
        mWebView.getSettings().setDefaultFontSize(16);

        mWebView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        mWebView.setAlpha(1.0f);
        // Only the ChecklistDone page maps an empty status to "false". On other pages it stays
        // empty, which still takes the mark-done branch below.
        if (pageUrl.contentEquals("ChecklistDone")) {
            // treat an empty checklist status as not done
            if (checkListStatus.equals("")) {
                checkListStatus = "false";
            }
        }
        if (checkListStatus.equals("true")) {
            btnChkDone.setText(R.string.btn_txt_undone);
        } else {
            btnChkDone.setText(R.string.btn_mark_done);
        }
        // One listener dispatches on pageUrl. A tap does nothing for pages other than
        // ChecklistDone and Terms&Condition.
        btnChkDone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                if (pageUrl.contentEquals("ChecklistDone")) {
                    checklistdone();
                } else if (pageUrl.equals("Terms&Condition")) {
                    try {
                        // The body holds a one-element TC_ID_List containing menuId, and the
                        // institute_id field from the parent class rather than the InstituteID
                        // extra.
                        JSONObject jObj = new JSONObject();
                        JSONArray jarray = new JSONArray();
                        jarray.put(menuId);
                        jObj.put("TC_ID_List", jarray);
                        jObj.put("InstituteID", institute_id);
                        //update partialy done terms and conditions
                        ApiMethods.updateuserTCstatus(jObj, CheckListDoneActivity.this, mSharedPreferences, mEditor, new ApiMethods.BooleanResponseListner() {
                            @Override
                            public void responseJson(boolean responseflag) {
                                //get back to announcement page
                                AnnouncementActivity.tcids.remove(menuId);
                                // finish runs whatever responseflag is. The prerequisite, only
                                // when one was passed in, records the flag and is handed to
                                // SwitchDashboard.checkPrerequiste first.
                                if (prerequisite != null) {
                                    prerequisite.setTermsConditionAgreed(responseflag);
                                    SwitchDashboard.checkPrerequiste(prerequisite, CheckListDoneActivity.this, institute_id, getIntent().getExtras());
                                }
                                finish();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ((ICentApplication) getApplication()).trackEvent(mSharedPreferences.getString("SHARED_INSTITUTE_NAME", "") + " " + mParentMenuName + " Terms and Conditions", mParentMenuName + " Terms and Conditions agree button clicked", ICentApplication.TrackerName.APP_TRACKER);
                }
            }
        });


        // There are three loading paths. AdhocTermsDesc renders prevUrl as HTML with the button
        // hidden. Any other non-terms page shows placeholder text and fetches through
        // GetDescription. The terms page loads according to descriptiontype.
        if (pageUrl.equals("AdhocTermsDesc")) {
            btnChkDone.setVisibility(View.GONE);
            action_bar_hme_icon.setVisibility(View.INVISIBLE);
            mWebView.loadData(prevUrl, "text/html", "UTF-8");
        } else if (!pageUrl.equals("Terms&Condition")) {
            mWebView.loadData("Loading", "text/html", "UTF-8");
            GetDescription();
        } else {
            // Terms that are already agreed disable the button and recolor the kept gradient. The
            // button text then becomes preMenuName.
            if (isagreed) {
                btnChkDone.setEnabled(false);
                btngd.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
            }
            btnChkDone.setText(preMenuName);
            // The "HTML" comparison is case-sensitive, while the pdf comparison ignores case; any
            // other type loads prevUrl as a URL.
            if (desctype.equals("HTML"))
                mWebView.loadData(prevUrl, "text/html", "UTF-8");
            else if (desctype.toLowerCase().equals("pdf")) {
                //workaround to show pdf from url in webview

                try {
                    // Encoding makes characters such as & and ? in prevUrl part of the url
                    // parameter of the viewer address. If encoding fails, the raw prevUrl is
                    // appended instead.
                    googlePdfPath = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(prevUrl, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    googlePdfPath = "https://docs.google.com/gview?embedded=true&url=" + prevUrl;
                }

                mWebView.loadUrl(googlePdfPath);
            } else
                mWebView.loadUrl(prevUrl);


        }

        System.gc();
    }


    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // On API 21 to 25 inclusive the override configuration is dropped without calling the
        // superclass; on every other level it is passed through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Do nothing but possibly warn about overriding this method no more
        } else {
            super.applyOverrideConfiguration(configuration);
        }
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }


    /**
     * Returns a new TextToSpeech only when the TexttospeechFlag preference is true; otherwise it
     * hides the button and returns null, so callers must check for null. The click listener
     * captures texttoread, and each tap either stops speech or reads the whole text again from the
     * start.
     */
    public TextToSpeech inittexttospeech(final Activity context, SharedPreferences sharedpreferences, final String texttoread, AppDynamiceTheme appDynamiceTheme) {
        boolean flag = sharedpreferences.getBoolean("TexttospeechFlag", false);
        final TextToSpeech tts;
        options_fab = context.findViewById(R.id.my_webview_options_fab);
        options_fab.setImageResource(R.drawable.ic_speakeroff);
        if (flag) {
            options_fab.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            options_fab.show();
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                }

            });


            options_fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (tts.isSpeaking()) {
                        options_fab.setImageResource(R.drawable.ic_speakeroff);
                        tts.stop();
                    } else {
                        options_fab.setImageResource(R.drawable.ic_speaker);
                        int maxlength;
                        // On API 18 and above the engine reports its own input limit; older levels
                        // use 3999.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                            maxlength = TextToSpeech.getMaxSpeechInputLength();
                        else
                            maxlength = 3999;
                        String s1;

                        // Example with maxlength 4000 and 9000 characters of trimmed text: the
                        // first chunk is characters 0 to 3998 with QUEUE_FLUSH. The loop then
                        // queues 3999 to 7997 and 7998 to 8999 with QUEUE_ADD, each chunk at most
                        // maxlength - 1 long.
                        if (texttoread.length() > maxlength) {
                            s1 = texttoread.trim().substring(0, maxlength - 1);
                        } else
                            s1 = texttoread.trim();


                        tts.speak(s1.trim(), TextToSpeech.QUEUE_FLUSH, null);
                        // queue the remaining text in chunks shorter than the speech input limit
                        for (int i = maxlength - 1; texttoread.trim().length() > i; i += maxlength - 1) {
                            try {
                                int end = Math.min(i + maxlength - 1, texttoread.trim().length());
                                String s2 = texttoread.trim().substring(i, end);
                                tts.speak(s2.trim(), TextToSpeech.QUEUE_ADD, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });


        } else {
            tts = null;
            try {
                options_fab.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return tts;

    }

    /**
     * The screen name is chosen from pageUrl: DescPageUpload, the terms page, and everything else
     * reported as a checklist description.
     */
    private void trackScreen() {
        if (pageUrl.contentEquals("DescPageUpload")) {
            ModelGAConstants.trackScreen(this, "SubMenu Description for " + mParentMenuName);
        } else if (pageUrl.contentEquals("Terms&Condition")) {
            ModelGAConstants.trackScreen(this, mSharedPreferences.getString("SHARED_INSTITUTE_NAME", "") + " " + mParentMenuName + " Terms and Conditions screen viewed");
        } else {
            ModelGAConstants.trackScreen(this, "Checklist Description for " + mParentMenuName);
        }
    }


    /**
     * Sends a toggle request: CheckListStatus "0" when the item is currently done and "1"
     * otherwise. Because the body is built from checkListStatus at call time, a retry sends the
     * same toggle if the state has not changed.
     */
    public void checklistdone() {
        JSONObject jObj1 = new JSONObject();
        String username = mSharedPreferences.getString("SHARED_USER_ID", "");

        try {
            jObj1.put("UserID", username);
            jObj1.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jObj1.put("InstituteID", InstituteId);
            jObj1.put("MenuID", menuId);
            jObj1.put("CheckListID", checkListId);
            if (checkListStatus.equals("true")) {
                jObj1.put("CheckListStatus", "0");


            } else {
                jObj1.put("CheckListStatus", "1");
            }


        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {

            // Overwrites the inherited mHttpClientPut on every call, so the field always holds the
            // latest request.
            mHttpClientPut = new HttpClientPut() {
                CircluarProgressDialog pd;

                @Override
                public void retry() {
                    try {
                        // retry re-runs the whole method, so a new body, a new dialog and a new
                        // task are created.
                        checklistdone();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                private DescriptionResponse data;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        pd = new CircluarProgressDialog(CheckListDoneActivity.this, mParentMenuName, "Please wait", true, false, appDynamiceTheme);
                        // The dialog is shown only while the activity is not finishing and is
                        // dismissed in onPostExecute if it is still showing.
                        if (!isFinishing())
                            pd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null response dismisses the dialog but changes no state and shows no
                    // message.
                    if (s != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(s));
                            // The lenient reader accepts slightly malformed JSON. getAsJsonObject
                            // throws IllegalStateException for a non-object top level, which is
                            // caught below, as is a NullPointerException from a missing status.
                            reader.setLenient(true);

                            JsonParser jsonParser = new JsonParser();
                            //Parsing the data in the form of JsonObject
                            JsonObject object = jsonParser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(object, DescriptionResponse.class);
                            // Only status "true" flips the local state; any other response is
                            // passed to errorhandler as the parsed object.
                            if (data.getStatus().contentEquals("true")) {

                                //on success taost message and finish
                                if (checkListStatus.equals("true")) {
                                    ((ICentApplication) getApplication()).trackEvent("Checklist", "UnChecked " + mParentMenuName + " for resubmission", ICentApplication.TrackerName.APP_TRACKER);
                                    checkListStatus = "false";
                                } else {
                                    ((ICentApplication) getApplication()).trackEvent("Checklist", "Checked " + mParentMenuName, ICentApplication.TrackerName.APP_TRACKER);
                                    checkListStatus = "true";
                                }



                                //on success broadcast the updated check list status

                                Intent intent = new Intent(menulevelid + "broadcastCheckListSlide");
                                intent.putExtra("ChecklistAction", "ChecklistActionUpdate");
                                intent.putExtra("ChecklistStatus", checkListStatus);
                                LocalBroadcastManager.getInstance(CheckListDoneActivity.this).sendBroadcast(intent);


                                if (checkListStatus.equals("true")) {
                                    btnChkDone.setText(R.string.btn_txt_undone);
                                    toast(getString(R.string.btn_txt_success));
                                    // After an item is marked done, this simulates a tap on the
                                    // bottom bar's right button. callOnClick returns false when no
                                    // listener is attached, and then the superclass back handling
                                    // runs, bypassing this class's text-to-speech shutdown and
                                    // Login check.
                                    if (bottombar_rightbtn != null) {
                                        if (!bottombar_rightbtn.callOnClick()) {
                                            CheckListDoneActivity.super.onBackPressed();
                                        }
                                    } else
                                        finish();
                                } else {
                                    // Undoing keeps the user on the page and only relabels the
                                    // button.
                                    btnChkDone.setText(R.string.btn_mark_done);
                                }
                            } else {
                                AppUtilsMethods.errorhandler(object, CheckListDoneActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }
            };

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // The thread-pool executor lets this task run alongside other AsyncTasks. The
                // arguments are the endpoint path and the JSON body.
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateUserCheckListStatus/", jObj1.toString());
            } else {
                mHttpClientPut.execute("UpdateUserCheckListStatus/", jObj1.toString());
            }


        } catch (Exception e1) {
            Log.d(TAG, e1.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_go:
                break;
        }

    }


    /**
     * Fetches the description for DescId with LanguageID fixed to "1". On success the text is
     * rendered in the WebView and also handed to text-to-speech; retry re-runs the whole method.
     */
    private void GetDescription() {
        JSONObject jObj = new JSONObject();
        String username = mSharedPreferences.getString("SHARED_USER_ID", "");

        try {
            jObj.put("UserID", username);
            jObj.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            jObj.put("InstituteID", InstituteId);
            jObj.put("DescriptionID", DescId);
            jObj.put("LanguageID", "1");
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        try {

            mHttpClientPut = new HttpClientPut() {
                @Override
                public void retry() {
                    try {
                        GetDescription();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                private DescriptionResponse data;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (s != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(s));
                            reader.setLenient(true);

                            JsonParser jsonParser = new JsonParser();
                            //Parsing the data in the form of JsonObject
                            JsonObject object = jsonParser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(object, DescriptionResponse.class);
                            if (data.getStatus().contentEquals("true")) {


                                String desc = data.getModelDescription().getDescription();

                                // A null description becomes an empty string, so both the WebView
                                // and stripHtml receive a string.
                                if (desc == null) {
                                    desc = "";
                                }

                                mWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
                                // Replaces textToSpeech with an engine built from the description
                                // after AppUtilsMethods.stripHtml; the result is null when the
                                // preference is off.
                                textToSpeech = inittexttospeech(CheckListDoneActivity.this, mSharedPreferences, AppUtilsMethods.stripHtml(desc), appDynamiceTheme);

                            } else {
                                AppUtilsMethods.errorhandler(object, CheckListDoneActivity.this);
                            }
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            };
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetDescription/", jObj.toString());
            } else {
                mHttpClientPut.execute("GetDescription/", jObj.toString());
            }


        } catch (Exception e1) {
            Log.d(TAG, e1.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page reports the screen again.
        trackScreen();
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = CheckListDoneActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops speech and keeps the engine, so the speaker button can restart it. The icon
        // is reset to match the stopped state.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
            if (options_fab != null)
                options_fab.setImageResource(R.drawable.ic_speakeroff);

        }
        ICentApplication.activityPaused();
    }
}
