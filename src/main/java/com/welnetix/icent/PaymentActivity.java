/*
 * Collects card details for a workshop payment and submits them to the server as one JSON request.
 * onCreate reads the workshop, amount and merchant list from the launching intent, styles the
 * controls from the inherited theme, and attaches a text watcher that groups the card number into
 * four-digit blocks. The expiry field opens a month-year picker whose callback, onDateSet, stores
 * the YYMM value in date. Tapping pay runs paymentDetails, which checks the fields in a fixed
 * order and calls paymentDone only when all pass. paymentDone builds the request and runs it on a
 * background task whose result handler records the outcome in preferences and analytics.
 */
package com.welnetix.icent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircularPgProgressDialog;

import fragments.MonthYearPickerDialog;

import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import models.GetMerchaneAccountList;
import models.ModelGAConstants;
import models.responseModels.SubmitPayment4Process;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;

@SuppressWarnings("ALL")
public class PaymentActivity extends ActionBarHomeActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Tag used for Log output from this activity.
     */
    private final String TAG = PaymentActivity.class.getName();

    /**
     * Event ID read from the intent and sent as WorkshopEventID.
     */
    String workshopid;


    /**
     * Amount string from the intent, shown on the pay button, sent as PaymentAmount and prefixed
     * to analytics labels.
     */
    String payamount;
    private String userid;
    private String userFirstName;
    String payfor;
    Button payNow;

    TextView pCardExpiredate;
    EditText pCardHoldername, pCardCvv, pCardNumber;

    Spinner merchants_spinner;

    /**
     * Expiry as a two-digit year followed by a two-digit month, set only by onDateSet; it stays
     * null until a date is picked, and validation refuses to submit while it is null.
     */
    String date;

    protected boolean mIsCopyPasted = false;
    /**
     * Card field text after the last afterTextChanged pass; a current text shorter than this is
     * treated as a backspace.
     */
    protected String mPreviousText = "";
    /**
     * Set just before the watcher edits the text itself, so the nested callback caused by that
     * edit takes the reset branch instead of reprocessing a deletion.
     */
    protected boolean mIsChangedInside = false;

    /**
     * Account ID of the chosen merchant; empty means none is chosen, which blocks submission only
     * when more than one merchant was offered.
     */
    String merchantid = "";
    /**
     * Workshop topic from the intent, used as the prefix of the title, the tracked screen name and
     * the analytics labels.
     */
    private String mParentMenuName;

    /**
     * Replaced in onCreate by the intent extra, which may be null; when that list holds several
     * accounts a placeholder is inserted at index 0.
     */
    ArrayList<GetMerchaneAccountList> payment_merchants = new ArrayList<GetMerchaneAccountList>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the inherited activity field already points here while the
        // base onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        // Static current-activity reference, set again in onResume.
        ICentApplication.currentActivity = this;

        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.paynowactivity, null);
        setcontentlayout(contentView);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(appDynamiceTheme
                    .getDYNAMIC_SKIN_STATUSBARCOLOR());
        }
        findViewById(R.id.paymentlayout1).setBackgroundColor(
                appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        Intent getintent = getIntent();
        mParentMenuName = getintent
                .getStringExtra("WORKSHOP_TOPIC");
        String s = mParentMenuName;
        setAction_bar_title(s+" Payment");
        userid = mSharedPreferences.getString("SHARED_USER_ID", "");
        userFirstName = mSharedPreferences.getString("FirstName", "");
        workshopid = getintent.getStringExtra("SHARED_WORKSHOP_EVENT_ID");
        // An absent extra yields null, which the branch below treats like an empty list: the
        // spinner is hidden and merchantid stays empty.
        payment_merchants = (ArrayList<GetMerchaneAccountList>) getintent.getSerializableExtra(" SHARED_MERCHENT_ID");
        payamount = getintent.getStringExtra("SHARED_PAYMENT_AMOUNT");

        LinearLayout layout2 = (LinearLayout) findViewById(R.id.footerpayimages);

        layout2.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        TextView tv_copyright = (TextView) findViewById(R.id.textView);
        tv_copyright.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        tv_copyright.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        tv_copyright.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_FOURTEEN());
        payfor = getintent.getStringExtra("SHARED_PAYMENT_FOR");

        final String logourl = mSharedPreferences.getString("SHARED_INSTITUTE_LOGO_URL", "");
        ImageView MomorisImage = (ImageView) findViewById(R.id.momorisimage);
        Glide.with(getApplicationContext())
                .load(logourl)
                .into(MomorisImage);
        MomorisImage.setTag(logourl);

        merchants_spinner = findViewById(R.id.payment_merchant_spinner_id);

        // With two or more accounts the user must choose. A placeholder with an empty ID goes
        // first, so accounts A and B become [Select Merchant, A, B] and the spinner opens on the
        // placeholder. Because this same list is checked later, its size stays above one and
        // paymentDetails keeps requiring a choice.
        if (payment_merchants != null && payment_merchants.size() > 1) {
            payment_merchants.add(0, new GetMerchaneAccountList("", "Select Merchant"));
            merchants_spinner.setVisibility(View.VISIBLE);

            merchants_spinner.setAdapter(new ArrayAdapter<GetMerchaneAccountList>(
                    this,
                    R.layout.row_payment_merchants,
                    payment_merchants) {
                // Inflates a fresh row for each dropdown entry and colors the placeholder at
                // position 0 with the placeholder color. It then hands the row to ArrayAdapter,
                // which reuses a non-null convertView and sets its text from the item's toString.
                // Styling errors are printed and super is still called.
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    try {
                        convertView = LayoutInflater.from(getContext())
                                .inflate(R.layout.row_payment_merchants, null);
                        if (position == 0)
                            ((TextView) convertView.findViewById(R.id.row_merchant_payment_tv))
                                    .setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
                        else
                            ((TextView) convertView.findViewById(R.id.row_merchant_payment_tv))
                                    .setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
                        convertView.findViewById(R.id.row_merchant_payment_tv).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
                        ((TextView) convertView.findViewById(R.id.row_merchant_payment_tv))
                                .setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return super.getDropDownView(position, convertView, parent);

                }

                // Same styling for the closed spinner, without the background color, so the
                // placeholder shows in the hint color until a merchant is chosen.
                @Override
                @NonNull
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    try {
                        convertView = LayoutInflater.from(getContext())
                                .inflate(R.layout.row_payment_merchants, null);

                        if (position == 0)
                            ((TextView) convertView.findViewById(R.id.row_merchant_payment_tv))
                                    .setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
                        else
                            ((TextView) convertView.findViewById(R.id.row_merchant_payment_tv))
                                    .setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
                        ((TextView) convertView.findViewById(R.id.row_merchant_payment_tv))
                                .setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return super.getView(position, convertView, parent);
                }

                // Position 0 can't be picked from the dropdown, so only a real account can replace
                // the placeholder.
                @Override
                public boolean isEnabled(int position) {
                    return position != 0;
                }
            });

            merchants_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Also runs for the spinner's initial selection of position 0, which sets
                    // merchantid to the placeholder's empty ID.
                    merchantid = payment_merchants.get(position).getAccountID();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            merchants_spinner.setVisibility(View.GONE);
            // A single account is used without asking. With none, merchantid stays empty and
            // validation does not ask for one.
            if (payment_merchants != null && payment_merchants.size() == 1)
                merchantid = payment_merchants.get(0).getAccountID();
        }

        pCardNumber = findViewById(R.id.editNumber);
        // Asks for a numeric keyboard; the watcher below still drops any non-digit that gets into
        // the field.
        pCardNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        pCardNumber.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        pCardNumber.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        pCardNumber.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        pCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // The border drawable is a GradientDrawable, so its fill can be recolored to the theme's
        // text-box background; the same pattern is used for the other fields and the button.
        pCardNumber.setBackgroundResource(R.drawable.edit_text_border);
        ((GradientDrawable) pCardNumber.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        // Shows a card-brand icon and keeps the number grouped as "1234 5678 9012 3456".
        pCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An icon is chosen only when the whole text is one of these two-digit prefixes
                // and the change began at index 1, that is, the second digit was just typed. Any
                // other change passes null and clears the right-hand drawable.
                Drawable image = null;
                if (s.toString().equals("42") && start == 1) {
                    image = getResources().getDrawable(R.drawable.visacard1);
                } else if (s.toString().equals("54") && start == 1) {
                    image = getResources().getDrawable(R.drawable.mastercard1);
                } else if (s.toString().equals("37") && start == 1) {
                    image = getResources().getDrawable(R.drawable.americancard1);
                } else if (s.toString().equals("35") && start == 1) {
                    image = getResources().getDrawable(R.drawable.jcb);
                } else if (s.toString().equals("36") && start == 1) {
                    image = getResources().getDrawable(R.drawable.dinners);
                }
                if (image != null) {
                    // setCompoundDrawables draws a drawable only within its bounds, so a square of
                    // the size_thirty dimension is set first.
                    image.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_thirty), (int) getResources().getDimension(R.dimen.size_thirty));
                }
                pCardNumber.setCompoundDrawables(null, null, image, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable mEdittext) {

                // A shorter text than last time means a character was removed rather than added or
                // pasted.
                if (!mIsCopyPasted && mPreviousText.length() > mEdittext.length()) {
                    // Action if Backspace key is pressed.
                    if (!mIsChangedInside) {
                        // For example, "1234 5" after a backspace is "1234 ", which has length 5
                        // and ends in a space. The space is removed too, so the field reads
                        // "1234".
                        if (mEdittext.length() == 5 || mEdittext.length() == 12) {
                            if (' ' == mEdittext.charAt(mEdittext.length() - 1)) {
                                // Remove the space before removing the character.
                                mIsChangedInside = true;
                                // This delete re-enters afterTextChanged; the flag makes that
                                // nested call skip this block.
                                mEdittext.delete(mEdittext.length() - 1, mEdittext.length());

                            }
                        }

                        // After a deletion the text is split on its spaces. An over-long first or
                        // second group has one character removed at a fixed offset, again flagging
                        // the edit as internal.
                        String[] words = TextUtils.split(mEdittext.toString(), String.valueOf(' '));

                        for (int index = 0; index < words.length; index++) {
                            String temp = words[index];
                            if (index == 0 && temp.length() > 4) {
                                mIsChangedInside = true;
                                mEdittext.delete(3, 4);
                            } else if (index == 1 && temp.length() > 6) {
                                mIsChangedInside = true;
                                mEdittext.delete(10, 11);
                            }

                        }
                    } else {
                        // This shrink was caused by the watcher's own delete, so only the flag is
                        // cleared.
                        mIsChangedInside = false;
                    }

                } else {
                    // Action on other key actions.
                    mIsChangedInside = false;
                }
                // Insert group spaces and drop non-digit characters.
                for (int index = 0; index < mEdittext.length(); index++) {
                    // Spaces are kept only at indices 4, 9 and 14, where insertSpace adds one
                    // before a digit. Any other non-digit is deleted, so pasted letters or stray
                    // spaces disappear.
                    char character = mEdittext.charAt(index);
                    // For example, "12345" has '5' at index 4, so a space is inserted and the text
                    // becomes "1234 5". The loop then reads the longer text and moves on past the
                    // space.
                    if (index == 4) {
                        insertSpace(mEdittext, index, character);
                    } else if (index == 9) {
                        insertSpace(mEdittext, index, character);
                    } else if (index == 14) {
                        insertSpace(mEdittext, index, character);
                    } else if (!Character.isDigit(character)) {
                        mIsChangedInside = true;
                        mEdittext.delete(index, index + 1);
                    }
                }
                // Saved after all edits, so the next callback compares against the grouped text.
                mPreviousText = mEdittext.toString();
            }
        });
        InputFilter[] FilterArray = new InputFilter[1];
        // 16 digits plus the three group spaces make 19 characters.
        FilterArray[0] = new InputFilter.LengthFilter(19);
        pCardNumber.setFilters(FilterArray);

        pCardHoldername = findViewById(R.id.editName);

        pCardHoldername.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        pCardHoldername.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        pCardHoldername.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        pCardHoldername.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        pCardHoldername.setBackgroundResource(R.drawable.edit_text_border);
        ((GradientDrawable) pCardHoldername.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        InputFilter[] FilterArray1 = new InputFilter[1];
        // The holder name is capped at 150 characters.
        FilterArray1[0] = new InputFilter.LengthFilter(150);
        pCardHoldername.setFilters(FilterArray1);

        pCardExpiredate = findViewById(R.id.editExpiredate);
        // Not focusable, so a tap never opens a keyboard and the text is set only through the
        // picker.
        pCardExpiredate.setFocusable(false);

        pCardExpiredate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        pCardExpiredate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        pCardExpiredate.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        pCardExpiredate.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        pCardExpiredate.setBackgroundResource(R.drawable.edit_text_border);
        ((GradientDrawable) pCardExpiredate.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        pCardExpiredate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The activity is passed as the listener, so the chosen month and year arrive in
                // onDateSet.
                MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog();
                monthYearPickerDialog.setListener(PaymentActivity.this);
                monthYearPickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");


            }
        });

        TextView expiretext = findViewById(R.id.expiryDate);

        expiretext.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        expiretext.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        expiretext.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        expiretext.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

        pCardCvv = (EditText) findViewById(R.id.editcardCvv);


        pCardCvv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        pCardCvv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        pCardCvv.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        pCardCvv.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        pCardCvv.setBackgroundResource(R.drawable.edit_text_border);
        ((GradientDrawable) pCardCvv.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        InputFilter[] FilterArray2 = new InputFilter[1];
        // The CVV takes at most four characters; paymentDetails requires at least three.
        FilterArray2[0] = new InputFilter.LengthFilter(4);
        pCardCvv.setFilters(FilterArray2);

        payNow = findViewById(R.id.btnPay);

        payNow.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        payNow.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        payNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        payNow.setBackgroundResource(R.drawable.edit_text_border);
        ((GradientDrawable) payNow.getBackground().getCurrent()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        // For example, an amount of "25" shows the button string followed by " $25".
        payNow.setText(getString(R.string.save_btn_txt) + " $" + payamount);
        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event below is sent on every tap, whether or not validation lets
                // the payment go out.
                payDetails();
                ICentApplication application = (ICentApplication) getApplication();
                application.trackEvent(mParentMenuName + " Payment", payamount+" of payment requested", ICentApplication.TrackerName.APP_TRACKER);

            }
        });
    }


    /**
     * Records this activity in the inherited activity field; callers get null back.
     */
    @Override
    public Activity setactivity() {
        activity = PaymentActivity.this;
        return null;
    }

    /**
     * Fills the expiry field as month, slash, year and stores the server form in date. The month
     * is used as given and padded to two digits, so 7 shows "07/" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Log.d("Year", "" + (year + month));

        if (month >= 10) {
            pCardExpiredate.setText(month + "/" + year);
        } else {
            pCardExpiredate.setText("0" + month + "/" + year);
        }

        Date date1 = null;
        Date date2 = null;

        // Parsing and then formatting with the same patterns gives a two-digit month and year.
        // Month 7 formats as "07", and a four-digit year, which "yy" parses literally, formats
        // back as its last two digits.
        SimpleDateFormat monthD = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat yearD = new SimpleDateFormat("yy", Locale.getDefault());
        try {
            date1 = monthD.parse("" + month);
            date2 = yearD.parse("" + year);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String y = yearD.format(date2);
        String m = monthD.format(date1);

        // Expiry date sent to the server as YYMM
        date = y + m;
    }


    /**
     * Shared entry point for the button and the request's retry, so a retry re-checks the fields
     * and builds a fresh request.
     */
    private void payDetails() {
        paymentDetails();
    }

    private void paymentDetails() {
        // Checks run in this order; the first failure shows its toast and stops, and paymentDone
        // is called only when every check passes.
        if (payment_merchants != null && payment_merchants.size() > 1 && merchantid.equals(""))
            toast("Select Merchant");
        else if (pCardNumber.getText().toString().contentEquals("")) {
            toast(getString(R.string.card_no_txt));
        } else if (pCardNumber.getText().toString().length() < 16) {
            toast(getString(R.string.valid_card_no_txt));
        } else if (pCardExpiredate.getText().toString().equals("") || date == null) {
            toast(getString(R.string.card_exp_date));
        } else if (pCardCvv.getText().toString().contentEquals("")) {
            toast(getString(R.string.card_cvv));
        } else if (pCardCvv.getText().toString().length() < 3) {
            toast(getString(R.string.valid_vcard_cvv));
        } else if (pCardHoldername.getText().toString().contentEquals("")) {
            toast(getString(R.string.card_holder_name));
        } else {
            paymentDone();
        }

    }

    /**
     * Inserts a group space at index before a digit, but only while the text has at most three
     * space-separated parts. An insertion can therefore raise it to four groups but no further.
     */
    protected void insertSpace(Editable editable, int index, char character) {
        if (Character.isDigit(character)) {
            if (TextUtils.split(editable.toString(), String.valueOf(' ')).length <= 3) {
                mIsChangedInside = true;
                editable.insert(index, String.valueOf(' '));
            }
        }
    }

    private void paymentDone() {
        // json is an inherited field and is rebuilt on each submission.
        json = new JSONObject();

        String date4encrypt;
        String cardholdername = pCardHoldername.getText().toString();
        // Group spaces are stripped so the server gets plain digits: "1234 5678 9012 3456" becomes
        // "1234567890123456".
        String cardnumber = pCardNumber.getText().toString().replace(" ", "");
        // date holds the YYMM value from onDateSet; paymentDetails has already made sure it is not
        // null.
        String expt_date = date;
        date4encrypt = expt_date.replace("/", "");
        String cardcvv = pCardCvv.getText().toString();

        try {

            json.put("InstituteID", institute_id);
            json.put("UserID", userid);
            json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
            json.put("WorkshopEventID", workshopid);
            json.put("PaymentFor", payfor);
            json.put("MerchantAccountID", merchantid);
            json.put("CardHolderName", cardholdername);
            json.put("CardNumber", cardnumber);
            json.put("ExpiryDate", date4encrypt);
            json.put("CVV", cardcvv);
            json.put("CryptType", "5");
            json.put("PaymentAmount", payamount);
        } catch (JSONException e) {
            // A put failure is only logged, and the request below is still sent with the fields
            // added so far.
            Log.d(TAG, e.getMessage());
        }

        try {
            // An AsyncTask-style client kept in the inherited mHttpClientPut; its pre- and
            // post-execute callbacks run on the main thread around the request.
            mHttpClientPut = new HttpClientPut() {
                private SubmitPayment4Process data;
                CircularPgProgressDialog pd;

                // A retry goes back through validation via payDetails instead of re-running this
                // task.
                @Override
                public void retry() {
                    try {
                        payDetails();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Blocking progress dialog that can't be cancelled. It is shown only if the
                    // activity is not finishing, since showing a dialog on a finishing activity
                    // can fail.
                    pd = new CircularPgProgressDialog(PaymentActivity.this, "WorkShop Payment", "Processing Payment", true, false, PaymentActivity.this.getResources().getString(R.string.OK));
                    pd.setCancelable(false);
                    if (!PaymentActivity.this.isFinishing()) {
                        pd.show();
                    }
                }

                // Reads the response twice. The first pass hands it to the progress dialog to show
                // the outcome; the second reads Status and Message to update preferences and
                // analytics.
                @Override
                protected void onPostExecute(final String result) {
                    super.onPostExecute(result);
                    try {
                        final JSONObject obj = new JSONObject(result);
                        pd.handleresponse(obj, "Transaction Failed");
                        // When the dialog has no action for a positive response, one is installed
                        // that passes the response to the shared error handler.
                        if (pd.getTrue_Response() == null) {
                            pd.setTrue_Response(new Callable() {
                                @Override
                                public Object call() {
                                    AppUtilsMethods.errorhandler(obj, PaymentActivity.this);
                                    return null;
                                }
                            });
                        }

                    } catch (Exception e1) {
                        // A result that is not a JSON object ends up here, and the dialog is
                        // dismissed so the screen isn't left blocked.
                        e1.printStackTrace();
                        pd.dismiss();
                    }
                    if (result != null) {
                        try {
                            gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(result));
                            // Lenient mode lets Gson accept JSON that is slightly malformed.
                            reader.setLenient(true);
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(reader).getAsJsonObject();
                            data = gson.fromJson(object, SubmitPayment4Process.class);
                            // toString of a JsonElement keeps JSON syntax, so a null Message gives
                            // "null" and a string gives its text in quotes.
                            String message = object.get("Message").toString();


                            // Only a JSON boolean true matches, because a string "true" would
                            // print with its quotes.
                            if (object.get("Status").toString().contentEquals("true")) {
                                // commit writes the payment flag before the success event is
                                // tracked.
                                mEditor.putString("SHARED_PAYMENT_DONE", "Yes");
                                mEditor.commit();

                                ICentApplication application = (ICentApplication) getApplication();
                                application.trackEvent(mParentMenuName + " Payment", payamount+" paid successfully", ICentApplication.TrackerName.APP_TRACKER);
                            } else if (message.contentEquals("null")) {
                                // With a null Message the reason is read from ErrorType, and an
                                // ErrorDescription is used only when ErrorCode is present. A
                                // missing ErrorType makes the lookup throw into the catch below.
                                JsonObject object1 = object.getAsJsonObject("ErrorType");
                                if (object1.has("ErrorCode")) {
                                    String msg = object1.get("ErrorDescription").getAsString();
                                    ICentApplication application = (ICentApplication) getApplication();
                                    application.trackEvent(mParentMenuName + " Payment", payamount+msg, ICentApplication.TrackerName.APP_TRACKER);
                                }
                            } else {
                                // Otherwise the message comes from the Gson-mapped response model.
                                String msg = data.getMessage();
                                ICentApplication application = (ICentApplication) getApplication();
                                application.trackEvent(mParentMenuName + " Payment", payamount+msg, ICentApplication.TrackerName.APP_TRACKER);
                            }

                        } catch (JsonIOException e1) {
                            e1.printStackTrace();
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            };
            // Before API 11 only execute is available. From API 11 the thread pool is named
            // explicitly, so this request does not wait behind other tasks on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SubmitPayment4Process/", json.toString());
            } else {
                mHttpClientPut.execute("SubmitPayment4Process/", json.toString());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Google Analytics sees when this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    public void toast(String msg) {
        // Uses the application context, so the toast holds no reference to the activity.
        Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name matches the title, so the topic "Yoga" is tracked as "Yoga Payment".
        ModelGAConstants.trackScreen(PaymentActivity.this,
                mParentMenuName + " Payment");
        // Paired with activityPaused in onPause. currentActivity is set again because another
        // screen may have replaced it while this one was in the background.
        ICentApplication.activityResumed();
        ICentApplication.currentActivity = PaymentActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }
}
