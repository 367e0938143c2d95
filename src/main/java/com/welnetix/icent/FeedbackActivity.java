/*
 * Shows a themed feedback form with subject and description fields and sends their contents as a
 * JSON PUT to the "AddFeedBack/" service. onCreate styles the views from appDynamiceTheme, starts
 * the send button disabled and enables it from a subject-field watcher. A click runs sendFeedback,
 * which rejects blank fields and then calls sendFeedbackService; that builds the body from shared
 * preferences and the form and runs an HttpClientPut task whose onPostExecute parses the reply. On
 * a true Status the screen leaves through the bottom bar or finish; any other reply goes to
 * AppUtilsMethods.errorhandler. Lifecycle hooks report the screen to analytics and to
 * ICentApplication's visibility flag.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import dialog.CircluarProgressDialog;

import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import models.ModelGAConstants;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;

public class FeedbackActivity extends ActionBarHomeActivity{
	Button sendButton;
	EditText subjectTxt;
	EditText descriptTxt;
	/**
	 * Holds today's date formatted as MM/dd/yyyy with an English locale, so month and day are
	 * always two ASCII digits whatever the device language.
	 */
	private String date;
	private final String TAG = FeedbackActivity.class.getName();
	private String mMenuName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the inherited activity field is already set while the base
		// class's onCreate executes.
		setactivity();
		super.onCreate(savedInstanceState);

		// Registered as the current activity so ICentApplication.activityResumed can show its
		// connectivity error dialog on this screen.
		ICentApplication.currentActivity = this;

		LayoutInflater mInflater = (LayoutInflater) getLayoutInflater();
		View mainView = mInflater.inflate(R.layout.feed_back, null);
		setcontentlayout(mainView);

		// Window.setStatusBarColor exists only from API 21, so older devices keep the default
		// status bar.
		if(Build.VERSION.SDK_INT >= 21)
		{
			Window window = this.getWindow();
			window.setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
		}
		View mainlayout = findViewById(R.id.feedback_view);
		mainlayout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
		subjectTxt = (EditText) findViewById(R.id.edit_subject);
		subjectTxt.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		subjectTxt.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
		subjectTxt.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		subjectTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

		subjectTxt.setBackgroundResource(R.drawable.edit_text_border);
		// The background is set from the resource first and its current drawable is cast to
		// GradientDrawable so the skin colour can be painted onto the shape; the cast holds only
		// while edit_text_border is a shape drawable.
		GradientDrawable drawable_upload = (GradientDrawable) subjectTxt.getBackground().getCurrent();
		drawable_upload.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
		// setFilters replaces any filters declared in the layout, so this CustomEdInputFilter is
		// the only input filter on the field.
		subjectTxt.setFilters(new InputFilter[]{new CustomEdInputFilter(subjectTxt, 150,this)});
		descriptTxt = (EditText) findViewById(R.id.edit_description);
		descriptTxt.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		descriptTxt.setHintTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
		descriptTxt.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
		descriptTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
		descriptTxt.setBackgroundResource(R.drawable.edit_text_border);
		GradientDrawable drawable_upload_des = (GradientDrawable) descriptTxt.getBackground().getCurrent();
		drawable_upload_des.setColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
		descriptTxt.setFilters(new InputFilter[]{new CustomEdInputFilter(descriptTxt, 500,this)});
		Calendar cal = Calendar.getInstance();
		// today's date
		Date dateToday = new Date(cal.getTimeInMillis());
		// date format to be like this MM/dd/yyyy
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		date = sdf.format(dateToday);
		// on 'Send' click submit feedback to service..
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
		//retrieve menu level from intent
		menulevel = getIntent().getIntExtra("MenuLevel", 0);
		//setting up bottombar
		setupbottombar();
		// Null when the intent has no MENU_NAME extra; it is used as the title and in the screen
		// name tracked in onResume.
		mMenuName = getIntent().getStringExtra("MENU_NAME");
		//set action bar title
		setAction_bar_title(mMenuName);

		//apply skin on Button
		sendButton.setEnabled(false);

		// The button starts disabled and drawn in the disabled skin colour until the subject
		// watcher sees text.
		sendButton.setBackgroundResource(R.drawable.edit_text_border);
		GradientDrawable drawable_submit = (GradientDrawable) sendButton.getBackground().getCurrent();
		drawable_submit.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
		sendButton.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
// Right after inflation both fields are empty, so neither equals "TRUE" and the watcher is
// attached; it is on the subject field only, so the button state is recomputed only when the
// subject changes.
if(!subjectTxt.getText().toString().toUpperCase().contentEquals("TRUE"))
	if (!descriptTxt.getText().toString().toUpperCase().contentEquals("TRUE"))
	subjectTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//enable the send button when any of the fields has text
				boolean fieldsAreValid =(!(subjectTxt.getText().toString().length() <= 0 && descriptTxt.getText().toString().length() <= 0 )) ;
			// True when at least one field has text: an empty subject with description "x" gives
			// true, and only both empty gives false. Each branch sets the background resource
			// again before recolouring, so the colour is applied to the drawable now on the
			// button.
			if(fieldsAreValid)
				{
					sendButton.setEnabled(true);

					sendButton.setBackgroundResource(R.drawable.edit_text_border);
					GradientDrawable drawable_submit = (GradientDrawable) sendButton.getBackground().getCurrent();
					drawable_submit.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
					sendButton.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
				}
				else
				{
					sendButton.setEnabled(false);

					sendButton.setBackgroundResource(R.drawable.edit_text_border);
					GradientDrawable drawable_submit = (GradientDrawable) sendButton.getBackground().getCurrent();
					drawable_submit.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());
					sendButton.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
				}
			}
		});
	}

	/**
	 * Assigns the inherited activity field to this instance; the return value is null.
	 */
	@Override
	public Activity setactivity() {
		activity = FeedbackActivity.this;
		return null;
	}

	// check that the subject and description are filled in
	private void sendFeedback() {
		// Checks use trimmed text, so a subject of only spaces counts as empty; the subject is
		// checked first, so with both blank only the subject message is shown.
		if (subjectTxt.getText().toString().trim().contentEquals("")) {
			toast(getResources().getString(R.string.subjectempty));
			return;
		} else if (descriptTxt.getText().toString().trim().contentEquals("")) {
			toast(getResources().getString(R.string.descriptionempty));
			return;
		} else {
			sendFeedbackService();
		}
	}

	// send feedback data to service
	private void sendFeedbackService() {

		// A JSONException here is only logged, so the request is still sent with whatever keys
		// were added before the failure.
		json = new JSONObject();
		// Captured as final so onPostExecute can put the submitted subject in the analytics action
		// even if the field changes meanwhile.
		final String subject = subjectTxt.getText().toString();
		try {
			json.put("UserID",
					mSharedPreferences.getString("SHARED_USER_ID",""));
			json.put("SessionID",
					mSharedPreferences.getString("SHARED_SESSION_ID",""));
			json.put("InstituteID",
					institute_id );
			json.put("Category", "1");
			json.put("Subject", subject);

			json.put("Description",descriptTxt.getText().toString());

		} catch (JSONException e) {
			Log.d(TAG, e.getMessage());
		}
		try {
			mHttpClientPut = new HttpClientPut() {
				private CircluarProgressDialog cvprg;

				@Override
				public void retry() {
					try {
						// A retry goes back through sendFeedback, so the fields are validated
						// again and a new JSON body and task are built from their current text.
						sendFeedback();// re-call the same method
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The progress dialog is shown before the request starts and dismissed first
					// thing in onPostExecute.
					cvprg = new CircluarProgressDialog(
							FeedbackActivity.this,
							getResources().getString(R.string.app_name),
							"Loading ", false, false,appDynamiceTheme);
					cvprg.show();

				}

				@Override
				protected void onPostExecute(String msg) {
					super.onPostExecute(msg);
					try {
						cvprg.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A null reply ends handling here with no message to the user.
					if (msg != null) {
						try {
							JsonReader reader = new JsonReader(new StringReader(
									msg));
							// Lenient parsing lets Gson accept a reply that is not strict JSON; a
							// reply that is not an object makes getAsJsonObject throw
							// IllegalStateException, which is caught below.
							reader.setLenient(true);
							JsonParser parser = new JsonParser();
							JsonElement jsonele = parser.parse(reader);
							// Status is compared through toString, so only a JSON boolean true
							// matches; a string "true" prints with quotes and goes to the error
							// handler, and a missing Status throws NullPointerException, which is
							// caught.
							JsonObject rootobj = jsonele.getAsJsonObject();

							// check whether status is true of false
							if (rootobj.get("Status")
									.toString().contentEquals("true")) {
								//show success message
								toast(getResources().getString(R.string.feedbacksentsuccessfully));
								// send event on 'Feedback success'
								((ICentApplication)getApplication()).trackEvent("Basic Template",
										subject+", Feedback Submitted",
										ICentApplication.TrackerName.APP_TRACKER);
								// Disabled after success so the same feedback cannot be sent again
								// before the screen closes.
								sendButton.setEnabled(false);
								sendButton.setBackgroundResource(R.drawable.edit_text_border);
								GradientDrawable drawable_submit = (GradientDrawable) sendButton.getBackground().getCurrent();
								drawable_submit.setColor(appDynamiceTheme.getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR());

								// For menu levels 2 and 3 the screen leaves through the bottom
								// bar's right button; callOnClick returns false when that button
								// has no click listener, and then the superclass back handling
								// runs instead.
								if (menulevel == 2 || menulevel == 3) {
									if (bottombar_rightbtn != null) {
										if (!bottombar_rightbtn
												.callOnClick()) {
											FeedbackActivity.super.onBackPressed();
										}
									} else {
										FeedbackActivity.this.finish();
									}
								} else {
									FeedbackActivity.this.finish();
								}

							} else {
								AppUtilsMethods.errorhandler(
										rootobj,
										FeedbackActivity.this);
							}

						} catch (JsonIOException e) {
							e.printStackTrace();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}

			};
			// From Honeycomb on, the task runs on the thread pool executor, in parallel with other
			// AsyncTasks rather than queued on the serial one; the first parameter is the service
			// path and the second the JSON body.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mHttpClientPut.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"AddFeedBack/",
						json.toString());
			} else {
				mHttpClientPut.execute("AddFeedBack/",
						json.toString());
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}

	}

	/**
	 * Start analytics activity tracking
	 */
	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Stop analytics activity tracking
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home case has no break, so after finish the item still goes to the superclass
		// handler.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no MENU_NAME extra the screen is reported as "Template for null".
		ModelGAConstants.trackScreen(this,
				"Template for " + mMenuName);
		// activityResumed shows its offline dialog on currentActivity, which onCreate already set
		// to this screen before the first resume.
		ICentApplication.activityResumed();
		ICentApplication.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the visibility flag so ICentApplication.isActivityVisible reports false while
		// this screen is paused.
		ICentApplication.activityPaused();
	}

}
