/*
 * Shows the user's profile settings screen: profile picture, name, an editable status line, and
 * buttons for password change, sign-out and the control centre. onCreate sets up the toolbar and
 * the picture click handlers. onResume calls initview each time, which re-applies the
 * AppDynamiceTheme colours and fonts and reloads name, picture and status from the
 * "ExactPreference" preferences. Saving a status sends a PUT to "UpdateUserStatus/" and stores the
 * text locally only on success. Sign-out asks for confirmation, sends "SignOff/" and logs out when
 * a result comes back. A result code from ControlCentre (request 198) is kept and handed back when
 * this screen closes.
 */
package com.welnetix.icent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.GoogleAnalytics;

import dialog.CircluarProgressDialog;

import helper.Network.HttpClientPut;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.SetLocale;
import helper.UnCaughtException;

import java.util.concurrent.Callable;

import models.ModelGAConstants;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

public class Setting_ViewActivity extends AppCompatActivity {
    /**
     * Tag for the Log.d calls in signoffService.
     */
    private final String TAG = Setting_ViewActivity.class.getName();
    ImageView camera_capture_icon;
    CircleImageView camerapic_view;
    protected SharedPreferences.Editor mEditor;
    protected SharedPreferences mSharedPreferences;
    TextView txtAgreement;
    TextView policies;
    /**
     * Starts empty in onCreate and is re-read from the "ProfilePicture" preference in every
     * initview; it is passed to Cameraclick as the "ProfilePicPath" extra.
     */
    private String profilePicPath;
    AppDyanamicLabel appDyanamicLabel;
    AppDynamiceTheme appDynamiceTheme;
    Toolbar toolbar;
    /**
     * Holds 0, the value of RESULT_CANCELED, until ControlCentre returns under request 198;
     * onBackPressed returns whatever value it holds.
     */
    int resultcode;
    LinearLayout myView,myView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the foreground activity; onResume sets it again when the screen
        // comes back.
        ICentApplication.currentActivity = this;
        profilePicPath = "";
        appDynamiceTheme = new AppDynamiceTheme(Setting_ViewActivity.this);
        SetLocale.SetAppLocale(this);
        setContentView(R.layout.setting_view);
        // Replaces the default handler for every thread without an explicit handler, not just this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        mSharedPreferences = this.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);
        mSharedPreferences.getString("flutter.userSelectedFontSize", "normal");
        mSharedPreferences.getString("user_selected_theme", "theme_day");
        toolbar = findViewById(R.id.toolbar_index);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is routed through onOptionsItemSelected to onBackPressed, so
        // it also returns resultcode.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        camera_capture_icon = findViewById(R.id.camera_capture);
        // The camera icon and the picture itself open Cameraclick with identical extras; the two
        // handlers differ only in the analytics label.
        camera_capture_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent onetoone = new Intent(Setting_ViewActivity.this, Cameraclick.class);
                onetoone.putExtra("ProfilePic", "ONE2ONE");
                onetoone.putExtra("ProfilePicPath", profilePicPath);
                startActivity(onetoone);
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent("User Profile Settings","Edit Picture Button Click", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        camerapic_view = findViewById(R.id.camera_img);
        camerapic_view.setBorderWidth(5);
        // Hardware layer is requested only on exactly API 21, because the check uses == rather
        // than >=.
        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
            camerapic_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        camerapic_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent onetoone = new Intent(Setting_ViewActivity.this, Cameraclick.class);
                onetoone.putExtra("ProfilePic", "ONE2ONE");
                onetoone.putExtra("ProfilePicPath", profilePicPath);
                startActivity(onetoone);
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent("User Profile Settings","Profile Picture Image Click", ICentApplication.TrackerName.APP_TRACKER);
            }
        });

    }


    /**
     * Shows a confirmation dialog; the first callback returns null and does nothing, the second
     * starts signoffService.
     */
    private void checkSignOff() {
        Dialog_Utils.showalertdialogwithoutappthemecallbacks(Setting_ViewActivity.this,
                getResources().getString(R.string.app_name),
                true,
                getResources().getString(R.string.logout_confo),
                true,
                getResources().getString(R.string.yes),
                true,
                getResources().getString(R.string.no),
                true,
                false,
                new Callable() {
                    @Override
                    public Object call() {
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() {
                        signoffService();
                        return null;
                    }
                });

    }

    /**
     * Sends UserID and SessionID from preferences, each falling back to an empty string when
     * absent, in a PUT to "SignOff/".
     */
    private void signoffService() {
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
            jsonBodyObj.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            // One-shot AsyncTask; execute receives the endpoint path first and the JSON body
            // second.
            AsyncTask<String, Void, String> mAsyncTask = new HttpClientPut() {

                private CircluarProgressDialog mProgressDialog;

                @Override
                public void retry() {
                    // Retry calls signoffService again, which builds a new body and a new task
                    // because an AsyncTask can run only once.
                    try {
                        signoffService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        mProgressDialog = new CircluarProgressDialog(Setting_ViewActivity.this, getResources().getString(R.string.app_name), "Please wait", false, false,appDynamiceTheme);
                        // Shows the dialog only while the activity is not finishing, since Android
                        // can reject a window attached to a closing activity.
                        if (!Setting_ViewActivity.this.isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // Null check covers the case where the dialog constructor threw in
                        // onPreExecute and mProgressDialog was never set.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logout and its analytics event happen only for a non-null result; with a
                    // null result the user stays signed in and no message is shown.
                    if (result != null) {

                        AppUtilsMethods.logout(Setting_ViewActivity.this);
                        ICentApplication application = (ICentApplication) getApplication();
                        application.trackEvent("Student Settings", "Student Logged Out", ICentApplication.TrackerName.APP_TRACKER);
                    }
                }
            };
            mAsyncTask.execute("SignOff/", jsonBodyObj.toString());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so setResult runs, and the super call still follows.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(resultcode);
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees the screen's visible span.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Runs on every onResume, so returning from Cameraclick or other screens shows fresh theme,
     * picture, name and status. Unsaved status edits are replaced by the stored value.
     */
    private void initview() {
        appDynamiceTheme = new AppDynamiceTheme(this);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        // Tints the up arrow that onCreate enabled, using SRC_ATOP so the icon takes the header
        // text colour.
        toolbar.getNavigationIcon().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(),PorterDuff.Mode.SRC_ATOP);
        myView = findViewById(R.id.relative_newpropic);
        myView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        myView1 =findViewById(R.id.new_linearlayout);
        myView1.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        findViewById(R.id.settings_termsconditions_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        profilePicPath = mSharedPreferences.getString("ProfilePicture", "");
        camerapic_view.setBorderColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        // Loads the picture as a 500x500 Bitmap. The placeholder shows while loading and also on
        // error. SimpleTarget sets the bitmap itself instead of handing Glide the view.
        Glide.with(this)
                .asBitmap()
                .load(profilePicPath)
                .apply(new RequestOptions()
                        .override(500, 500)
                        .placeholder(R.drawable.ic_profilepic_placeholder)
                        .error(R.drawable.ic_profilepic_placeholder))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        camerapic_view.setImageBitmap(resource);
                    }
                });
        camera_capture_icon.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        String Fname = mSharedPreferences.getString("FirstName", "");
        String Lname = mSharedPreferences.getString("LastName", "");
        TextView textView = findViewById(R.id.newview_name);
        // Missing names give a blank part, so a first name of "Ann" with no last name shows "Ann
        // ".
        textView.setText(Fname + " " + Lname);
        textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_twenty));
        AppCompatEditText ed_status = findViewById(R.id.settings_status_edit_ed_id);
        ed_status.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        ed_status.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ed_status.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        ed_status.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        TextView status_counter = findViewById(R.id.settings_status_edit_ed_counter_tv_id);
        status_counter.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        status_counter.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        status_counter.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // The watcher is attached before setText on the stored status, so the counter is filled in
        // as soon as the text is loaded.
        ed_status.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters out of 150 for the status
                int length = 150 - s.length();
                status_counter.setText(String.valueOf(length));
            }
        });
        String userStatus = mSharedPreferences.getString("UserStatus","");
        // From API 24 the HTML is kept as a Spanned with FROM_HTML_MODE_LEGACY. On older versions
        // toString drops the spans and keeps only the plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ed_status.setText(Html.fromHtml(userStatus, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ed_status.setText(Html.fromHtml(userStatus).toString());
        }
        ViewCompat.setBackgroundTintList(ed_status, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
        // The field stays read-only until the pencil icon is tapped.
        ed_status.setEnabled(false);
        final ImageView status_iv = findViewById(R.id.settings_status_edit_save_iv_id);
        // mutate gives each drawable its own state, so the colour filters below do not tint other
        // uses of the same resource.
        final Drawable mDrawable_edit = getResources().getDrawable(R.drawable.pencil).mutate();
        final Drawable mDrawable_save = getResources().getDrawable(R.drawable.ic_save_profilepicsave).mutate();
        // White icons on a dark background, black otherwise; MULTIPLY with white keeps the icon's
        // own colours, while MULTIPLY with black darkens them to black.
        if(AppUtilsMethods.isDark(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR())){
            mDrawable_edit.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
            mDrawable_save.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        }else {
            mDrawable_edit.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY));
            mDrawable_save.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY));

        }
        status_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap switches to the save icon, enables editing and puts the cursor at
                // the length of the trimmed text. A tap while enabled sends the trimmed text to
                // UpdateUserStatus.
                if (!ed_status.isEnabled()) {
                    status_iv.setImageDrawable(mDrawable_save);
                    ed_status.setEnabled(true);
                    ed_status.setSelection(ed_status.getText().toString().trim().length());
                } else {
                    // The callback runs only on a successful response; on failure the field stays
                    // enabled and the save icon stays, so the user can tap again.
                    UpdateUserStatus(Setting_ViewActivity.this, ed_status.getText().toString().trim(), new Callable() {
                        @Override
                        public Object call() throws Exception {
                            status_iv.setImageDrawable(mDrawable_edit);
                            ed_status.setEnabled(false);
                            // Stored locally only after the server accepts it, so initview reloads
                            // the confirmed status.
                            mEditor.putString("UserStatus", ed_status.getText().toString().trim());
                            mEditor.apply();
                            AppUtilsMethods.showtoast(Setting_ViewActivity.this,getResources().getString(R.string.status_updated_successfully));
                            return null;
                        }
                    });
                }
            }
        });
        // Starts with the pencil icon to match the disabled field set above.
        status_iv.setImageDrawable(mDrawable_edit);
        // Both URLs come from dynamic labels and are captured by the click listeners below, which
        // send them as both "file_path" and "MENU_URL".
        String termsCondition = appDyanamicLabel.getDynamicLabelTermscondition();
        String privacy = appDyanamicLabel.getDynamicLabelPrivacypolicy();
        Button img = findViewById(R.id.newview_changepassword);
        img.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        img.setBackgroundResource(R.drawable.edit_text_border);
        img.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        img.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // The cast requires the current layer of edit_text_border to be a GradientDrawable, or a
        // ClassCastException is thrown.
        GradientDrawable imgShape = (GradientDrawable) (img.getBackground().getCurrent());
        imgShape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting_ViewActivity.this, Newpasswordchange.class);
                startActivity(intent);
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent("User Profile Settings", "User Password Change Click", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        txtAgreement = findViewById(R.id.terms);
        txtAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // OR-ing the flag adds an underline and keeps the paint flags already set.
        txtAgreement.setPaintFlags(txtAgreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting_ViewActivity.this, SubwebviewActivity.class);
                intent.putExtra("file_path", termsCondition);
                intent.putExtra("MENU_URL", termsCondition);
                intent.putExtra("MENU_NAME", getString(R.string.lbl_terms_and_condtion));
                startActivity(intent);
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent("iCent Terms & Conditions", "Terms & Conditions Weblink Visit", ICentApplication.TrackerName.APP_TRACKER);

            }
        });
        // The terms link is set up fully but hidden; its listener only matters if the view is made
        // visible again.
        txtAgreement.setVisibility(View.GONE);
        policies = findViewById(R.id.policies);
        policies.setPaintFlags(policies.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        policies.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        policies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting_ViewActivity.this, SubwebviewActivity.class);
                intent.putExtra("file_path", privacy);
                intent.putExtra("MENU_URL", privacy);
                intent.putExtra("MENU_NAME", getString(R.string.Privacy_Policy));
                startActivity(intent);
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent("iCent Privacy Policy", "Privacy Policy Weblink Visit", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        // Hidden in the same way as the terms link.
        policies.setVisibility(View.GONE);
        Button img1 = findViewById(R.id.newview_signOut);
        Drawable icon = AppCompatResources.getDrawable(this,R.drawable.signout_img);
        icon = AppUtilsMethods.tintVectorDrawable( icon,appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        img1.setCompoundDrawablesWithIntrinsicBounds( icon, null, null, null);
        img1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        img1.setBackgroundResource(R.drawable.edit_text_border);
        // mutate keeps the fill colour on this button's background copy only.
        GradientDrawable imgShape1 = (GradientDrawable) (img1.getBackground().getCurrent().mutate());
        imgShape1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        img1.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        img1.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        img1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The logout click event is tracked whether or not the user confirms the dialog.
                checkSignOff();
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent("User Profile Settings", "User Profile Logout Click", ICentApplication.TrackerName.APP_TRACKER);
            }
        });

        Button img2 = findViewById(R.id.newview_controlcentre);
        Drawable icon1 = AppCompatResources.getDrawable(this,R.drawable.ic_switch);
        icon1 = AppUtilsMethods.tintVectorDrawable( icon1,appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        img2.setCompoundDrawablesWithIntrinsicBounds( icon1, null, null, null);
        img2.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        img2.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        img2.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        img2.setBackgroundResource(R.drawable.edit_text_border);
        GradientDrawable imgShape2 = (GradientDrawable) (img2.getBackground().getCurrent().mutate());
        imgShape2.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting_ViewActivity.this, ControlCentre.class);
                // Request code 198 is the one onActivityResult checks to capture the control
                // centre's result.
                startActivityForResult(intent, 198);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == 198) {
            resultcode = resultCode;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ModelGAConstants.trackScreen(this, "User Profile Settings Viewed");
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
        initview();
    }


    /**
     * Static, so it holds no reference to the activity beyond mContext and the callback. A null or
     * empty status, for example "   " after trimming by the caller, only shows a toast and sends
     * nothing, so this path cannot clear a status.
     */
    private static void UpdateUserStatus(final Context mContext, final String user_Status, final Callable callback) {
        if (user_Status != null && !user_Status.isEmpty()) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("UserStatus", user_Status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
           // Only success runs the callback; Exception and failure do nothing here, leaving the UI
           // in edit mode.
           NetworkListner listner = new NetworkListner() {
               @Override
               public void success(JSONObject jsonObject) {
                   try {
                       callback.call();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               @Override
               public void Exception(Exception ex) {

               }

               @Override
               public void failure(JSONObject jsonObject) {

               }
           };
            // executeOnExecutor on THREAD_POOL_EXECUTOR runs the request alongside other
            // AsyncTasks instead of queuing it behind them on the default serial executor.
            new HttpPutDefaultConstants(jo, mContext, true, true, "UpdateUserStatus/", listner, false) {
               @Override
               public void retry() {
                   // Retry repeats the whole call with the same context, text and callback, so a
                   // successful retry still updates the UI.
                   UpdateUserStatus(mContext, user_Status, callback);

               }
           }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtilsMethods.showtoast(mContext,"Status Can't be empty");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches activityResumed in onResume.
        ICentApplication.activityPaused();
    }

}
