package com.welnetix.icent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.CounterClass;
import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import models.CampusList;
import models.GetCountryList;
import models.GetFieldOptions;
import models.GetFormFields;
import models.GetInstituteProgramList;
import models.GetStateList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;

public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {

    private final String TAG = Adhoc_Form_Activity.class.getName();

    ArrayList<GetFormFields> mAdhocFormArray;

    protected JSONObject json;

    private String adHocFormID, adhocFormLinkTypeID = "", adhocFormLinkType = "";
    private String strFeildId;
    String mParentMenuName;
    public String acknowledgementMessage;
    CircluarProgressDialog mProgressDialog;
    String strFeildButton;

    Button strBtn;

    CounterClass counterClass;
    boolean finish;
    boolean slotReleased;

    private String adhocFormComponentID = "", adhocFormComponentType = "";
    Map<String, String> img_path = new HashMap<>();
    Map<String, String> video_path = new HashMap<>();
    Map<String, String> pdf_path = new HashMap<>();
    Map<String, String> sign_view = new HashMap<>();
    Map<String, String> location_view = new HashMap<>();
    boolean form = false;


    private List<Object> allViews = new ArrayList<Object>();
    private String mPageURL = "";
    private String checkliststatus = "false";
    private String checklistid = "";
    private String menuId = "";



    /**
     * Validates every field in mAdhocFormArray order, builds the save request and sends it with a
     * PUT. allViews must hold the input view for field a at index a, since each branch reads
     * allViews.get(a). The first mandatory field that fails shows a toast and returns, so nothing
     * is sent. When isapicallcomplete is false, validation still runs but the request is not sent
     * and showBookAppt() is called instead.
     */
    private void adhocSaveButton(final boolean isapicallcomplete, final boolean fromBookAppt, final String bookingsuccessmessage) {

        // A new object on every call, so a retry never carries fields left over from an earlier
        // attempt.
        json = new JSONObject();

        try {

                json.put("InstituteID", institute_id);
                json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
                json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
                json.put("FormID", adHocFormID);
                json.put("AdhocFormLinkType", adhocFormLinkType);
                json.put("AdhocFormLinkTypeID", adhocFormLinkTypeID);
                json.put("ComponentType", adhocFormComponentType);
                json.put("ComponentID", adhocFormComponentID);

                // Collects one JSONObject per field of a known type, in form order. It becomes the
                // "Fields" array of the request.
                ArrayList fieldsarr = new ArrayList();

                    for (int a = 0; a < mAdhocFormArray.size(); a++) {
                        // strFeildId is a field rather than a local. It is overwritten per row
                        // here and also read by the upload maps below, so it always holds the ID
                        // of the row being processed.
                        strFeildId = "";
                        strFeildId = mAdhocFormArray.get(a).getFieldID();
                        String fieldtype = mAdhocFormArray.get(a).getFieldType();
                        JSONObject fieldobject = new JSONObject();

                        // Boxed Boolean. The if (mandate) checks unbox it, so a null from
                        // getMandate() would throw a NullPointerException there.
                        Boolean mandate = mAdhocFormArray.get(a).getMandate();

                        String edittext_string = "";

                        if (mAdhocFormArray.get(a).getFieldType().equals("TextboxAlphabets")) {

                            edittext_string = "";

                            // If the view at this index is not an EditText, the value stays "" and
                            // a mandatory field is reported as required.
                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                // getText().toString() does not return null, so in practice only
                                // the isEmpty() check can fire. Text fields are sent untrimmed,
                                // except for EmailID.
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("TextboxNumeric")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("TextboxAlphanumeric")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("EmailID")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                // Only the email field is trimmed, so surrounding spaces neither
                                // fail the pattern check nor get sent.
                                edittext_string = ((EditText) allViews.get(a)).getText().toString().trim();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    // The format check runs only for mandatory emails. An optional
                                    // email is sent as typed, even when malformed.
                                    if (!Patterns.EMAIL_ADDRESS.matcher(edittext_string).matches()) {
                                        toast(strFieldHint + " Enter Valid Email ID");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", edittext_string);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");
                                    }
                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("TextArea")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Calendar")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("ArrivalDate")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("eConsent")) {

                            String strFeildCode = "";
                            boolean isChecked = false;

                            if (allViews.get(a) instanceof AppCompatCheckBox) {
                                isChecked = ((AppCompatCheckBox) allViews.get(a)).isChecked();
                            }

                            // A mandatory consent accepts only "true". Unchecked maps to "", which
                            // triggers the required toast.
                            if (isChecked) {
                                strFeildCode = "true";
                            } else {
                                strFeildCode = "";
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    // The toast uses a fixed text rather than the field name.
                                    toast("Select the e-Consent checkbox");
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {

                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    // For consent, the display value is the field's own label, not
                                    // the user's input.
                                    fieldobject.put("FieldDisplayValue", strFieldHint);
                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                // An optional consent is always sent explicitly as "true" or
                                // "false", never "".
                                fieldobject.put("FieldValue", isChecked ? "true" : "false");
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFieldHint);

                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Time")) {

                            edittext_string = "";

                            if (allViews.get(a) instanceof EditText) {
                                edittext_string = ((EditText) allViews.get(a)).getText().toString();
                            }

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast("Select " + strFieldHint);
                                    ((View) allViews.get(a)).requestFocus();
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");

                                }
                            } else {

                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", "");
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("DigiSign")) {

                            String txt = "";

                                // For DigiSign, GPSLocation, Image, Video, PDF, RadioButton,
                                // CheckBox, Rating and LikeUnlike, a value is read only when
                                // getFormOrder() equals the list position a. Otherwise fieldobject
                                // stays empty, and that empty object is still added to fieldsarr
                                // below.
                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    // Signatures come from sign_view, keyed by field ID and filled
                                    // elsewhere. A missing key gives null, which counts as empty
                                    // for mandatory fields and is sent as-is for optional ones.
                                    txt = sign_view.get(strFeildId);

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("GPSLocation")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                // Location text is looked up by field ID in location_view. A
                                // missing entry behaves like an empty value.
                                txt = location_view.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Image")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                // Image, Video and PDF values are whatever string the matching
                                // path map holds for this field ID. For example, a stored
                                // "…/a.jpg" is sent verbatim as FieldValue.
                                txt = img_path.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Video")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                txt = video_path.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("PDF")) {

                            int place = mAdhocFormArray.get(a).getFormOrder();

                            if (place == a) {

                                String txt = "";

                                txt = pdf_path.get(strFeildId);

                                String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("RadioButton")) {

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String txt = "";
                                    String strFeildCode = "";

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();
                                if (allViews.get(a) instanceof RadioGroup) {
                                    RadioGroup radioGroup = (RadioGroup) allViews.get(a);

                                    int childCount = radioGroup.getChildCount();
                                    // Scans the children for the checked button's ID. With nothing
                                    // checked, getCheckedRadioButtonId() is -1, no child matches,
                                    // and strFeildCode stays "".
                                    for (int i = 0; i < childCount; i++) {
                                        View radioButton = radioGroup.getChildAt(i);
                                        if (radioButton.getId() == radioGroup.getCheckedRadioButtonId()) {
                                            // Each radio button's tag carries the option code sent
                                            // as FieldValue. Its visible label is sent as
                                            // FieldDisplayValue.
                                            strFeildCode = radioButton.getTag().toString();
                                            txt = ((RadioButton) radioButton).getText().toString().trim();
                                            break;
                                        }
                                    }
                                }

                                if (mandate) {
                                    if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", strFeildCode);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", txt);

                                    }
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", txt);
                                }

                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("CheckBox")) {

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String strFeildCode = "";
                                    String txt = "";

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                // For CheckBox fields, the slot in allViews holds an ArrayList of
                                // CheckBox rather than a single view. Checkbox i must line up with
                                // option i of getFieldoptionArray().
                                if (allViews.get(a) instanceof ArrayList) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    StringBuilder stringTxt = new StringBuilder();

                                    ArrayList<CheckBox> arr = (ArrayList<CheckBox>) allViews.get(a);
                                    for (int i = 0; i < arr.size(); i++) {
                                        boolean isChecked = ((CheckBox) arr.get(i)).isChecked();

                                        if (isChecked) {
                                            // Separator goes before every selected option but the first
                                            if (stringBuilder.length() > 0) {
                                                stringBuilder.append(",");
                                                stringTxt.append(",");
                                            }
                                            // Values and texts are joined in option order. With
                                            // options A, B, C and the first and third checked,
                                            // FieldValue is "A,C" and FieldDisplayValue uses the
                                            // matching texts.
                                            stringBuilder.append(((GetFieldOptions) mAdhocFormArray.get(a).getFieldoptionArray().get(i)).getValue());
                                            stringTxt.append(((GetFieldOptions) mAdhocFormArray.get(a).getFieldoptionArray().get(i)).getText());
                                        }
                                    }
                                    strFeildCode = stringBuilder.toString();
                                    txt = stringTxt.toString();

                                    if (mandate) {
                                        // The joined string is empty only when no box is checked,
                                        // so this means "at least one selection".
                                        if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                            toast(strFieldHint + " required");
                                            return;
                                        } else {
                                            fieldobject.put("FieldID", strFeildId);
                                            fieldobject.put("FieldValue", strFeildCode);
                                            fieldobject.put("FieldType", fieldtype);
                                            fieldobject.put("FieldDisplayValue", txt);

                                        }
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", strFeildCode);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", txt);
                                    }
                                }
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("CountryList")) {

                            String strFeildCode = "";
                            String countryName = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (allViews.get(a) instanceof Spinner) {
                                // The selected item is cast straight to GetCountryList, so the
                                // spinner adapter must hold that type. The code is trimmed, but
                                // the name is only null-guarded.
                                strFeildCode = ((GetCountryList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                countryName = ((GetCountryList) ((Spinner) allViews.get(a)).getSelectedItem()).getName();
                            }

                            countryName = countryName == null ? "" : countryName;

                            // Assumes getCode() returned non-null, because trim() is called on it
                            // directly.
                            edittext_string = strFeildCode.trim();

                            if (mandate) {
                                if (edittext_string == null || edittext_string.isEmpty() || edittext_string.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", edittext_string);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", countryName);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", edittext_string);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", countryName);
                            }
                        }else if (mAdhocFormArray.get(a).getFieldType().equals("StateList")) {

                            String strFeildCode = "";
                            String countryName = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (allViews.get(a) instanceof Spinner) {
                                // Same pattern as CountryList, using GetStateList. The local name
                                // countryName here holds the state name.
                                strFeildCode = ((GetStateList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                countryName = ((GetStateList) ((Spinner) allViews.get(a)).getSelectedItem()).getName();
                            }

                            countryName = countryName == null ? "" : countryName;


                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", countryName);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", countryName);
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Dropdown")) {

                            String strFeildCode = "";
                            String strFeildText = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                            if (allViews.get(a) instanceof Spinner) {

                                // Dropdown and DepartmentList both expect GetFieldOptions items.
                                // FieldValue is the option value and FieldDisplayValue is its
                                // text.
                                strFeildCode = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getValue();
                                strFeildText = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getText();
                            }

                            strFeildText = strFeildText == null ? "" : strFeildText;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildText);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildText);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("DepartmentList")) {

                            String strFeildCode = "";
                            String strFeildText = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                            if (allViews.get(a) instanceof Spinner) {

                                strFeildCode = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getValue();
                                strFeildText = ((GetFieldOptions) ((Spinner) allViews.get(a)).getSelectedItem()).getText();
                            }

                            strFeildText = strFeildText == null ? "" : strFeildText;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildText);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildText);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("ProgramList")) {

                            String strFeildCode = "";
                            String strFeildlabel = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();


                            if (allViews.get(a) instanceof Spinner) {

                                // ProgramList items are GetInstituteProgramList. Their title
                                // becomes the display value.
                                strFeildCode = ((GetInstituteProgramList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                strFeildlabel = ((GetInstituteProgramList) ((Spinner) allViews.get(a)).getSelectedItem()).getTitle();
                            }

                            strFeildlabel = strFeildlabel == null ? "" : strFeildlabel;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildlabel);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildlabel);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("CampusList")) {

                            String strFeildCode = "";
                            String strFeildlabel = "";

                            String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                            if (allViews.get(a) instanceof Spinner) {
                                // CampusList items supply code and name.
                                strFeildCode = ((CampusList) ((Spinner) allViews.get(a)).getSelectedItem()).getCode();
                                strFeildlabel = ((CampusList) ((Spinner) allViews.get(a)).getSelectedItem()).getName();
                            }

                            strFeildlabel = strFeildlabel == null ? "" : strFeildlabel;

                            if (mandate) {
                                if (strFeildCode == null || strFeildCode.isEmpty() || strFeildCode.equals("")) {
                                    toast(strFieldHint + " required");
                                    return;
                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", strFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", strFeildlabel);

                                }
                            } else {
                                fieldobject.put("FieldID", strFeildId);
                                fieldobject.put("FieldValue", strFeildCode);
                                fieldobject.put("FieldType", fieldtype);
                                fieldobject.put("FieldDisplayValue", strFeildlabel);
                            }

                        } else if (mAdhocFormArray.get(a).getFieldType().equals("Rating")) {

                                int rating = 0, place = 0;

                                place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                    if (allViews.get(a) instanceof RatingBar) {
                                        // Stars are rounded to a whole number, so 2.5 is sent as
                                        // "3". A rating under 0.5 rounds to 0, which a mandatory
                                        // field treats as not given.
                                        rating = Math.round(((RatingBar) allViews.get(a)).getRating());
                                    }

                                if (mandate) {
                                    if (rating == 0) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        String resstrFeildCode = String.valueOf(rating);
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", resstrFeildCode);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");
                                    }
                                } else {
                                    String resstrFeildCode = String.valueOf(rating);
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", resstrFeildCode);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }
                            }
                        } else if (mAdhocFormArray.get(a).getFieldType().equals("LikeUnlike")) {

                                int place = mAdhocFormArray.get(a).getFormOrder();

                                if (place == a) {

                                    String txt = "";

                                    String strFieldHint = mAdhocFormArray.get(a).getFieldName();

                                if (allViews.get(a) instanceof ToggleButton) {
                                    // Like/unlike state is read from the toggle's tag, not from
                                    // isChecked(). A null tag would throw a NullPointerException
                                    // here.
                                    txt = ((ToggleButton) allViews.get(a)).getTag().toString();
                                }

                                if (mandate) {
                                    if (txt == null || txt.isEmpty() || txt.equals("")) {
                                        toast(strFieldHint + " required");
                                        return;
                                    } else {
                                        fieldobject.put("FieldID", strFeildId);
                                        fieldobject.put("FieldValue", txt);
                                        fieldobject.put("FieldType", fieldtype);
                                        fieldobject.put("FieldDisplayValue", "");
                                    }

                                } else {
                                    fieldobject.put("FieldID", strFeildId);
                                    fieldobject.put("FieldValue", txt);
                                    fieldobject.put("FieldType", fieldtype);
                                    fieldobject.put("FieldDisplayValue", "");
                                }

                            }
                        } else {
                            // Fields of an unknown type are left out of the request
                            continue;
                        }

                        // Reached for every known type, including the place != a cases that leave
                        // fieldobject empty.
                        fieldsarr.add(fieldobject);
                        
                    }

                    // Lets the same validation pass run before booking. Only a later call with
                    // isapicallcomplete true actually saves.
                    if (!isapicallcomplete) {
                        showBookAppt();
                        return;
                    }

                    JSONArray array = new JSONArray(fieldsarr);
                    json.put("Fields", array);

                    // Set before the response arrives. It is set again on a "true" status.
                    slotReleased = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }


        // This block also runs after a JSONException above, sending whatever json holds by then.
        try {


            new HttpClientPut() {

                // Re-runs the whole build and validation from the current views. The booking
                // message is passed as "", so a retried success shows an empty booking dialog
                // text.
                public void retry() {
                    try {
                        adhocSaveButton(isapicallcomplete, fromBookAppt, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Showing progress dialog
                    try {
                        // The dialog is created once and reused across retries. It is shown only
                        // while the activity is not finishing.
                        if (mProgressDialog == null) {
                            mProgressDialog = new CircluarProgressDialog(Adhoc_Form_Activity.this, mParentMenuName, "Please wait", true, true, appDynamiceTheme);
                        }
                        if (!isFinishing() && !mProgressDialog.isShowing())
                            mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(result!=null) {
                        try {

                            // Lenient mode lets Gson accept a response that is not strictly valid
                            // JSON, such as unquoted names.
                            JsonReader jsonReader = new JsonReader(new StringReader(result));
                            jsonReader.setLenient(true);


                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(jsonReader).getAsJsonObject();
                            // This is toString() of a JsonElement, so boolean true yields "true"
                            // but the string "true" yields "\"true\"" and is treated as a failure.
                            // A missing "Status" key makes get() return null, and the exception is
                            // caught below.
                            String projectStatus = obj.get("Status").toString();
                            ((ICentApplication) getApplication()).trackEvent("" + mParentMenuName + " AdHocForm " + strFeildButton + " button", "" + strFeildButton + " successful", ICentApplication.TrackerName.APP_TRACKER);

                            if (projectStatus.contentEquals("true")) {

                                slotReleased = true;

                                Dialog_Utils.showalertdialogwithoutappthemecallbacks(Adhoc_Form_Activity.this, mParentMenuName, true, acknowledgementMessage, true, getResources().getString(R.string.OK), true, "", false, false, null, new Callable() {
                                    @Override
                                    public Object call() {

                                        // Checklist forms report completion to the server first.
                                        // Navigation happens only in the response callback.
                                        if (mPageURL != null && mPageURL.equals("ChecklistAdhocForm")) {

                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("MenuID", menuId);
                                                json.put("CheckListID", checklistid);
                                                // Status "1" marks the checklist item done.
                                                json.put("CheckListStatus", "1");
                                                json.put("InstituteID", institute_id);

                                                ApiMethods.checklistdone(Adhoc_Form_Activity.this, json, new ApiMethods.IntResponseListner() {
                                                    @Override
                                                    public void responseInt(int code) {
                                                        // Runs for any response code, because code is not
                                                        // inspected.
                                                        checkliststatus = "true";
                                                        // The action name is prefixed with menulevelid, so
                                                        // only receivers registered for this menu level get
                                                        // the update.
                                                        Intent data = new Intent(menulevelid + "broadcastCheckListSlide");
                                                        data.putExtra("ChecklistAction", "ChecklistActionUpdate");
                                                        data.putExtra("ChecklistStatus", checkliststatus);
                                                        LocalBroadcastManager.getInstance(Adhoc_Form_Activity.this).sendBroadcast(data);

                                                        // Switches the form to resubmit mode and re-enables
                                                        // the button, in case the activity stays open.
                                                        form = false;
                                                        strBtn.setText(R.string.btn_txt_resubmit);
                                                        strBtn.setEnabled(true);
                                                        disableEnablefileds(false);

                                                        if (Adhoc_Form_Activity.this.bottombar_rightbtn != null) {
                                                            // callOnClick() returns false when the button has no
                                                            // click listener, so plain back navigation is used
                                                            // as the fallback.
                                                            boolean isclicked = Adhoc_Form_Activity.this.bottombar_rightbtn.callOnClick();
                                                            if (!isclicked) {
                                                                Adhoc_Form_Activity.super.onBackPressed();
                                                            }
                                                        } else {
                                                            Adhoc_Form_Activity.this.finish();
                                                        }

                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            // Menu levels 2 and 3 advance with the bottom bar's
                                            // right button. Every other level returns a result to
                                            // the caller.
                                            switch (menulevel) {
                                                case 2:
                                                case 3:
                                                    if (Adhoc_Form_Activity.this.bottombar_rightbtn != null) {
                                                        boolean isclicked = Adhoc_Form_Activity.this.bottombar_rightbtn.callOnClick();
                                                        if (!isclicked) {
                                                            Adhoc_Form_Activity.super.onBackPressed();
                                                        }
                                                    } else {
                                                        Adhoc_Form_Activity.this.finish();
                                                    }
                                                    break;
                                                default:
                                                    // Coming from a booking shows the booking message
                                                    // first. The result is set only after the user
                                                    // dismisses it.
                                                    if (fromBookAppt) {
                                                        Dialog_Utils.showalertdialogwithoutappthemecallbacks(Adhoc_Form_Activity.this, "", false, bookingsuccessmessage, true, getResources().getString(R.string.OK), true, "", false, false, null, new Callable() {
                                                            @Override
                                                            public Object call() {

                                                                Intent intent = new Intent();
                                                                intent.putExtra("adhocfilled", true);
                                                                intent.putExtra("AdhocFormLinkType",adhocFormLinkType);
                                                                // Appointment bookings also tell the caller which
                                                                // list to show.
                                                                if (adhocFormLinkType.equals("AppointmentCalendarBooking"))
                                                                    intent.putExtra("DataType", "My Appointments");
                                                                setResult(Activity.RESULT_OK, intent);
                                                                finish();
                                                                return null;
                                                            }
                                                        }, false);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("adhocfilled", true);
                                                        intent.putExtra("AdhocFormLinkType",adhocFormLinkType);
                                                        if (adhocFormLinkType.equals("AppointmentCalendarBooking"))
                                                            intent.putExtra("DataType", "My Appointments");
                                                        setResult(Activity.RESULT_OK, intent);
                                                        finish();
                                                    }
                                                    break;
                                            }

                                            // Stops the countdown once the non-checklist form is
                                            // saved.
                                            if (counterClass != null) {
                                                counterClass.cancel();
                                            }

                                        }


                                        return null;
                                    }

                                }, false);

                                // Runs immediately after the dialog is shown, not after it is
                                // dismissed.
                                strFeildId = "";

                                // Checklist forms keep the countdown running here. Other forms
                                // cancel it at once, without waiting for the dialog.
                                if(mPageURL!=null && !mPageURL.equals("ChecklistAdhocForm")) {
                                    if (counterClass!=null) {
                                        counterClass.cancel();
                                    }
                                }


                            } else {

                                // Any status other than "true" is handed to the shared error
                                // handler together with the whole response object.
                                AppUtilsMethods.errorhandler(obj, Adhoc_Form_Activity.this);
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
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UpdateInstituteAdhocForm/", json.toString());
        } catch (Exception e) {
            // e.getMessage() may be null, which Log.d rejects.
            Log.d(TAG, e.getMessage());
        }
    }

}
