/*
 * Gives its subclasses one screen frame: setContentView places the subclass layout inside
 * abstract_action_bar's content frame, after which initoolbar and hideback can reach the header
 * views. onCreate loads the preferences, one shared editor and institute_id, so subclasses must
 * call super.onCreate before using them. json and mHttpClientPut are not set here.
 */
package com.welnetix.icent;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import com.google.gson.Gson;

import helper.Network.HttpClientPut;

import org.json.JSONObject;

import utils.AppDynamiceTheme;

/**
 * Base of the profile, mailing-address and Control Centre screens: each screen's own layout goes
 * below one header row (back button and title, in the institute's colours), and the screens share
 * the preferences, the request being built and the server call running. institute_id is the
 * intent's InstituteID, else the signed-in institute.
 */
public abstract class AbstractActionBarActivity extends AppCompatActivity {

    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor mEditor;
    protected JSONObject json;
    protected HttpClientPut mHttpClientPut;
    protected Gson gson = new Gson();
    protected String institute_id;
    protected TextView mTextHeader;
    private ImageView backButton;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All screens read and write the same "ExactPreference" file through mSharedPreferences
        // and mEditor.
        mSharedPreferences = getSharedPreferences("ExactPreference", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        institute_id = getIntent().getStringExtra("InstituteID");
        // An empty extra is treated like a missing one, so "" falls back to the stored institute.
        if (institute_id == null || institute_id.equals("")) {
            institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.abstract_action_bar);
        content = findViewById(R.id.abstract_action_bar_content_lyt);
        mTextHeader = findViewById(R.id.abstract_action_bar_title_tv);
        backButton = findViewById(R.id.abstract_action_bar_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    /**
     * Shows the title in the header, in the institute's header colours.
     */
    public void initoolbar(String title) {
        AppDynamiceTheme theme = new AppDynamiceTheme(this);
        findViewById(R.id.abstract_action_bar_header_lyt).setBackgroundColor(theme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        mTextHeader.setText(title);
        mTextHeader.setTextColor(theme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        mTextHeader.setTypeface(theme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        mTextHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTEXT_SIZE_SIXTEEN());
        ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(theme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
    }

    /**
     * For screens that are a step of the way in: no way back from them.
     */
    public void hideback() {
        backButton.setVisibility(View.GONE);
    }

    /**
     * Uses the application context, not the activity, for a short toast.
     */
    protected void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
