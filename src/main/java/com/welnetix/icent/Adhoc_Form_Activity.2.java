package com.welnetix.icent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import java.util.concurrent.Callable;
import models.GetFormFields;
import models.GetInstituteAdhocForm;
import models.ModelSharedConstants;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtilsMethods;

public class Adhoc_Form_Activity extends ActionBarHomeActivity implements Callable, CounterClass.onCountListener {

	private final String TAG = Adhoc_Form_Activity.class.getName();

	/*
	 * ##################### Variable Section ##################################
	 */
	private String adhocFormLinkTypeID = "", adhocFormLinkType = "",
			adhocFormComponentID = "", adhocFormComponentType = "";
	public String acknowledgementMessage;
	String strFeildButton;
	LinearLayout layout1;
	Button strBtn;
	CircluarProgressDialog mProgressDialog;
	ArrayList<GetFormFields> mAdhocFormArray;

	String mParentMenuName;
	GradientDrawable btn_enabled_gd;
	private String adHocFormID;
	boolean formError;

	private String mPageURL = "", checkliststatus = "false", checklistid = "";
	private String menuId = "";
	boolean form = false;

	/**
	 * Hitting web services to get the adhoc form details
	 */
	private void adhocFromService() {
		JSONObject json = new JSONObject();
		try {
			json.put("InstituteID", institute_id);
			json.put("UserID", mSharedPreferences.getString("SHARED_USER_ID", ""));
			json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
			// A FORM_ID stored in shared preferences takes priority, and adHocFormID is only the
			// fallback when that key is absent.
			json.put("FormID", mSharedPreferences.getString("FORM_ID", adHocFormID));
			json.put("AdhocFormLinkType", adhocFormLinkType);
			json.put("AdhocFormLinkTypeID", adhocFormLinkTypeID);
			json.put("ComponentType", adhocFormComponentType);
			json.put("ComponentID", adhocFormComponentID);
			json.put("TriggerLocation","Workshop");

			if (adhocFormComponentType != null && adhocFormComponentType.equals("AppointmentCalendarSlot")) {
				if(mSharedPreferences.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE,false)){
					// put replaces the ComponentID written above, so in reschedule mode the
					// request carries the stored appointment slot ID instead of
					// adhocFormComponentID.
					json.put("ComponentID", mSharedPreferences.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID, ""));
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, e.getMessage());
		}


		try {
			HttpClientPut getAuthenticationlevels = new HttpClientPut() {
				// This dialog shadows the activity's mProgressDialog field, so dismissing it
				// leaves the outer field untouched.
				private CircluarProgressDialog mProgressDialog;
				private GetInstituteAdhocForm data;

				@Override
				public void retry() {
					try {
						// A retry rebuilds the request JSON from the current fields and
						// preferences, so it can differ from the first attempt if those changed.
						adhocFromService();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					try {
						mProgressDialog = new CircluarProgressDialog(Adhoc_Form_Activity.this, mParentMenuName, "Please wait", true, true,appDynamiceTheme);
						if (!isFinishing()) {
							mProgressDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					try {
						mProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (result != null) {
						try {
							Gson gson = new Gson();
							StringReader reader = new StringReader(result);
							JsonReader jsonReader = new JsonReader(reader);
							// Lenient mode lets the parser accept a response that is not strict
							// JSON.
							jsonReader.setLenient(true);
							JsonParser parser = new JsonParser();
							JsonElement jsonObject = parser.parse(jsonReader);
							JsonObject rootObject = jsonObject.getAsJsonObject();
							data = gson.fromJson(rootObject, GetInstituteAdhocForm.class);
							// toString on a JSON boolean true gives true, but on the string "true"
							// it gives the text with its quotes. Only a boolean Status passes this
							// check.
							String status = rootObject.get("Status").toString();
							if (status.contentEquals("true")) {
								if (data.getFieldArray() != null
										&& !data.getFieldArray().isEmpty()) {
									// The menu name passed in wins, and the form name from the
									// response is used only when none was given.
									if(mParentMenuName==null || mParentMenuName.isEmpty()){
										mParentMenuName = data.getFormName();
									}
									setAction_bar_title(mParentMenuName);
									mAdhocFormArray = data.getFieldArray();
									buildAdhocFrom(mAdhocFormArray);
									strFeildButton = data.getButtonType();
									acknowledgementMessage=data.acknowledgementMessage;
									
									LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);									
									View mView = mInflater.inflate(R.layout.adhoc_button, null);
									strBtn = (Button) mView.findViewById(R.id.adhoc_button_id);
									strBtn.setText(strFeildButton);	
									
									int color = appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR();
									GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
									gradientDrawable.setCornerRadius(15);
									gradientDrawable.setColor(color);

									StateListDrawable mDrawable = new StateListDrawable();
									// StateListDrawable uses the first state that matches, so the
									// enabled state is listed before the disabled one.
									mDrawable.addState(new int[] { android.R.attr.state_enabled },btn_enabled_gd);
									mDrawable.addState(new int[] { -android.R.attr.state_enabled },gradientDrawable);

									if (Build.VERSION.SDK_INT >= 16)
										strBtn.setBackground(mDrawable);
									else
										strBtn.setBackgroundDrawable(mDrawable);

									// form is set by buildAdhocFrom when any field already has a
									// value. The button starts disabled in that case.
									if(form)
										strBtn.setEnabled(false);
									else
										strBtn.setEnabled(true);

									// Calendar booking forms stay submittable even when prefilled,
									// and form is cleared so later logic treats the form as fresh.
									if(form){
										if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
											strBtn.setEnabled(true);
											form = false;
										}
									}
									// A checklist that is already done switches the button into
									// resubmit mode. The fields are disabled until the user asks
									// to resubmit.
									if(mPageURL != null && mPageURL.equals("ChecklistAdhocForm")) {
								  		if (checkliststatus != null && checkliststatus.equals("true")) {
								  			form = false;
								  			strBtn.setText(R.string.btn_txt_resubmit);
											strBtn.setEnabled(true);
											disableEnablefileds(false);
										}
								  	}
									strBtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
									// The button view is added after buildAdhocFrom has added the
									// field views, so it appears below them.
									layout1.addView(mView);
									setTextSize(layout1, Adhoc_Form_Activity.this);
								
									strBtn.setVisibility(View.VISIBLE);

									strBtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// In the done checklist case, the first tap only marks
											// the checklist as not done. Saving happens on a later
											// tap, once checkliststatus is "false".
											if(mPageURL != null && mPageURL.equals("ChecklistAdhocForm")){
												if(checkliststatus!=null && checkliststatus.equals("true")) {
													JSONObject json = new JSONObject();
													try {
														json.put("MenuID", menuId);
														json.put("CheckListID", checklistid);
														json.put("CheckListStatus", "0");
														json.put("InstituteID", institute_id);

														ApiMethods.checklistdone(Adhoc_Form_Activity.this, json, new ApiMethods.IntResponseListner() {
															@Override
															public void responseInt(int responce) {
																// The response value is not inspected, so any reply
																// resets the status and reopens the form.
																checkliststatus = "false";
																/**
																 * Broadcast the updated checklist status.
																 */
																Intent intent = new Intent(menulevelid + "broadcastCheckListSlide");
																intent.putExtra("ChecklistAction", "ChecklistActionUpdate");
																intent.putExtra("ChecklistStatus", checkliststatus);

																LocalBroadcastManager.getInstance(Adhoc_Form_Activity.this).sendBroadcast(intent);
																
																/**
																 * Put the button back into its submit state and enable the fields again.
																 */
																strBtn.setText(strFeildButton);
																strBtn.setEnabled(true);
																disableEnablefileds(true);
															}

														});
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													// The first argument is false only for calendar
													// booking forms. In every other case it is true.
													adhocSaveButton(!adhocFormLinkType.equals("AppointmentCalendarBooking"),false,"");
												}
											} else {
												adhocSaveButton(!adhocFormLinkType.equals("AppointmentCalendarBooking"),false,"");
											}
										}
									});

								} else {
									toast(getResources().getString(R.string.no_records_found));
									if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
										// formError is set before showBookAppt runs, so the
										// booking screen can tell that the form failed to load.
										formError = true;
										showBookAppt();
									}

								}
							} else {
								if(adhocFormLinkType.equals("AppointmentCalendarBooking")){
									formError = true;
									showBookAppt();
								}
								
								AppUtilsMethods.errorhandler(rootObject, Adhoc_Form_Activity.this);
							}
						} catch (JsonIOException e) {
							e.printStackTrace();

						} catch (JsonSyntaxException e) {
							e.printStackTrace();

						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}


					}
				}
			};

			// On newer platforms the request runs on the thread pool, so it is not queued behind
			// other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getAuthenticationlevels.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"GetInstituteAdhocForm/",json.toString()});
			} else {
				getAuthenticationlevels.execute(new String[] {"GetInstituteAdhocForm/",json.toString()});
			}

		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
	}
	
	
	/**
	 * Looping through the adhoc form fields and building respected controls
	 */
	public void buildAdhocFrom(ArrayList<GetFormFields> mFormFields) {
		for (int i = 0; i < mFormFields.size(); i++) {

			/**
			 * check fields and change form status if needed
			 * */
			try {
				// Any single non-empty value marks the whole form as filled. A field whose value
				// is missing raises an exception here, which is caught and leaves form unchanged.
				if(!mFormFields.get(i).getFieldValue().isEmpty()) {
					form = true;
				}
			} catch (Exception e){
				e.printStackTrace();
			}

			// Field types are compared exactly, case-sensitive. A type that matches no branch gets
			// no control but still receives a form order.
			if ("TextboxAlphabets"
					.equals(mFormFields.get(i).getFieldType())) {
				createeditTextAlpha(mFormFields.get(i));
			} else if ("TextboxNumeric"
					.equals(mFormFields.get(i).getFieldType())) {
				createedittextnumbers(mFormFields.get(i));
			} else if ("TextboxAlphanumeric"
					.equals(mFormFields.get(i).getFieldType())) {
				createedittextalphaNumeric(mFormFields.get(i));
			} else if ("RadioButton"
					.equals(mFormFields.get(i).getFieldType())) {
				createRadioButton(mFormFields.get(i));
			} else if ("TextArea"
					.equals(mFormFields.get(i).getFieldType())) {
				createTextArea(mFormFields.get(i));
			} else if ("Calendar"
					.equals(mFormFields.get(i).getFieldType())) {
				createCalender(mFormFields.get(i));
			} else if ("ArrivalDate"
					.equals(mFormFields.get(i).getFieldType())) {
				createArrivalDate(mFormFields.get(i));
			} else if ("Time"
					.equals(mFormFields.get(i).getFieldType())) {
				createTimePicker(mFormFields.get(i));
			} else if ("Image"
					.equals(mFormFields.get(i).getFieldType())) {
				imageFeild(mFormFields.get(i));
			} else if ("Video"
					.equals(mFormFields.get(i).getFieldType())) {
				videoField(mFormFields.get(i));
			} else if ("PDF"
					.equals(mFormFields.get(i).getFieldType())) {
				pdfField(mFormFields.get(i));
			} else if ("CheckBox"
					.equals(mFormFields.get(i).getFieldType())) {
				createCheckBox(mFormFields.get(i));
			} else if ("CountryList"
					.equals(mFormFields.get(i).getFieldType())) {
				countryList(mFormFields.get(i));
			} else if ("StateList"
					.equals(mFormFields.get(i).getFieldType())) {
				stateList(mFormFields.get(i));
			} else if ("CampusList"
					.equals(mFormFields.get(i).getFieldType())) {
				campusList(mFormFields.get(i));
			} else if ("ProgramList"
					.equals(mFormFields.get(i).getFieldType())) {
				programList(mFormFields.get(i));
			} else if ("DepartmentList"
					.equals(mFormFields.get(i).getFieldType())) {
				departmentList(mFormFields.get(i));
			} else if ("Dropdown"
					.equals(mFormFields.get(i).getFieldType())) {
				dropdownList(mFormFields.get(i));
			} else if ("Rating"
					.contains(mFormFields.get(i).getFieldType())) {
				ratingBar(mFormFields.get(i));
			} else if ("LikeUnlike"
					.contains(mFormFields.get(i).getFieldType())) {
				likeunliketextbox(mFormFields.get(i));
			} else if ("Label"
					.contains(mFormFields.get(i).getFieldType())) {
				label_view(mFormFields.get(i));
			} else if ("EmailID"
					.contains(mFormFields.get(i).getFieldType())) {
				textarea_email(mFormFields.get(i));
			} else if ("DigiSign"
					.contains(mFormFields.get(i).getFieldType())) {
				createdigisignature(mFormFields.get(i));
			} else if ("HtmlViewer"
					.contains(mFormFields.get(i).getFieldType())) {
				createHtmlViewer(mFormFields.get(i));
			} else if ("GPSLocation"
					.contains(mFormFields.get(i).getFieldType())) {
				gpsLocationPicker(mFormFields.get(i));
			}
			
			else if ("eConsent"
					.contains(mFormFields.get(i).getFieldType())) {
				buildEconsent(mFormFields.get(i));
				}
			
			// The order stored is the zero-based position in the server's list, so the first field
			// gets 0 and the third gets 2.
			mAdhocFormArray.get(i).setFormOrder(i);
		}
	}
}
