/*
 * Collects login credentials in a dialog fragment by one of two methods, chosen from the
 * loginMethod string: a student ID plus a date of birth ("SIDDOB"), or an email address followed
 * by a PIN sent to that address ("EMAILPIN"). newInstance sets loginMethod and instituteid, which
 * survive recreation through the saved-state bundle, while the caller sets showasdialog and
 * mListener directly before the view is built. onCreateView binds the views, reveals the panel for
 * the chosen method and routes the continue button to onClick. onClick validates the visible
 * fields and passes a JSON login object to mListener through onButtonPressed. In the email flow,
 * continue first confirms the address and calls generatePinForLogin, whose success stores the
 * returned UserID and swaps in the PIN panel; the PIN submission then carries that userid, and the
 * current step is known only from which panels are visible.
 */
package fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welnetix.icent.R;

import dialog.MyDatePickerDialog;

import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;
import utils.Dialog_Utils;

public class IcentLogin extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String instituteID = "InstituteID";
    private static final String LoginMethod = "LoginMethod";
    /**
     * Matched by substring after upper-casing and trimming, so "siddob" and " EmailPin " both
     * select a method; it must be non-null by onCreateView, which dereferences it.
     */
    public String loginMethod;
    /**
     * True adds the header icon, close button and rounded white card; false removes the top
     * margins so the form sits flush inside a host layout. It is read only in onCreateView, so set
     * it before the fragment is shown.
     */
    public boolean showasdialog;
    LinearLayout icent_login_frag_parent_lyt;

    LinearLayout iCent_login_method_email_lyt;
    TextInputLayout iCent_login_method_email_pin_til;
    EditText iCent_login_method_email_emaid_ed;
    LinearLayout iCent_login_method_email_pin_lyt;
    TextInputEditText iCent_login_method_email_pin_ed;
    TextView iCent_login_method_email_differentemail_tv;

    LinearLayout iCent_login_method_studentid_parent_lyt;
    EditText iCent_login_method_studentiddob_studentid_ed;
    EditText iCent_login_method_studentiddob_dob_ed;
    RelativeLayout iCent_login_method_email_parent_lyt;
    /**
     * Sent as InstituteID in the PIN request and in both login objects; it stays "" unless
     * newInstance or restored state sets it.
     */
    String instituteid = "";
    /**
     * Filled from the UserID in the PIN-generation response and sent with the PIN login; it stays
     * "" until that request succeeds.
     */
    String userid = "";
    /**
     * When null, onButtonPressed does nothing, so a valid continue press produces no login call.
     */
    public OnLoginFragmentInteractionListener mListener;

    public IcentLogin() {
        // Required empty public constructor
    }

    public String getInstituteid() {
        return instituteid;
    }

    /**
     * Writes the fields directly; onSaveInstanceState and onCreate keep these two values across
     * recreation.
     */
    public static IcentLogin newInstance(String loginMethod, String instituteid_) {
        IcentLogin fragment = new IcentLogin();
        fragment.loginMethod = loginMethod;
        fragment.instituteid = instituteid_;
        return fragment;
    }

    public interface OnLoginFragmentInteractionListener extends Serializable {
        void onFragmentInteraction(JSONObject obj, View v);

        void onBackButtonclicked();
    }

    /**
     * Saves the two values that newInstance set so that onCreate can restore them.
     */
    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(LoginMethod, loginMethod);
        outState.putString(instituteID, instituteid);
        super.onSaveInstanceState(outState);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the no-title style and theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoginDialogStyle);
        // The size check skips a restored bundle that holds no entries, so the fields set by
        // newInstance are not overwritten with nulls.
        if (savedInstanceState != null && savedInstanceState.size() > 0) {
            loginMethod = savedInstanceState.getString(LoginMethod);
            instituteid = savedInstanceState.getString(instituteID);
        }
    }

    @Override public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_icent_login, container, false);
        // make background transparent
        try {
            // getDialog() returns null when the fragment is added as an ordinary fragment instead
            // of being shown as a dialog; the catch absorbs the resulting NullPointerException.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        icent_login_frag_parent_lyt = view.findViewById(R.id.icent_login_frag_parent_lyt);
        iCent_login_method_email_parent_lyt = view.findViewById(R.id.iCent_login_method_email_parent_lyt);
        iCent_login_method_email_lyt = view.findViewById(R.id.iCent_login_method_email_lyt);
        iCent_login_method_email_pin_til = view.findViewById(R.id.iCent_login_method_email_pin_til);
        iCent_login_method_email_emaid_ed = view.findViewById(R.id.iCent_login_method_email_emaid_ed);
        iCent_login_method_email_pin_lyt = view.findViewById(R.id.iCent_login_method_email_pin_lyt);
        iCent_login_method_email_pin_ed = view.findViewById(R.id.iCent_login_method_email_pin_ed);

        iCent_login_method_studentid_parent_lyt = view.findViewById(R.id.iCent_login_method_studentid_parent_lyt);
        iCent_login_method_studentiddob_studentid_ed = view.findViewById(R.id.studentid_field);
        iCent_login_method_studentiddob_dob_ed = view.findViewById(R.id.dob_field);
        final ImageView headericon_iv=view.findViewById(R.id.icent_login_headericon);
        final ImageView close_btn =view.findViewById(R.id.icent_login_closebtn);
        if (showasdialog){
            headericon_iv.setVisibility(View.VISIBLE);
            headericon_iv.bringToFront();
            close_btn.setVisibility(View.VISIBLE);
            close_btn.bringToFront();
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Visible email and PIN panels mean a PIN has already been requested, so
                        // closing then asks for confirmation; only one button gets a callback, and
                        // that callback dismisses.
                        if (iCent_login_method_email_parent_lyt.getVisibility()==View.VISIBLE && iCent_login_method_email_pin_lyt.getVisibility()==View.VISIBLE){
                            Dialog_Utils.showalertdialogwithoutappthemecallbacks(getContext(), "",
                                    false, "You are in middle of authentication are you sure want to quit now?",
                                    true, "Yes",
                                    true, "No",
                                    true, true,null,
                                    new Callable<Object>() {
                                        @Override
                                        public Object call() {
                                            dismiss();
                                            return null;
                                        }
                                    });
                        }else {
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            headericon_iv.setVisibility(View.GONE);
            close_btn.setVisibility(View.GONE);
            // Embedded mode zeroes the top margins of the parent layout and the fields layout; the
            // casts require these views to sit in a ConstraintLayout and a LinearLayout
            // respectively.
            ConstraintLayout.LayoutParams tparams=(ConstraintLayout.LayoutParams) icent_login_frag_parent_lyt.getLayoutParams();
            tparams.topMargin=0;
            LinearLayout ll=view.findViewById(R.id.icent_login_frag_edfields_lyt);
            LinearLayout.LayoutParams lparm=(LinearLayout.LayoutParams)ll.getLayoutParams();
            lparm.topMargin=0;
        }

        // post defers the work until after layout, when getHeight returns the measured size; the
        // icon takes the field's height plus a 7% top margin, so a 140 px field gives
        // (int)(140*0.07) = 9 px.
        iCent_login_method_email_emaid_ed.post(new Runnable() {
            @Override
            public void run() {
                ImageView email_icon = view.findViewById(R.id.iCent_login_method_email_icon);
                ViewGroup.LayoutParams params = email_icon.getLayoutParams();
                params.height = iCent_login_method_email_emaid_ed.getHeight();
                ((LinearLayout.LayoutParams) params).topMargin =
                        (int) (iCent_login_method_email_emaid_ed.getHeight() * 0.07);
            }
        });

        // Same sizing for the PIN icon with a 3% margin, e.g. a 140 px field gives (int)4.2 = 4
        // px.
        iCent_login_method_email_pin_ed.post(new Runnable() {
            @Override
            public void run() {
                ImageView pin_icon = view.findViewById(R.id.iCent_login_method_email_pin_icon_iv);
                ViewGroup.LayoutParams params = pin_icon.getLayoutParams();
                params.height = iCent_login_method_email_pin_ed.getHeight();
                ((LinearLayout.LayoutParams) params).topMargin =
                        (int) (iCent_login_method_email_pin_ed.getHeight() * 0.03);
            }
        });

        // The student-ID and DOB icons only copy the field height and get no extra margin.
        iCent_login_method_studentiddob_studentid_ed.post(new Runnable() {
            @Override
            public void run() {
                ImageView studentid_field_icon_iv = view.findViewById(R.id.studentid_field_icon_iv);
                ViewGroup.LayoutParams params = studentid_field_icon_iv.getLayoutParams();
                params.height = iCent_login_method_studentiddob_studentid_ed.getHeight();
            }
        });

        iCent_login_method_studentiddob_dob_ed.post(new Runnable() {
            @Override
            public void run() {
                ImageView dobf_icon = view.findViewById(R.id.dob_field_icon_iv);
                ViewGroup.LayoutParams params = dobf_icon.getLayoutParams();
                params.height = iCent_login_method_studentiddob_dob_ed.getHeight();
            }
        });
        // The SIDDOB and EMAILPIN tests are independent, so a value containing both runs both
        // setups and the email panel, shown last, ends up visible.
        if (loginMethod.toUpperCase().trim().contains("SIDDOB")) {

            headericon_iv.setImageResource(R.drawable.ic_studentidcard);
            setupStudentidLogin();
            // The student ID field is filtered by CustomEdInputFilter, which is passed the field,
            // 15 and the activity.
            iCent_login_method_studentiddob_studentid_ed.setFilters(
                    new InputFilter[] { new CustomEdInputFilter(iCent_login_method_studentiddob_studentid_ed, 15, getActivity()) });
            // One picker is built per view creation and writes the chosen date into the DOB field
            // as yyyy/MM/dd.
            final DatePickerDialog datePickerDialog =
                    setupCalendar(getActivity(), iCent_login_method_studentiddob_dob_ed, "yyyy/MM/dd");
            // onTouch fires for every touch event, such as down and up, so the isShowing guard
            // keeps one touch from opening the picker twice; returning false lets the field still
            // handle the touch itself.
            iCent_login_method_studentiddob_dob_ed.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    iCent_login_method_studentiddob_studentid_ed.clearFocus();
                    if (datePickerDialog != null && !datePickerDialog.isShowing()) {
                        datePickerDialog.show();
                    }
                    return false;
                }
            });
            // Hides the keyboard once the ID field loses focus, for example when the DOB touch
            // clears its focus above.
            iCent_login_method_studentiddob_studentid_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        AppUtilsMethods.hideKeyboard(v, getActivity());
                    }
                }
            });
        }
        if (loginMethod.toUpperCase().trim().contains("EMAILPIN")) {
            headericon_iv.setImageResource(R.drawable.ic_emailwithat);
            setupEmailLogin();
            // Each email-flow field hides the keyboard when it loses focus.
            iCent_login_method_email_emaid_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        AppUtilsMethods.hideKeyboard(v, getActivity());
                    }
                }
            });
            iCent_login_method_email_pin_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        AppUtilsMethods.hideKeyboard(v, getActivity());
                    }
                }
            });
        }
        // The continue button and the different-email link both go to onClick, which tells them
        // apart by view id.
        iCent_login_method_email_differentemail_tv = view.findViewById(R.id.iCent_login_method_email_differentemail_tv);
        iCent_login_method_email_differentemail_tv.setOnClickListener(this);
        view.findViewById(R.id.icent_login_frag_continue_btn).setOnClickListener(this);
        // Rounded white card with a 30 px corner radius and no visible stroke, used only in dialog
        // mode.
        if (showasdialog){
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(30f);
            gd.setColor(Color.WHITE);
            gd.setStroke(0, Color.TRANSPARENT);
            icent_login_frag_parent_lyt.setBackground(gd);
        }
        return view;
    }

    /**
     * Disables the calling button before handing over the login object, which blocks repeat
     * presses; nothing in this class enables it again on the login path, so that is left to the
     * listener.
     */
    public void onButtonPressed(JSONObject jsonObject, View callingview) {
        if (mListener != null) {
            if (callingview != null) {
                callingview.setEnabled(false);
            }
            mListener.onFragmentInteraction(jsonObject, callingview);
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onClick(final View v) {

        // The current step comes only from panel visibility: the email panel with the address row
        // visible, the email panel with the PIN row visible, or the student-ID panel.
        if (v.getId() == R.id.icent_login_frag_continue_btn) {
            if (iCent_login_method_email_parent_lyt.getVisibility() == View.VISIBLE) {
                if (iCent_login_method_email_lyt.getVisibility() == View.VISIBLE) {
                    final String email = iCent_login_method_email_emaid_ed.getText().toString().trim();
                    // Empty input is checked before the format, so each case gets its own error
                    // message; the address is trimmed before both checks and before it is sent.
                    if (TextUtils.isEmpty(email)) {
                        iCent_login_method_email_emaid_ed.setError(getString(R.string.enter_email_id));
                        iCent_login_method_email_emaid_ed.requestFocus();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        iCent_login_method_email_emaid_ed.setError(getString(R.string.login_enter_valid_email));
                        iCent_login_method_email_emaid_ed.requestFocus();
                    } else {

                        // Confirms the address before any request: one callback puts focus back in
                        // the email field for editing, and the other requests the PIN, passing the
                        // continue button so it can be disabled.
                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(getContext(), "",
                                false, "To continue, confirm your email id is correct: " + email,
                                true, "Correct",
                                true, "Edit",
                                true, true,
                                new Callable<Object>() {
                                    @Override
                                    public Object call() {
                                        iCent_login_method_email_emaid_ed.requestFocus();
                                        return null;
                                    }
                                },
                                new Callable<Object>() {
                                    @Override
                                    public Object call() {

                                        generatePinForLogin(email, v);

                                        return null;
                                    }
                                });
                    }
                } else if (iCent_login_method_email_pin_lyt.getVisibility() == View.VISIBLE) {
                    final String pin = iCent_login_method_email_pin_ed.getText().toString().trim();
                    // A PIN under 6 characters after trimming is rejected; the visibility toggle
                    // is switched off while the error shows, and the TextWatcher added after PIN
                    // generation turns it back on at the next edit.
                    if (TextUtils.isEmpty(pin) || pin.length() < 6) {
                        iCent_login_method_email_pin_til.setPasswordVisibilityToggleEnabled(false);
                        iCent_login_method_email_pin_ed.setError("Enter the PIN received in your email");
                        iCent_login_method_email_pin_ed.requestFocus();
                    } else {
                        // Every login object carries the same nine keys, with "" for those this
                        // method does not use; here the PIN travels as AccessToken, together with
                        // the UserID returned by the PIN request.
                        JSONObject loginjdpbj = new JSONObject();
                        try {
                            loginjdpbj = new JSONObject();
                            loginjdpbj.put("LoginName", "");
                            loginjdpbj.put("Password", "");
                            loginjdpbj.put("StudentID", "");
                            loginjdpbj.put("DOB", "");
                            loginjdpbj.put("LoginMethod", "EMAILPIN");
                            loginjdpbj.put("InstituteID", instituteid);
                            loginjdpbj.put("UserID", userid);
                            loginjdpbj.put("AccessToken", pin);
                            loginjdpbj.put("SSOType", "EMAILPIN");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onButtonPressed(loginjdpbj, v);
                    }
                }
            } else if (iCent_login_method_studentid_parent_lyt.getVisibility() == View.VISIBLE) {
                // Student-ID flow: the ID is checked first, and the DOB is read only once the ID
                // is non-empty.
                final String studentid_ = iCent_login_method_studentiddob_studentid_ed.getText().toString().trim();
                if (TextUtils.isEmpty(studentid_)) {
                    iCent_login_method_studentiddob_studentid_ed.setError(getString(R.string.studentidempty));
                    iCent_login_method_studentiddob_studentid_ed.requestFocus();
                } else {
                    final String dob = iCent_login_method_studentiddob_dob_ed.getText().toString().trim();
                    if (TextUtils.isEmpty(dob)) {
                        // Focusability is forced on so that requestFocus can move to the DOB field
                        // and its error becomes visible.
                        iCent_login_method_studentiddob_dob_ed.setFocusable(true); iCent_login_method_studentiddob_dob_ed.setFocusableInTouchMode(
                                true);
                        iCent_login_method_studentiddob_dob_ed.requestFocus();
                        iCent_login_method_studentiddob_dob_ed.setError("Select DOB");
                    } else {
                        // SIDDOB login object, with the ID and the date exactly as shown in the
                        // field and UserID, AccessToken and SSOType left empty.
                        JSONObject loginjdpbj = new JSONObject();
                        try {
                            loginjdpbj = new JSONObject();
                            loginjdpbj.put("LoginName", "");
                            loginjdpbj.put("Password", "");
                            loginjdpbj.put("StudentID", studentid_);
                            loginjdpbj.put("DOB", dob);
                            loginjdpbj.put("LoginMethod", "SIDDOB");
                            loginjdpbj.put("InstituteID", instituteid);
                            loginjdpbj.put("UserID", "");
                            loginjdpbj.put("AccessToken", "");
                            loginjdpbj.put("SSOType", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onButtonPressed(loginjdpbj, v);
                    }
                }
            }
        } else if (v.getId() == R.id.iCent_login_method_email_differentemail_tv) {
            // back to the email entry, animated
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Slides back from the PIN row to the address row; a delayed transition is started
                // before each visibility change so that both are animated, and INVISIBLE keeps the
                // row's space in the layout.
                Slide yearslide7 = new Slide(
                        GravityCompat.getAbsoluteGravity(Gravity.START, getResources().getConfiguration().getLayoutDirection()));
                yearslide7.setDuration(300);
                TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                iCent_login_method_email_pin_lyt.setVisibility(View.INVISIBLE);
                TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                iCent_login_method_email_lyt.setVisibility(View.VISIBLE);
            } else {
                // Without transition support the rows are simply swapped.
                iCent_login_method_email_pin_lyt.setVisibility(View.INVISIBLE);
                iCent_login_method_email_lyt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the email panel and hides the student-ID panel, sliding from the start side where
     * transitions are supported.
     */
    private void setupEmailLogin() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Slide yearslide7 = new Slide(
                            GravityCompat.getAbsoluteGravity(Gravity.START, getResources().getConfiguration().getLayoutDirection()));
                    yearslide7.setDuration(300);
                    TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                    iCent_login_method_studentid_parent_lyt.setVisibility(View.INVISIBLE);
                    TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                    iCent_login_method_email_parent_lyt.setVisibility(View.VISIBLE);
                } else {
                    iCent_login_method_email_parent_lyt.setVisibility(View.VISIBLE);
                    iCent_login_method_studentid_parent_lyt.setVisibility(View.INVISIBLE);
                }
    }

    /**
     * Mirror of setupEmailLogin: hides the email panel and shows the student-ID panel.
     */
    private void setupStudentidLogin() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Slide yearslide7 = new Slide(
                            GravityCompat.getAbsoluteGravity(Gravity.START, getResources().getConfiguration().getLayoutDirection()));
                    yearslide7.setDuration(300);
                    TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                    iCent_login_method_email_parent_lyt.setVisibility(View.INVISIBLE);
                    TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                    iCent_login_method_studentid_parent_lyt.setVisibility(View.VISIBLE);
                } else {
                    iCent_login_method_email_parent_lyt.setVisibility(View.INVISIBLE);
                    iCent_login_method_studentid_parent_lyt.setVisibility(View.VISIBLE);
                }
    }

    /**
     * Builds a DOB picker that opens 7 years before today and accepts dates from 70 years ago up
     * to 7 years ago; a picked date is written into the given view, when it is an EditText, in the
     * pattern given by formate.
     */
    public static MyDatePickerDialog setupCalendar(Context context, final View view, final String formate) {
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // With a current year Y, the picker opens and is capped at Y-7 on today's month and day.
        int studentAge = 7;
        final int maxyear = mYear - studentAge;
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                // Builds a zero-padded yyyy/MM/dd string, adding 1 to the 0-based month: month 2
                // and day 5 give ".../03/05".
                String selectdate = selectedYear
                        + "/"
                        + ((selectedMonth + 1 < 10) ? "0" + (selectedMonth + 1) : (selectedMonth + 1) + "") + "/"
                        + ((selectedDay < 10) ? "0" + selectedDay : selectedDay + "");

                // The string is parsed back and re-formatted in the caller's pattern; if parsing
                // fails, dateofbirth stays null, format throws, and the unformatted yyyy/MM/dd
                // string is kept.
                DateFormat dformat1 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                DateFormat dformat2 = new SimpleDateFormat(formate, Locale.ENGLISH);
                Date dateofbirth = null;
                try {
                    dateofbirth = dformat1.parse(selectdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formateddate = selectdate;
                try {
                    formateddate = dformat2.format(dateofbirth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Setting the text also clears any "Select DOB" error left by an earlier failed
                // continue.
                if (view instanceof EditText) {
                    ((EditText) view).setText(formateddate);
                    ((EditText) view).setError(null);
                }
            }
        };

        MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, datePickerListener, maxyear,
                mMonth, mDay);
        Calendar maxdate = Calendar.getInstance();
        Calendar mindate = Calendar.getInstance();
        // Calendar.set changes only the date fields, so both limits keep the current time of day.
        maxdate.set(maxyear, mMonth, mDay);
        mindate.set((mYear - 70), mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(maxdate.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(mindate.getTimeInMillis());
        // Spinner mode on the Holo light theme shows year, month and day wheels.
        datePickerDialog.getDatePicker().setSpinnersShown(true);
        datePickerDialog.setTitle(context.getString(R.string.select_dob));
        return datePickerDialog;
    }

    /**
     * Requests an emailed PIN by sending the fixed Code, InstituteID and EmailID to the
     * "GeneratePinForLogin/" endpoint; only a success response changes state, storing the UserID
     * and moving to the PIN panel.
     */
    private void generatePinForLogin(final String email, final View continuebtn) {
        continuebtn.setEnabled(false);
        JSONObject user_data = new JSONObject();
        try {
            user_data.put("Code", "YOUR_API_CODE");
            user_data.put("InstituteID", instituteid);
            user_data.put("EmailID", email);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkListner networkListener = new NetworkListner() {
            @Override public void success(JSONObject response) {
                try {
                    // If the response has no UserID, getString throws and the catch leaves userid
                    // unchanged, but the panels still switch to PIN entry.
                    userid = response.getString("UserID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // move on to the PIN entry, animated
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Slide yearslide7 = new Slide(
                            GravityCompat.getAbsoluteGravity(Gravity.START, getResources().getConfiguration().getLayoutDirection()));
                    yearslide7.setDuration(300);
                    TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                    iCent_login_method_email_lyt.setVisibility(View.INVISIBLE);
                    TransitionManager.beginDelayedTransition(icent_login_frag_parent_lyt, yearslide7);
                    iCent_login_method_email_pin_lyt.setVisibility(View.VISIBLE);
                } else {
                    iCent_login_method_email_lyt.setVisibility(View.INVISIBLE);
                    iCent_login_method_email_pin_lyt.setVisibility(View.VISIBLE);
                }

                // Each successful request adds another watcher to the PIN field; any edit
                // re-enables the password toggle that the short-PIN error switched off.
                iCent_login_method_email_pin_ed.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                        iCent_login_method_email_pin_til.setPasswordVisibilityToggleEnabled(true);
                    }

                    @Override public void afterTextChanged(Editable s) {
                    }
                });
            }

            @Override public void failure(JSONObject jd) {
            }

            @Override public void Exception(Exception exception) {
            }
        };

        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the default serial queue; retry issues the same request again with the same
        // email and button.
        new HttpPutDefaultConstants(user_data, getActivity(), true, false,
                "GeneratePinForLogin/", networkListener, false) {
            @Override public void retry() {
                generatePinForLogin(email, continuebtn);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // executeOnExecutor returns as soon as the task is queued, so the button is enabled again
        // while the request may still be running.
        continuebtn.setEnabled(true);
    }
}
