/*
 * Shows the sign-in choices for one institute or department: its name, a description cut to two
 * lines with a "Show More" link, its icon, and whichever login buttons the server's login-method
 * list turns on. newInstance copies the entity's ID, name and description and either reuses the
 * login-method response already held on the entity or fetches one; when a fetch returns, the
 * fragment is detached and reattached so onCreateView runs again and initLogin builds the buttons
 * from the response. EMAILPIN and SIDDOB go through a child IcentLogin fragment tagged with the
 * entity ID, either embedded or shown as a dialog. Institute SSO and LinkedIn open
 * SubwebviewActivity, while Facebook, Google and Twitter use their SDKs, whose results come back
 * through onActivityResult. Each social button may first show the server's privacy note and runs
 * its sign-in only if the user continues.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.welnetix.icent.GetInstituteName;
import com.welnetix.icent.R;
import com.welnetix.icent.SubwebviewActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import helper.MySpannable;
import helper.Network.ApiMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import models.Department;
import models.InstituteList;
import models.responseModels.GetLoginMethodForInstituteResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

/**
 * Implements IcentLogin's listener so the child login fragment can report its back button here;
 * onFragmentInteraction is left empty.
 */
public class LoginOptions extends Fragment implements IcentLogin.OnLoginFragmentInteractionListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "LoginOptions";
    private static final String url = "https://api.linkedin.com/v2/me";
    private static final String host = "api.linkedin.com";
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it, while the
     * Facebook and Twitter handlers are given every result regardless.
     */
    int RC_SIGN_IN = 11;
    String institute_name, institute_desc;
    private String mParam1, mParam2;
    String instIdbyJp;
    Context context;
    AppDynamiceTheme appDynamiceTheme;
    private OnFragmentInteractionListener mListener;
    /**
     * Stays null until newInstance copies a cached response or the fetch in loadLoginMethods
     * completes; onCreateView hides the login-method layout while it is null.
     */
    GetLoginMethodForInstituteResponse loginMethodForInstituteResponse;
    LinearLayout loginmethodsparentlyt;
    /**
     * Read only inside the loadLoginMethods callback, where a value of 1 allows the SSO screen to
     * open automatically; it is set after the fetch starts, which is in time because the callback
     * runs later.
     */
    int deptsize;
    CallbackManager callbackManager;
    TwitterAuthClient authClient;
    ImageView google_login;

    /**
     * State is kept in plain fields rather than in the arguments bundle; onCreate falls back to
     * getContext() and a new AppDynamiceTheme when the context or theme is null. Any instiorDept
     * that is not an InstituteList is cast to Department, so other types throw ClassCastException.
     */
    public static LoginOptions newInstance(Object instiorDept, Context context, AppDynamiceTheme appDynamiceTheme, int deptsize, OnFragmentInteractionListener mListner) {
        LoginOptions fragment = new LoginOptions();

        fragment.context = context;
        fragment.mListener = mListner;

        if (instiorDept instanceof InstituteList) {
            InstituteList item = (InstituteList) instiorDept;
            fragment.instIdbyJp = item.getInstituteID();
            fragment.institute_name = item.getInstituteName();
            fragment.institute_desc = item.getInstituteDescription();

            // A response already held on the entity is reused so no network call is made;
            // otherwise the fetch starts now and the view first renders with the login methods
            // hidden.
            if (item.loginMethodForInstituteResponse == null) {
                loadLoginMethods(fragment.instIdbyJp, context, fragment);
            } else {
                fragment.loginMethodForInstituteResponse = item.loginMethodForInstituteResponse;
            }
        } else {
            Department d = (Department) instiorDept;
            fragment.instIdbyJp = d.getInstituteDepartmentID();
            fragment.institute_name = d.getInstituteDepartmentName();
            fragment.institute_desc = d.getInstituteDepartmentDescription();

            if (d.loginMethodForInstituteResponse == null) {
                loadLoginMethods(fragment.instIdbyJp, context, fragment);
            } else {
                fragment.loginMethodForInstituteResponse = d.loginMethodForInstituteResponse;
            }

        }

        fragment.appDynamiceTheme = appDynamiceTheme;
        fragment.deptsize = deptsize;

        return fragment;
    }

    public LoginOptions() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance never sets arguments, so these two fields stay null unless a caller supplies
        // a bundle separately.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        if (appDynamiceTheme == null) {
            appDynamiceTheme = new AppDynamiceTheme(getContext());
        }

        if (context == null) {
            context = getContext();
        }

        // Keeps the soft keyboard hidden on the host window while these options are shown.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_options, container, false);

        TextView institute_name_tv = (TextView) root.findViewById(R.id.login_options_institutename);
        institute_name_tv.setText(institute_name);
        institute_name_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);

        TextView institute_desc_tv = (TextView) root.findViewById(R.id.descLogin);
        institute_desc_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        institute_desc_tv.setText(institute_desc);

        // Posted so the check runs after layout; until then getLineCount is 0 and getLayout is
        // null, so the truncation could not be measured.
        institute_desc_tv.post(new Runnable() {
            @Override
            public void run() {
                if (institute_desc_tv.getLineCount() > 2) {
                    // End offset of the second visible line; 15 characters are dropped to make
                    // room for the appended "...Show More". Example: if line two ends at offset
                    // 120, characters 0 to 104 are kept and the suffix follows.
                    int lineEndIndex = institute_desc_tv.getLayout().getLineVisibleEnd(1);
                    String text = institute_desc_tv.getText().subSequence(0, lineEndIndex - 15) + "..." + "Show More";
                    institute_desc_tv.setText(text);
                    institute_desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // LinkMovementMethod is needed for the ClickableSpan to receive taps; the text
                    // is passed through Html.fromHtml before the span is added over "Show More".
                    institute_desc_tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(institute_desc_tv.getText().toString()), "Show More",
                                    institute_name, institute_desc), TextView.BufferType.SPANNABLE);
                }
            }
        });

        ((TextView) root.findViewById(R.id.login_options_loginwith_tv)).setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);

        loginmethodsparentlyt = (LinearLayout) root.findViewById(R.id.login_methods_parent_lyt);

        // When null, the empty layout is hidden; the detach and attach in loadLoginMethods later
        // recreates this view with the response present.
        if (loginMethodForInstituteResponse != null) {
            loginmethodsparentlyt.setVisibility(View.VISIBLE);
            initLogin(loginMethodForInstituteResponse, root);
        } else {
            loginmethodsparentlyt.setVisibility(View.GONE);
        }

        // Fires on every view creation, including the second one triggered after the login methods
        // arrive.
        if (mListener != null) {
            mListener.onfragmentplaced();
        }

        return root;
    }

    /**
     * Marks the first occurrence of viewMore with a MySpannable in holo_blue_light whose click
     * opens an alert showing the full name as title and the full description as message. If
     * viewMore is not in the text, the builder is returned with no new span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned,
                                                                     final String viewMore, String dilaog_title, String message) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(viewMore)) {

            ssb.setSpan(new MySpannable(false, context.getResources().getColor(android.R.color.holo_blue_light)) {
                @Override
                public void onClick(View widget) {
                    Log.d("", "");
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(context,
                            dilaog_title, true, message,
                            true, context.getResources().getString(R.string.OK), true,
                            "", false, true, null, null, true);


                }
            }, str.indexOf(viewMore), str.indexOf(viewMore) + viewMore.length(), 0);

        }

        return ssb;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the host is not called after detach; onCreateView checks it for null before
        // use.
        mListener = null;
    }

    /**
     * Called from IcentLogin: removes the child login fragment, found by the institute ID tag that
     * iCentLogin uses, and on API 21 and above slides the login-method layout in from the start
     * edge, respecting layout direction, over 300 ms.
     */
    @Override
    public void onBackButtonclicked() {
        if (getChildFragmentManager().findFragmentByTag(instIdbyJp) != null) {
            getChildFragmentManager().beginTransaction().
                    remove(getChildFragmentManager().findFragmentByTag(instIdbyJp)).commit();
        }

        if (Build.VERSION.SDK_INT >= 21) {
            int edge = GravityCompat.START;
            int gravity = GravityCompat.getAbsoluteGravity(edge,
                    getResources().getConfiguration().getLayoutDirection());
            final Slide slide = new Slide(gravity);
            slide.setDuration(300);
            TransitionManager.beginDelayedTransition(loginmethodsparentlyt, slide);
        }
    }



    /**
     * Static so it can start before the fragment is attached; the result is written onto the
     * fragment passed in.
     */
    public static void loadLoginMethods(String instIdByJoin, Context context, LoginOptions fragment) {
        GetInstituteName.GetLoginMethod4Institute(
                instIdByJoin, context, new ApiMethods.ObjectResponseListner<GetLoginMethodForInstituteResponse>() {
                    @Override
                    public void responseJson(GetLoginMethodForInstituteResponse response) {

                        fragment.loginMethodForInstituteResponse = response;

                        // getFragmentManager is null while the fragment is not yet added; the
                        // response is then only stored, and the first onCreateView will use it.
                        FragmentManager fm = fragment.getFragmentManager();
                        if (fm != null) {
                            FragmentTransaction ft = fm.beginTransaction();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ft.setReorderingAllowed(false);
                            }
                            // Detaching and reattaching forces onCreateView to run again with the
                            // response. On O and above, reordering is disabled so the pair is not
                            // collapsed away, and commitAllowingStateLoss lets the commit go
                            // through even if the response arrives after state was saved.
                            ft.detach(fragment).attach(fragment).commitAllowingStateLoss();
                        }

                        // With a single department, SSOLOGIN as the only method and signup not
                        // allowed, the options screen is skipped and the SSO web page opens
                        // directly. Example: ["SSOLOGIN"] with signup off launches it, while
                        // ["SSOLOGIN","GLSSO"] or signup on does not.
                        if (fragment.deptsize == 1) {
                            String ssourl = response.getSSOURL() == null ? "" : response.getSSOURL();
                            if (response.getLoginMethod() != null &&
                                    response.getLoginMethod().size() == 1 &&
                                    response.getLoginMethod().get(0).
                                            equals("SSOLOGIN") &&
                                    !response.isSignupAllowed()) {
                                Intent mintent = new Intent(context, SubwebviewActivity.class);
                                mintent.putExtra("PAGE_URL", "SSOLOGIN");
                                mintent.putExtra("file_path", ssourl);
                                mintent.putExtra("MENU_NAME", "");
                                mintent.putExtra("institute_id", instIdByJoin);
                                context.startActivity(mintent);

                            }
                        }
                    }
                });
    }

    /**
     * Lays out the icon and buttons from the response: which sections appear depends on the
     * combination of social, SSO and iCent methods, and each button's click starts its own sign-in
     * flow.
     */
    private void initLogin(GetLoginMethodForInstituteResponse loginMethodForInstituteResponseTemp, final View rootView) {
        int screenheight = AppUtilsMethods.getScreenHeight();
        int screenwidth = AppUtilsMethods.getScreenWidth();
        final GetLoginMethodForInstituteResponse loginMethodForInstituteResponse = loginMethodForInstituteResponseTemp;
        final String ssourl = loginMethodForInstituteResponse.getSSOURL() == null ? "" : loginMethodForInstituteResponse.getSSOURL();
        final String iconurl = loginMethodForInstituteResponse.getLoginIconPath() == null ? "" : loginMethodForInstituteResponse.getLoginIconPath();

        LinearLayout.LayoutParams descparms = (LinearLayout.LayoutParams) rootView.findViewById(R.id.login_desc_login_div).getLayoutParams();
        // Top margin is 2% of screen height, e.g. 40 px on a 2000 px screen.
        descparms.topMargin = (int) (screenheight * 0.02);

        // A null method list becomes empty, so every contains check below is false; removing
        // EMAILPWD means this screen never offers it.
        ArrayList<String> loginMethods = loginMethodForInstituteResponse.getLoginMethod() == null ? new ArrayList<String>() : loginMethodForInstituteResponse.getLoginMethod();
        loginMethods.remove("EMAILPWD");

        ImageView icon_iv = (ImageView) rootView.findViewById(R.id.login_icon);
        LinearLayout.LayoutParams icon_iv_parms = (LinearLayout.LayoutParams) icon_iv.getLayoutParams();
        // Icon box is 10% of screen height by 30% of width, e.g. 192 by 324 px on a 1920 by 1080
        // screen.
        icon_iv_parms.height = (int) (screenheight * 0.1);
        icon_iv_parms.width = (int) (screenwidth * 0.3);
        // A signature from the current time gives each load a new cache key, so Glide fetches the
        // icon again instead of showing a cached copy; a null icon path is loaded as an empty
        // string.
        Glide.with(LoginOptions.this).load(iconurl).apply(new RequestOptions().
                signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))).into(icon_iv);

        final TextView institutelogin_tv = (TextView) rootView.findViewById(R.id.login_institute_login_or_tv);
        final TextView login_tv = (TextView) rootView.findViewById(R.id.login_icent_login_or_tv);
        // True if any one of the four social tokens is present.
        final boolean smllgnallwd = loginMethods.contains("GLSSO")
                || loginMethods.contains("FBSSO")
                || loginMethods.contains("TWSSO")
                || loginMethods.contains("LISSO");

        final boolean ssologinallwd = loginMethods.contains("SSOLOGIN");
        final boolean iCentlgnallwd = loginMethods.contains("EMAILPIN")
                || loginMethods.contains("SIDDOB");

        // The iCent login form is embedded directly only when it is the sole choice offered
        if (!smllgnallwd && !ssologinallwd &&
                (!loginMethods.contains("EMAILPIN") ||
                        !loginMethods.contains("SIDDOB"))) {
            // Reached when there is no social or SSO method and EMAILPIN and SIDDOB are not both
            // present. Example: ["EMAILPIN"] embeds the EMAILPIN form here, while
            // ["EMAILPIN","SIDDOB"] goes to the button branch.
            if (iCentlgnallwd) {
                rootView.findViewById(R.id.login_icent_loginbtns_lyt).setVisibility(View.GONE);
                rootView.findViewById(R.id.login_iCent_fragment_lyt).setVisibility(View.VISIBLE);

                if (loginMethods.contains("EMAILPIN")) {
                    iCentLogin(instIdbyJp, "EMAILPIN", false);
                } else {
                    if (loginMethods.contains("SIDDOB")) {
                        iCentLogin(instIdbyJp, "SIDDOB", false);
                    }
                }

            } else {
                // An empty list, or one that only held EMAILPWD, shows neither the buttons nor the
                // embedded form.
                rootView.findViewById(R.id.login_icent_loginbtns_lyt).setVisibility(View.GONE);
                rootView.findViewById(R.id.login_iCent_fragment_lyt).setVisibility(View.GONE);
            }
        } else {
            // Each visible button opens IcentLogin as a dialog; with only SSO or social methods
            // this branch still runs and hides both buttons.
            rootView.findViewById(R.id.login_icent_loginbtns_lyt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.login_iCent_fragment_lyt).setVisibility(View.GONE);

            final Button emailpinlgnbtn = (Button) rootView.findViewById(R.id.login_emailpin_login_btn);
            if (loginMethods.contains("EMAILPIN")) {
                emailpinlgnbtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                emailpinlgnbtn.setVisibility(View.VISIBLE);

                emailpinlgnbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iCentLogin(instIdbyJp, "EMAILPIN", true);
                    }
                });
            } else {
                emailpinlgnbtn.setVisibility(View.GONE);
            }

            final Button dobpinlgn = (Button) rootView.findViewById(R.id.login_stddob_login_btn);
            if (loginMethods.contains("SIDDOB")) {
                dobpinlgn.setVisibility(View.VISIBLE);
                dobpinlgn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                dobpinlgn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iCentLogin(instIdbyJp, "SIDDOB", true);
                    }
                });
            } else {
                dobpinlgn.setVisibility(View.GONE);
            }
        }


        // The divider label above the institute login appears only when social and SSO methods are
        // both offered.
        if (smllgnallwd && ssologinallwd) {
            institutelogin_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            institutelogin_tv.setVisibility(View.VISIBLE);
        } else {
            institutelogin_tv.setVisibility(View.GONE);
        }

        // The divider before the iCent buttons appears only when they share the screen with SSO or
        // social methods.
        if ((ssologinallwd && iCentlgnallwd) || (smllgnallwd && iCentlgnallwd)) {
            login_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            login_tv.setVisibility(View.VISIBLE);
        } else {
            login_tv.setVisibility(View.GONE);
        }

        final Button ssobtn = (Button) rootView.findViewById(R.id.login_institute_login_btn);
        if (ssologinallwd) {
            // Posted so the line count is known after layout; if the label wraps, the button is
            // made 42 sp tall. The isAdded and activity checks stop getResources from being called
            // once the fragment has gone.
            ssobtn.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (!LoginOptions.this.isAdded() || activity == null) {
                        return;
                    }

                    if (ssobtn.getLineCount() > 1) {
                        ssobtn.getLayoutParams().height = AppUtilsMethods.sp2px(getResources(), 42);
                    }
                }
            });

            ssobtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            ssobtn.setVisibility(View.VISIBLE);
            ssobtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Carries the same extras as the automatic launch in loadLoginMethods, apart
                    // from the menu name.
                    Intent intent = new Intent(context, SubwebviewActivity.class);
                    intent.putExtra("PAGE_URL", "SSOLOGIN");
                    intent.putExtra("file_path", ssourl);
                    intent.putExtra("MENU_NAME", "Single Sign-On");
                    intent.putExtra("institute_id", instIdbyJp);
                    startActivity(intent);
                }
            });
        } else {
            ssobtn.setVisibility(View.GONE);
            // Same view as institutelogin_tv, hidden again here when there is no SSO.
            rootView.findViewById(R.id.login_institute_login_or_tv).setVisibility(View.GONE);
        }

        if (smllgnallwd) {
            rootView.findViewById(R.id.login_socialmedia_parent_lyt).setVisibility(View.VISIBLE);
            ImageView fb_iv = (ImageView) rootView.findViewById(R.id.login_socialmedia_fb_iv);
            google_login = (ImageView) rootView.findViewById(R.id.login_socialmedia_google_iv);
            ImageView twitter_iv = (ImageView) rootView.findViewById(R.id.login_socialmedia_twt_iv);
            ImageView linkdin_iv = (ImageView) rootView.findViewById(R.id.login_socialmedia_lnkdn_iv);

            if (loginMethods.contains("FBSSO")) {
                fb_iv.setVisibility(View.VISIBLE);
                fb_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each social click passes through the privacy-note dialog; the button is
                        // disabled before the sign-in starts to block repeat taps, and the cancel
                        // and failure callbacks enable it again.
                        showSocialMediaWarningDialog(() -> {
                            view.setEnabled(false);
                            facebookLogin(view, instIdbyJp);
                            return null;
                        }, loginMethodForInstituteResponse.privacyNote);
                    }
                });
            } else {
                fb_iv.setVisibility(View.GONE);
            }

            // google_login is kept as a field because onActivityResult hands it to
            // handleSignInResult so it can be enabled again.
            if (loginMethods.contains("GLSSO")) {
                LinearLayout.LayoutParams mparam = (LinearLayout.LayoutParams) google_login.getLayoutParams();
                google_login.setVisibility(View.VISIBLE);
                google_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSocialMediaWarningDialog(() -> {
                            view.setEnabled(false);
                            try {
                                // Runs googleLogin on the UI thread; if getActivity is null, the
                                // resulting exception is caught and googleLogin is called
                                // directly.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        googleLogin();
                                        Log.d("UI thread", "I am the UI thread");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                googleLogin();
                            }

                            return null;
                        }, loginMethodForInstituteResponse.privacyNote);
                    }
                });
            } else {
                google_login.setVisibility(View.GONE);
            }

            if (loginMethods.contains("TWSSO")) {
                twitter_iv.setVisibility(View.VISIBLE);
                twitter_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSocialMediaWarningDialog(() -> {
                            view.setEnabled(false);
                            defaultLoginTwitter(view, instIdbyJp);
                            return null;
                        }, loginMethodForInstituteResponse.privacyNote);
                    }
                });
            } else {
                twitter_iv.setVisibility(View.GONE);
            }

            if (loginMethods.contains("LISSO")) {
                linkdin_iv.setVisibility(View.VISIBLE);
                linkdin_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the other social options, this one does not disable the button
                        // before starting.
                        showSocialMediaWarningDialog(() -> {
                            linkedinLogin(view, instIdbyJp);
                            return null;
                        }, loginMethodForInstituteResponse.privacyNote);
                    }
                });
            } else {
                linkdin_iv.setVisibility(View.GONE);
            }


        } else {
            rootView.findViewById(R.id.login_socialmedia_parent_lyt).setVisibility(View.GONE);
        }

        // A child IcentLogin that survived under this tag, for example across the detach and
        // attach, is pointed back at this instance as its listener.
        IcentLogin sharedElementFragment = (IcentLogin) this.getChildFragmentManager().findFragmentByTag(instIdbyJp);
        if (sharedElementFragment != null) {
            sharedElementFragment.mListener = this;
        }
    }

    /**
     * Created once and reused; each call to iCentLogin overwrites its loginMethod and
     * showasdialog.
     */
    IcentLogin sharedElementFragment1;

    /**
     * Shows the iCent login for the given method, either as a non-cancelable dialog or embedded in
     * login_iCent_fragment_lyt, in both cases tagged with the institute ID so onBackButtonclicked
     * and initLogin can find it.
     */
    private void iCentLogin(String instId, String pinorDob, boolean showasdialog) {

        if (sharedElementFragment1 == null) {
            sharedElementFragment1 = IcentLogin.newInstance(pinorDob, instId);
            sharedElementFragment1.mListener = this;
        }
        sharedElementFragment1.loginMethod = pinorDob;
        sharedElementFragment1.showasdialog = showasdialog;

        FragmentManager fm = this.getChildFragmentManager();
        if (showasdialog) {
            // The isAdded check keeps a second tap from showing the same dialog twice; it is made
            // non-cancelable so it closes only through its own controls.
            if (!sharedElementFragment1.isAdded()) {
                sharedElementFragment1.setCancelable(false);
                sharedElementFragment1.show(fm, instId);
            }
        } else {
            // replace swaps out whatever fragment is in the container, so repeated calls leave one
            // embedded instance.
            fm.beginTransaction().
                    replace(R.id.login_iCent_fragment_lyt, sharedElementFragment1,
                            instId).
                    commit();
        }
    }

    /**
     * Opens the authorization page in SubwebviewActivity, passing the institute ID; unlike the SSO
     * launches it sets no PAGE_URL extra.
     */
    private void linkedinLogin(View button, String instId) {
        Intent intent = new Intent(context, SubwebviewActivity.class);
        intent.putExtra("file_path",
                "https://www.linkedin.com/oauth/v2/authorization?client_id=YOUR_LINKEDIN_CLIENT_ID&scope=r_emailaddress r_liteprofile&redirect_uri=https://web.portal.example&response_type=code");
        intent.putExtra("MENU_NAME", getResources().getString(R.string.linkedin));
        intent.putExtra("institute_id", instId);
        startActivity(intent);
    }

    /**
     * A new CallbackManager is made on each attempt, and onActivityResult forwards results to the
     * latest one. A current unexpired token skips the login dialog and goes straight to the Graph
     * request.
     */
    private void facebookLogin(View button, String instId) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginmanager = LoginManager.getInstance();
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            // The login result is delivered later through onActivityResult, so registering the
            // callback after this call is still in time.
            loginmanager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            loginmanager.registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            facebookGraphApi(loginResult.getAccessToken(), button, instId);
                        }

                        @Override
                        public void onCancel() {
                            try {
                                if (button != null) {
                                    button.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            try {
                                if (button != null) {
                                    button.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            facebookGraphApi(AccessToken.getCurrentAccessToken(), button, instId);
        }
    }

    /**
     * Requests the listed profile fields for the token asynchronously; fields missing from the
     * reply stay as empty strings.
     */
    private void facebookGraphApi(AccessToken token, View button, String instId) {
        GraphRequest request = GraphRequest.newMeRequest(
                token, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("LoginActivity", response.toString());

                        // Each field is read in its own try, so a missing email does not lose the
                        // first or last name.
                        String email = "";
                        try {
                            email = object.getString("email");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String firstName = "";
                        try {
                            firstName = object.getString("first_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String lname = "";
                        try {
                            lname = object.getString("last_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The payload holds the institute ID, profile fields and SSO type FBSSO;
                        // if building it throws JSONException, the button is enabled again.
                        try {
                            JSONObject values = new JSONObject();
                            values.put("Code", "YOUR_APP_CODE");
                            values.put("InstituteID", instId);
                            values.put("EmailID", email);
                            values.put("FirstName", firstName);
                            values.put("LastName", lname);
                            values.put("SSOType", "FBSSO");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            try {
                                if (button != null) {
                                    button.setEnabled(true);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,email,last_name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Requests an ID token for the client ID held in resources plus email and profile; the result
     * returns through onActivityResult under RC_SIGN_IN.
     */
    final void googleLogin() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.google_request_id))
                .requestEmail()
                .requestProfile()
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);


    }

    /**
     * With no active Twitter session the user is sent to authorize first, otherwise the email is
     * fetched at once. context is cast to Activity, so it must be one; the authorize result
     * reaches the callback through authClient.onActivityResult.
     */
    public void defaultLoginTwitter(View button, String instId) {
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
            authClient = new TwitterAuthClient();
            authClient
                    .authorize((Activity) context, new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> newResult) {
                            fetchTwitterEmail(button, instId);
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            try {
                                if (button != null) {
                                    button.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            fetchTwitterEmail(button, instId);
        }
    }

    /**
     * Asks the account service for the signed-in user including email, then splits the display
     * name and builds a TWSSO payload. Failures at any stage enable the button again.
     */
    public void fetchTwitterEmail(final View button, String instId) {
        try {

            Call<User> userResult = TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, true, true);
            userResult.enqueue(new Callback<User>() {

                @Override
                public void success(Result<User> userResult) {

                    User user = userResult.data;
                    String fName = user.name;
                    String imgUrl = user.profileImageUrl;
                    String email = user.email;

                    String firstName = "";
                    String lastName = "";
                    try {
                        // Splits at the last space. Example: "Mary Ann Smith" gives first "Mary
                        // Ann" and last " Smith" with its leading space. With no space,
                        // substring(0, -1) throws, so both stay empty.
                        firstName = fName.substring(0, fName.lastIndexOf(" "));
                        lastName = fName.substring(fName.lastIndexOf(" "));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the split failed, FirstName takes the whole display name and LastName
                    // stays empty.
                    if (!firstName.equals("")) {
                        fName = firstName;
                    }

                    JSONObject postValues = new JSONObject();
                    try {
                        postValues.put("Code", "YOUR_APP_CODE");
                        postValues.put("InstituteID", instId);
                        postValues.put("EmailID", email);
                        postValues.put("FirstName", fName);
                        postValues.put("LastName", lastName);
                        postValues.put("SSOType", "TWSSO");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        try {
                            if (button != null) {
                                button.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    try {
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (button != null) {
                    button.setEnabled(true);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Trims the note; a null or blank note runs the sign-in immediately, with exceptions printed.
     * Otherwise a "Note" dialog with cancel and continue buttons receives the callable to run.
     */
    private void showSocialMediaWarningDialog(Callable function, String privacyNotes) {
        String txt;
        if (privacyNotes != null) {
            txt = privacyNotes.trim();
        } else {
            txt = privacyNotes;
        }

        if (txt == null || txt.equals("")) {
            try {
                function.call();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return;
        }


        Dialog_Utils.showalertdialogwithoutappthemecallbacks(getActivity(), "Note", true, txt,
                true, getResources().getString(R.string.btn_txt_cancel),
                true, getResources().getString(R.string.cnt_alert),
                true, true, function, null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the Facebook and Twitter handlers, which ignore request codes
        // that are not theirs; the Twitter call is wrapped because its handler may throw.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        try {
            if (authClient != null) {
                authClient.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google result is matched by request code; the stored google_login view is
        // passed along so failures can enable it again.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                    data);
            handleSignInResult(task, google_login, instIdbyJp);
        }

    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; both that and a JSON
     * error enable the button again.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask, View button, String instId) {

        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

            String fName = acct.getGivenName();
            String lname = acct.getFamilyName();
            String email = acct.getEmail();

            JSONObject postValues = new JSONObject();
            postValues.put("Code", "YOUR_APP_CODE");
            postValues.put("InstituteID", instId);
            postValues.put("EmailID", email);
            postValues.put("FirstName", fName);
            postValues.put("LastName", lname);
            postValues.put("SSOType", "GLSSO");

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode() + " message=" + e.getMessage());
            try {
                if (button != null) {
                    button.setEnabled(true);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                if (button != null) {
                    button.setEnabled(true);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onFragmentInteraction(JSONObject values, View button) {
    }

    /**
     * Host callback invoked from onCreateView each time this fragment's view is created.
     */
    public interface OnFragmentInteractionListener {
        void onfragmentplaced();
    }
}
