/*
 * Shows the user's QR code image or, when none is stored yet, a button that requests one from the
 * server. onCreate themes the button and, only when PAGE_URL is UserQrCode, runs initUserQrCode
 * and sets the title. initUserQrCode reads the stored image path from shared preferences. A button
 * click makes getUserQRCode send a network request on the thread-pool executor, and its callback
 * stores the returned path and calls initUserQrCode again, which then loads the image with Glide.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import models.ModelGAConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCode extends ActionBarHomeActivity {

    ImageView qrcode_iv;
    String pageurl;
    Button generate_qrcode_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_qr_code, null));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }

        // The intent must carry extras holding PAGE_URL; the equals call below throws if the value
        // is missing.
        pageurl = getIntent().getExtras().getString("PAGE_URL");
        qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
        generate_qrcode_tv = (Button) findViewById(R.id.generate_qrcode_tv);
        GradientDrawable background = new GradientDrawable();
        background.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        background.setCornerRadius(12f);
        generate_qrcode_tv.setBackground(background);
        generate_qrcode_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        generate_qrcode_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        generate_qrcode_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

        // Any other PAGE_URL leaves the title unset and loads no QR code.
        if (pageurl.equals("UserQrCode")) {
            initUserQrCode();
            setAction_bar_title(getResources().getString(R.string.my_qr_code));
        }

    }

    private void initUserQrCode() {
        // INVISIBLE hides the home icon but keeps its space in the action bar layout.
        action_bar_hme_icon.setVisibility(View.INVISIBLE);
        String qrcodepath = mSharedPreferences.getString("SHARED_USER_QR_CODE", "");
        if (qrcodepath == null) {
            qrcodepath = "";
        }
        // A blank or whitespace-only stored path counts as no code, so the generate button is
        // offered.
        if (qrcodepath.trim().equals("")) {
            generate_qrcode_tv.setVisibility(View.VISIBLE);
            generate_qrcode_tv.setText(getResources().getString(R.string.generate_qr_code));
            generate_qrcode_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUserQRCode(QrCode.this, new ApiMethods.StringResponseListner() {
                        @Override
                        public void responseString(String qrcodepath) {
                            // The path is saved before initUserQrCode runs again and reads it
                            // back; if the response had no QRCodePath, the saved value is empty
                            // and the button is offered again.
                            mEditor.putString("SHARED_USER_QR_CODE", qrcodepath);
                            mEditor.apply();
                            initUserQrCode();
                        }
                    }, institute_id);
                    ((ICentApplication)getApplication()).trackEvent("My QR code", "Generate QR code button clicked", ICentApplication.TrackerName.APP_TRACKER);
                }
            });
        } else {
            // Loads from the stored path using the activity field assigned in setactivity, and
            // hides the button because a code already exists.
            Glide.with(activity)
                    .load(qrcodepath)
                    .into(qrcode_iv);
            generate_qrcode_tv.setVisibility(View.GONE);
        }
    }


    /**
     * Static, so it works only from its arguments; the listener is called only from success, with
     * an empty string when the response has no QRCodePath.
     */
    private static void getUserQRCode(Context context, final ApiMethods.StringResponseListner stringResponseListner, String instituteID) {
        JSONObject json = new JSONObject();
        try {
            json.put("InstituteID", instituteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                String qrcodepath = "";
                try {
                    qrcodepath = response.getString("QRCodePath");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stringResponseListner.responseString(qrcodepath);
            }

            @Override
            public void Exception(Exception e) {

            }

            @Override
            public void failure(JSONObject response) {

            }

        };

        // retry() calls getUserQRCode again with the same context, listener and institute,
        // building a fresh request and task rather than re-running this one.
        HttpPutDefaultConstants getUserQRCode = new HttpPutDefaultConstants(jsonObject, context, true, true, "GetUserQRCode/", networkListner, false) {
            @Override
            public void retry() {
                getUserQRCode(context, stringResponseListner, instituteID);
            }
        };
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        getUserQRCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = this;
        ModelGAConstants.trackScreen(this, "My QR code screen viewed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }
}
