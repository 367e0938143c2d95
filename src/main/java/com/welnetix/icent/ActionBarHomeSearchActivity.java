/*
 * Base screen for activities that show a themed toolbar with a back arrow, a title, a home icon
 * and a search box above a content frame. onCreate inflates the shared layout and applies locale
 * and font scale. It colors the toolbar, search field and status bar from AppDynamiceTheme, and
 * resolves the institute id from the launching intent or saved preferences. Subclasses then add
 * their view with setcontentlayout and set the title with setAction_bar_title, and both need
 * onCreate to have run first.
 */
package com.welnetix.icent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import helper.SetLocale;
import helper.UnCaughtException;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

@SuppressLint({"Registered", "MissingPermission"})
public abstract class ActionBarHomeSearchActivity extends AppCompatActivity {

    // Used as the context for the locale, the crash handler, the theme and the home-icon
    // navigation in onCreate, so it must hold the running activity before onCreate is called.
    public Activity activity;
    public Toolbar toolbar;
    public AppDynamiceTheme appDynamiceTheme;
    protected SharedPreferences mSharedPreferences;
    ImageView action_bar_hme_icon;
    FrameLayout action_bar_hme_content_lyt;
    TextView action_bar_title;
    // While true, every touch dispatched to this screen hides the keyboard of the focused view.
    boolean kepaddismiss = true;
    // Holds the non-empty "InstituteID" intent extra if there is one, otherwise the saved
    // "SHARED_INSTITUTE_ID", otherwise the empty string.
    String institute_id;

    SearchView searchView;

    public abstract Activity setactivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so the layout is inflated after the
        // locale has been set.
        SetLocale.SetAppLocale(activity);

        super.onCreate(savedInstanceState);
        ControlCentre.adjustFontScale(ActionBarHomeSearchActivity.this);
        setContentView(R.layout.action_bar_search_home);
        // Replaces the process-wide default handler, so it covers every thread that has no handler
        // of its own.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(activity));

        mSharedPreferences = getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        mSharedPreferences.edit();

        this.appDynamiceTheme = new AppDynamiceTheme(activity);

        String theme_name = mSharedPreferences.getString("user_selected_theme", "theme_day");

        Intent intent = getIntent();
        institute_id = intent.getStringExtra("InstituteID");
        // An empty extra is treated like a missing one. For example, extra "" with saved "12"
        // gives "12".
        if (institute_id == null || institute_id.equals("")) {
            institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");
        }

        String default_Institute_ID = mSharedPreferences.getString("default_institute_id", "");
        String prospectiveInstituteID = String.valueOf(mSharedPreferences.getInt("ProspectiveInstituteID", 0));


        toolbar = (Toolbar) findViewById(R.id.action_bar_home_toolbar);

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(this.appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        // Home-as-up shows the navigation arrow that is tinted below, and its clicks arrive as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(this.appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);
        action_bar_title = (TextView) findViewById(R.id.action_bar_home_title);
        action_bar_title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        action_bar_title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        // The theme size is applied in raw pixels, so it is not scaled again as sp.
        action_bar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        action_bar_hme_content_lyt = (FrameLayout) findViewById(R.id.action_home_layout_view_id);
        action_bar_hme_content_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        action_bar_hme_icon = (ImageView) findViewById(R.id.action_bar_homeicon);
        action_bar_hme_icon.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        action_bar_hme_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FlutterEmbeddingActivity.class);
                intent.putExtra("PAGE_URL", "Home");
                // CLEAR_TOP with SINGLE_TOP reuses an existing FlutterEmbeddingActivity in the
                // task, finishing the screens above it and handing it the new intent instead of
                // creating another instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });

        searchView = (SearchView) findViewById(R.id.action_bar_searchbar);

        // search_button and search_src_text are the ids of views inside the AppCompat SearchView,
        // looked up here so they can be restyled.
        ImageView search_button = searchView.findViewById(R.id.search_button);

        search_button.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());

        TextView txt_search_edite = searchView.findViewById(R.id.search_src_text);
        txt_search_edite.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        txt_search_edite.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        txt_search_edite.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        txt_search_edite.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // The hint color is the menu text color passed through AppUtilsMethods.lighter with a
        // factor of 0.8.
        txt_search_edite.setHintTextColor(AppUtilsMethods.lighter(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR(), .8f));

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
    }

    // Each call adds one more child to the content frame, and the frame is only found in onCreate.
    protected void setcontentlayout(View v) {
        action_bar_hme_content_lyt.addView(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow acts like the system back button.
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setAction_bar_title(String title) {
        action_bar_title.setText(title);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // When nothing has focus there is no window token to hide the keyboard from. The event is
        // always passed on, so hiding the keyboard never consumes the touch.
        if (kepaddismiss && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

}
