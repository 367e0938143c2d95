package com.welnetix.icent;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import dialog.CircluarProgressDialog;

import helper.CounterClass;
import helper.Network.ApiMethods;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import models.GetAppointmentforSlots;
import models.GetFormFields;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;
import utils.Dialog_Utils;

/**
 * Form screen that can capture the device location into a form field as a JSON string and, for
 * calendar-booking links, holds a blocked appointment slot that must be released before leaving.
 */
public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {

    boolean locationPermissionasked;
    boolean GPSPermissionAsked;
    boolean slotReleased;
    boolean alertOnBack;
    // Number of location request attempts made so far
    int l = 0;
    private String locationFieldID;
    private TextView locationResult1;
    private ImageView locationResult1Edit;
    private TextView locationResult2;
    private TextView locationAction;

    private String adhocFormLinkType = "";
    Context context = ICentApplication.getContext();
    Map<String, String> location_view = new HashMap<>();

    CounterClass counterClass;
    GetAppointmentforSlots selectedApptSlot;
    CircluarProgressDialog progressDialog;
    TextView timerTv;
    boolean finish;

    @Override
    public void onBackPressed() {
        if (alertOnBack) {
            // Confirming the alert clears alertOnBack and re-enters onBackPressed, so the slot
            // release and the real back navigation run on that second pass.
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(activity, "", false, getResources().getString(R.string.you_have_not_saved), true, getResources().getString(R.string.btn_txt_cancel), true, getResources().getString(R.string.cnt_alert), true, true, new Callable() {
                @Override
                public Object call() throws Exception {
                    alertOnBack = false;
                    onBackPressed();
                    return null;
                }
            }, null, false);
        } else {
            // A booking slot stays blocked until this request clears it; slotReleased is set
            // before the call so the re-entrant onBackPressed in the response goes straight to
            // super instead of sending the release again.
            if (adhocFormLinkType.equals("AppointmentCalendarBooking") && !slotReleased) {
                JSONObject object = new JSONObject();
                try {
                    object.put("AppointmentSlotID", selectedApptSlot.getID());
                    object.put("IsBlocked", false);
                    object.put("BlockMinutes", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                slotReleased = true;
                ApiMethods.updateAppointmentSlotBlockStatus(object, context, true, new ApiMethods.BooleanResponseListner() {
                    @Override
                    public void responseJson(boolean string) {
                        Log.d("ClearFromRecentService", "Service Started");
                        // Re-entering here reaches super.onBackPressed because slotReleased is
                        // already true, whatever boolean the server returned.
                        onBackPressed();
                        if (counterClass != null)
                            counterClass.cancel();
                    }
                });
            } else {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTimerCountInMinSecStr(@NonNull String timeStr) {
        timerTv.setText(timeStr);
    }

    @Override
    public void onTimerFinished() {
        // The slot is only treated as released when finish is set; otherwise the timer ending
        // leaves the screen open.
        if (finish) {
            slotReleased = true;
            finish();
        }
    }

    boolean form = false;
    public void getUserCurrentLocation() {
        if (IndexPageActivity.isLocationServicesAvailable(this)) {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            try {
                // A dialog is only created when none exists, so retries through this method reuse
                // the one already showing.
                if (progressDialog == null) {
                    progressDialog = new CircluarProgressDialog(this, getResources().getString(R.string.app_name), "Please wait", false, false,null);
                    progressDialog.show();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // At most three location requests are chained through the null-result retry; on the
            // fourth call the counter resets to 0 and the progress dialog is closed without a
            // location.
            if (l < 3) {
                // High accuracy with a 100 ms interval and a 50 m smallest displacement; updates
                // stop after the first delivered location, so the interval only affects how soon
                // that first fix arrives.
                @SuppressLint("MissingPermission") LocationRequest locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(100)
                        .setSmallestDisplacement(50)
                        .setFastestInterval(100);
                l++;
                LocationCallback mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // A null result counts as a failed attempt and triggers another request,
                        // which raises l toward the limit of 3.
                        if (locationResult == null) {
                            getUserCurrentLocation();
                            return;
                        }
                        // Only the first reported location is used
                        Iterator<Location> iterator = locationResult.getLocations().iterator();
                        if (iterator.hasNext()) {
                            Location location = iterator.next();
                            updateDataToViews(location);
                            // Only one fix is wanted, so this callback unregisters itself right
                            // after using it.
                            fusedLocationClient.removeLocationUpdates(this);
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    // The attempt counter resets only when a dialog was present to
                                    // dismiss; updateDataToViews also resets it.
                                    l = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {

                        super.onLocationAvailability(locationAvailability);
                    }
                };

                // Callbacks run on the main looper, so updateDataToViews may touch views directly.
                fusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
            } else {
                l = 0;
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reverse-geocodes the location and stores it under locationFieldID as JSON with string fields
     * Latitude, Longitude, Address1 and Address2; a null location or no geocoder match leaves
     * views and stored data unchanged.
     */
    void updateDataToViews(Location location) {
        if (location != null) {
            l = 0;
            String subThoroughfare, thoroughfare, subLocality, locality, adminArea, countyName, postalCode;
            //Latitude,Longitude,Address1,Address2
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            List<Address> addressesVal = null;
            try {
                // Geocoding is blocking I/O on the calling thread; an IOException leaves
                // addressesVal null, so nothing is shown or stored.
                addressesVal = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addressesVal != null && !addressesVal.isEmpty()) {
                Address detailedAddress = addressesVal.get(0);
                subThoroughfare = addressesVal.get(0).getSubThoroughfare();
                thoroughfare = addressesVal.get(0).getThoroughfare();
                subLocality = addressesVal.get(0).getSubLocality();
                locality = detailedAddress.getLocality();
                adminArea = addressesVal.get(0).getAdminArea();
                countyName = addressesVal.get(0).getCountryName();
                postalCode = detailedAddress.getPostalCode();

                JSONObject detailObject = new JSONObject();
                StringBuilder address1 = new StringBuilder();
                StringBuilder address2 = new StringBuilder();

                // Address2 joins sub-locality, locality, admin area, country and postal code,
                // skipping null or empty parts, then ends with a period; for example "Andheri,
                // Mumbai, Maharashtra, India, 400053." If postal code is missing the result ends
                // in ", ." as the trailing separator is not trimmed.
                if (subLocality != null && !subLocality.isEmpty()) {
                    address2.append(subLocality);
                    address2.append(", ");
                }
                if (locality != null && !locality.isEmpty()) {
                    address2.append(locality);
                    address2.append(", ");
                }
                if (adminArea != null && !adminArea.isEmpty()) {
                    address2.append(adminArea);
                    address2.append(", ");
                }
                if (countyName != null && !countyName.isEmpty()) {
                    address2.append(countyName);
                    address2.append(", ");
                }
                if (postalCode != null && !postalCode.isEmpty()) {
                    address2.append(postalCode);
                }


                // Address1 is door number then street, as in "12, MG Road"; with only a door
                // number it keeps a trailing ", ".
                if (subThoroughfare != null && !subThoroughfare.isEmpty()) {
                    address1.append(subThoroughfare);
                    address1.append(", ");
                }
                if (thoroughfare != null && !thoroughfare.isEmpty()) {
                    address1.append(thoroughfare);
                }

                address2.append(".");
                try {
                    detailObject.put("Address1", address1.toString());
                    detailObject.put("Latitude", String.valueOf(location.getLatitude()));
                    detailObject.put("Longitude", String.valueOf(location.getLongitude()));
                    detailObject.put("Address2", address2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // locationResult2 being null means the location views were never bound, and then
                // the value is not stored either, even though it was geocoded.
                if (locationResult2 != null) {
                    Log.v("location", "location native sent");
                    locationResult2.setVisibility(View.VISIBLE);
                    locationResult2.setText(address2.toString());
                    locationResult1.setVisibility(View.VISIBLE);
                    // An empty Address1 shows a prompt to enter door number and street instead of
                    // bold text, and the edit icon is left as it was.
                    if (address1.length() > 0) {
                        locationResult1.setOnClickListener(null);
                        locationResult1.setText(address1.toString());
                        locationResult1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
                        locationResult1Edit.setVisibility(View.VISIBLE);
                    } else {
                        locationResult1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        locationResult1.setText(getResources().getString(R.string.click_here_door_num_street));
                    }
                    locationAction.setText(getResources().getString(R.string.click_here_refresh_loc));
                    String locationObject = detailObject.toString();
                    if (locationFieldID != null && !locationFieldID.isEmpty()) {
                        location_view.put(locationFieldID, locationObject);
                    }

                    // Validation is re-run only when form is set, so the saved location is checked
                    // right away when it changes.
                    if (form){
                        validateolddata();
                    }

                }
            }
        }
    }

    /**
     * Walks permission, then GPS state, then the location fetch; the two flags stop the same
     * prompt from being shown again on the return path after the user already declined it once.
     */
    private void checkLocationPermission() {
        // The permission was already requested and is still denied, so the flag is cleared and
        // nothing is asked again.
        if (locationPermissionasked && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionasked = false;
            return;
        }
        if (AccessPermissions.askForPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 104, this, false)) {
            locationPermissionasked = false;
            if (GPSPermissionAsked && !IndexPageActivity.isLocationServicesAvailable(this)) {
                locationPermissionasked = false;
                GPSPermissionAsked = false;
                return;
            } else if (!IndexPageActivity.isLocationServicesAvailable(this)) {
                // GPS is off: Cancel just clears the flag, Settings marks both flags and opens
                // location settings with request code 199, so the next call returns quietly if GPS
                // is still off.
                Dialog_Utils.showalertdialogwithoutappthemecallbacks(this, "", true, "Your device GPS is currently disabled. To enable click on settings below", true, "Settings", true, "Cancel", true, false, new Callable() {
                    @Override
                    public Object call() {
                        locationPermissionasked = false;
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() {
                        locationPermissionasked = true;
                        GPSPermissionAsked = true;
                        Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, 199);
                        return null;
                    }
                });
            } else {
                getUserCurrentLocation();
                locationPermissionasked = false;
            }
        } else {
            // Permission is being requested with code 104; the flag makes the next call after the
            // result stop if it was refused.
            locationPermissionasked = true;
        }
    }


    /**
     * Opens a dialog to edit Address1 of the stored location JSON for this field; nothing opens
     * when no location has been stored for the field yet.
     */
    private void showDoorStreetEdit(GetFormFields getFormFields, TextView locationResult1) {
        String address1 = null;
        JSONObject finalResponseObject = null;
        try {
            String doorStreet = this.location_view.get(getFormFields.getFieldID());
            if (doorStreet != null && !doorStreet.isEmpty()) {
                finalResponseObject = new JSONObject(doorStreet);
                address1 = finalResponseObject.getString("Address1");
                // Reading Address2 throws when the key is absent, which leaves address1 set but
                // counts the stored JSON as incomplete only by logging.
                finalResponseObject.getString("Address2");
            } else {
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (address1 == null)
            address1 = "";
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR(),
                        appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR()});
        gradientDrawable.setCornerRadius(20);
        gradientDrawable.setStroke(appDynamiceTheme.getDYNAMIC_SKIN_STROKE_WIDTH(), appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());
        gradientDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        JSONObject finalResponseObject1 = finalResponseObject;
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.dialog_edittext, null);
        Rect rect = new Rect();
        Window win = activity.getWindow();  // Get the Window
        win.getDecorView().getWindowVisibleDisplayFrame(rect);

        // The dialog content takes 80% of the visible window width, e.g. 864 px on a 1080 px
        // frame.
        promptsView.setMinimumWidth((int) (rect.width() * 0.8f));
        LinearLayout parent = promptsView.findViewById(R.id.dialog_edit_parent);
        if (Build.VERSION.SDK_INT >= 16)
            parent.setBackground(gradientDrawable);
        else
            parent.setBackgroundDrawable(gradientDrawable);
        TextView tvCount = promptsView.findViewById(R.id.textinput_counter);
        tvCount.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        tvCount.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        EditText custom_dialogue_message = promptsView.findViewById(R.id.dialog_edit_editbox);
        // The counter shows remaining characters against the 50 limit, e.g. 12 typed gives
        // "38/50".
        int maxLength = 50;
        custom_dialogue_message.setFilters(new InputFilter[]{new CustomEdInputFilter(custom_dialogue_message, maxLength, this)});

        custom_dialogue_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvCount.setText((maxLength - charSequence.length()) + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        custom_dialogue_message.setText(address1);
        custom_dialogue_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    AppUtilsMethods.hideKeyboard(view, Adhoc_Form_Activity.this);
                }
            }
        });
        TextView cancelBtn = promptsView.findViewById(R.id.dialog_edit_cancelBtn);
        TextView updaeBtn = promptsView.findViewById(R.id.dialog_edit_updateBtn);

        promptsView.findViewById(R.id.dialog_edit_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custom_dialogue_message.setText("");
            }
        });

        GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR(),
                        appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR()});
        gradientDrawable1.setCornerRadius(20);
        gradientDrawable1.setStroke(appDynamiceTheme.getDYNAMIC_SKIN_STROKE_WIDTH(), appDynamiceTheme.getDYNAMIC_SKIN_STROKE_COLOR());
        gradientDrawable1.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());

        custom_dialogue_message.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        custom_dialogue_message.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        promptsView.findViewById(R.id.dialog_edit_editbox_parent).setBackground(gradientDrawable1);
        custom_dialogue_message.setBackground(null);

        cancelBtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        cancelBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        updaeBtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        updaeBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        Dialog dialog = new Dialog(activity) {
            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                AppUtilsMethods.hideKeyboard(custom_dialogue_message, Adhoc_Form_Activity.this);
                return super.onTouchEvent(event);
            }
        };


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updaeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only entry is refused and the dialog stays open; the
                // stored value is trimmed before saving.
                if (custom_dialogue_message.getText().toString().trim().equals("")) {
                    AppUtilsMethods.showtoast(Adhoc_Form_Activity.this, getResources().getString(R.string.cannot_be_empty));
                    return;
                } else {
                    // finalResponseObject1 is null only when the stored JSON failed to parse, in
                    // which case the dialog closes with no change.
                    if (finalResponseObject1 != null) {
                        try {
                            finalResponseObject1.put("Address1", custom_dialogue_message.getText().toString().trim());
                            locationResult1.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
                            locationResult1.setText(custom_dialogue_message.getText().toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String locationObject = finalResponseObject1.toString();
                        if (getFormFields.getFieldID() != null && !getFormFields.getFieldID().isEmpty()) {
                            location_view.put(getFormFields.getFieldID(), locationObject);
                            if (form){
                                validateolddata();
                            }
                        }
                    }
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(promptsView);
        // Neither outside touches nor the back key close the dialog; only Cancel or Update do.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Required by Callable but returns no result.
     */
    @Override
    public Object call() throws Exception {
        return null;
    }

}
