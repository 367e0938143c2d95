/*
 * Lists the institutes the user belongs to and, on a pick or on autoLogin, fetches that
 * institute's configuration and hands the returned checklist to checkPrerequiste. checkPrerequiste
 * combines feature flags from the ExactPreference store with the checklist from the server. It
 * starts the first unfinished step or, when none is left, the main dashboard in a cleared task.
 * Each step screen receives the checklist, the institute id and the extras, so it can call the
 * gate again. openSwitchDash is the entry point other screens use to start this flow.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import helper.Network.ApiMethods;

import java.util.ArrayList;

import models.DashboardListItem;
import models.PrerequisiteChecklist;
import models.PrerequisiteConfigStatusItem;
import models.responseModels.GetUserSwitchDashboardListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppInstituteConfig;

/**
 * The user's institute dashboards (GetUserSwitchDashboardList), to switch to one. Choosing an
 * institute loads its configuration, theme and labels (ApiMethods.getInstituteConfig) and then
 * passes the prerequisite gate on the way to its dashboard. With autoLogin and an InstituteID the
 * list is skipped and that institute is entered at once; ShowCloseButton lets the user go back.
 */
public class SwitchDashboard extends ActionBarHomeActivity {

    /**
     * Backs the adapter directly: the list is refilled in place and notifyDataSetChanged is
     * called, so the field stays final and the adapter always shows this same list.
     */
    final ArrayList<DashboardListItem> dashboards = new ArrayList<>();
    ArrayAdapter<DashboardListItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setactivity runs before super.onCreate so the base class's activity field already points
        // at this screen when the base onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_switch_dashboard, null));
        setAction_bar_title(getString(R.string.switch_dashboard));
        // The close button shows only when the caller asked for it; INVISIBLE rather than GONE
        // keeps its space in the layout.
        backbtn.setVisibility(getIntent().getBooleanExtra("ShowCloseButton", false) ? View.VISIBLE : View.INVISIBLE);

        ListView list = findViewById(R.id.switch_dashboard_lv);
        adapter = new ArrayAdapter<DashboardListItem>(this, R.layout.item_dashboard_menu, dashboards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list passes one; a new row is inflated only
                // when there is nothing to recycle.
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_dashboard_menu, parent, false);
                DashboardListItem item = getItem(position);
                TextView name = view.findViewById(R.id.dashboard_header_menu_title_id);
                name.setText(item.instituteName);
                name.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
                name.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                // The shared menu-row layout has a count badge that has no use here, so it is
                // hidden on every bind, recycled rows included.
                view.findViewById(R.id.dashboard_header_menu_number_count_id).setVisibility(View.GONE);
                // Glide shows the university icon while the logo loads and keeps it if loading
                // fails.
                Glide.with(SwitchDashboard.this).load(item.instituteLogo)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_university).error(R.drawable.ic_university))
                        .into((ImageView) view.findViewById(R.id.dashboard_header_menu_icon_id));
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes dashboards directly because the adapter shows that
                // list unchanged.
                enter(dashboards.get(position).instituteID);
            }
        });

        String instituteID = getIntent().getStringExtra("InstituteID");
        // Auto-entry needs both the flag and a non-empty id; a flag without an id still falls
        // through to fetching the list.
        if (getIntent().getBooleanExtra("autoLogin", false) && instituteID != null && !instituteID.equals("")) {
            enter(instituteID);
        } else {
            ApiMethods.getUserSwitchDashboardList(new JSONObject(), this, new ApiMethods.ObjectResponseListner<GetUserSwitchDashboardListResponse>() {
                @Override
                public void responseJson(GetUserSwitchDashboardListResponse response) {
                    // Clearing first stops a repeated response from duplicating rows; a null
                    // dashboardList leaves the list empty.
                    dashboards.clear();
                    if (response.dashboardList != null) {
                        dashboards.addAll(response.dashboardList);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Loads the institute's configuration, then goes through the prerequisite gate.
     */
    void enter(final String instituteID) {
        JSONObject param = new JSONObject();
        try {
            param.put("InstituteID", instituteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiMethods.getInstituteConfig(param, this, "SwitchDashboard", new ApiMethods.ObjectResponseListner<PrerequisiteChecklist>() {
            @Override
            public void responseJson(PrerequisiteChecklist prerequisite) {
                // Starts from this screen's own extras so values passed into openSwitchDash reach
                // the step screens, with InstituteID overwritten by the institute actually
                // entered.
                Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
                extras.putString("InstituteID", instituteID);
                checkPrerequiste(prerequisite, SwitchDashboard.this, instituteID, extras);
                // This screen finishes right after starting the next one, so back from a step does
                // not return to the list.
                finish();
            }
        });
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }

    public static void openSwitchDash(Context context, boolean showCloseButton, boolean autoLogin, String instituteID) {
        // Without extras, only the fixed keys set below go into the intent.
        openSwitchDash(context, showCloseButton, autoLogin, instituteID, null);
    }

    /**
     * Opens the dashboard list; autoLogin with an institute id enters that institute directly.
     */
    public static void openSwitchDash(Context context, boolean showCloseButton, boolean autoLogin, String instituteID, Bundle extras) {
        Intent intent = new Intent(context, SwitchDashboard.class);
        // Caller extras are copied first so the fixed keys written after them win on a clash.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("PAGE_URL", "SwitchDashBoard");
        intent.putExtra("InstituteID", instituteID);
        intent.putExtra("autoLogin", autoLogin);
        intent.putExtra("ShowCloseButton", showCloseButton);
        // A non-activity context such as the application has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The prerequisite gate: what the institute requires and the user has not yet done comes
     * first, one step at a time (each step comes back here when done): the terms and conditions,
     * the user profile, the program profile, the arrival details, then each prerequisite form.
     * With everything done, or no prerequisite required, the institute's dashboard opens.
     */
    public static void checkPrerequiste(PrerequisiteChecklist prerequisite, Activity activity, String instituteID, Bundle extras) {
        // The flags that decide which steps apply come from the ExactPreference store, not from
        // the checklist.
        AppInstituteConfig config = new AppInstituteConfig(activity.getSharedPreferences("ExactPreference", MODE_PRIVATE));
        // A copy, so the step keys added below never change the caller's bundle.
        Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
        // A null checklist, prerequisites turned off, or skipPreRequiste set sends the user
        // straight to the dashboard.
        if (prerequisite != null && config.isPrerequisite() && !prerequisite.skipPreRequiste) {
            // The order of these checks fixes the order of steps, and each one starts a screen and
            // returns, so at most one step opens per call. For example, with the terms agreed and
            // both profiles empty, PersonalProfile opens and the program profile waits for the
            // next pass.
            if (config.isTCDisplayOn() && !prerequisite.isTermsConditionAgreed()) {
                ApiMethods.getInstituteTCData(activity, "Login", instituteID, true, prerequisite, bundle);
                return;
            }
            // The user and program profiles have no configuration flag and are required whenever
            // the gate is on.
            if (!prerequisite.isUserProfileFilled()) {
                // The user profile is a native screen; the later steps all go to the Flutter host
                // through openStep.
                Intent intent = new Intent(activity, PersonalProfile.class).putExtras(bundle);
                intent.putExtra("PreRequisite", prerequisite);
                intent.putExtra("from", "Login");
                intent.putExtra("InstituteID", instituteID);
                activity.startActivity(intent);
                return;
            }
            if (!prerequisite.isProgramProfileFilled()) {
                openStep(activity, "ProgramProfile", prerequisite, instituteID, bundle);
                return;
            }
            if (config.isDisplayArrivalDetails() && !prerequisite.isArrivalInfoFilled()) {
                openStep(activity, "ArrivalDetails", prerequisite, instituteID, bundle);
                return;
            }
            // Either the status response or its form list may be null, and either case skips the
            // forms.
            if (config.isDisplayDynamicPrerequisite() && prerequisite.getUserPrerequisiteStatusResponse != null
                    && prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus != null) {
                for (PrerequisiteConfigStatusItem form : prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus) {
                    // Forms are checked in list order and only the first unfilled one opens; with
                    // A filled and B and C not, B opens and C waits for a later pass.
                    if (!form.isFormFilled) {
                        // These keys overwrite any form id and menu name already in the bundle, so
                        // the step always gets the form being opened.
                        bundle.putString("Adhoc_Form_ID", form.formID);
                        bundle.putString("MENU_NAME", form.assosiatedMenuName);
                        openStep(activity, "AdhocForm", prerequisite, instituteID, bundle);
                        return;
                    }
                }
            }
        }
        // Reached when every check passes or the gate is off.
        Intent dashboard = new Intent(activity, IndexPageActivity.class);
        dashboard.putExtra("InstituteID", instituteID);
        dashboard.putExtra("PAGE_URL", "MainDashboard");
        // NEW_TASK with CLEAR_TASK removes every screen below, so back from the dashboard leaves
        // the app instead of returning to a step or the list.
        dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(dashboard);
    }

    /**
     * A step that Dart shows: the Flutter host on the step's page, with the checklist as far as it
     * has got (Dart calls continuePreRequisite when the step is done).
     */
    private static void openStep(Activity activity, String pageUrl, PrerequisiteChecklist prerequisite, String instituteID, Bundle bundle) {
        // The bundle goes in first and PAGE_URL, PreRequisite and InstituteID are set after it, so
        // they replace any same-named keys the caller passed.
        Intent intent = new Intent(activity, FlutterEmbeddingActivity.class).putExtras(bundle);
        intent.putExtra("PAGE_URL", pageUrl);
        intent.putExtra("PreRequisite", prerequisite);
        intent.putExtra("InstituteID", instituteID);
        activity.startActivity(intent);
    }
}
