/*
 * Lets a student request a chosen number of LOA copies and submits the request to the server.
 * onCreate themes the screen, reads the campus ID from shared preferences and the menu name and
 * level from the intent, and fills the copies spinner with "1" to "10". onItemSelected records the
 * chosen index in countpos. Tapping send goes from sendQuery to sendLOAService, which builds a
 * JSON body and runs an HttpClientPut task against "AddStudentLOA/". The task's onPostExecute
 * parses the reply and, when Status is true, tracks the event and leaves the screen; any other
 * reply goes to the shared error handler.
 */
package com.welnetix.icent;

import Adapter.AppDynamicArrayAdapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dialog.CircluarProgressDialog;

import helper.Network.HttpClientPut;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import models.ModelGAConstants;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;

public class RequestLOAActivity extends ActionBarHomeActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private Button mButtonSend;
	private String TAG = AnnouncementActivity.class.getName();
	private String campusId;
	private String date;
	private Calendar mCalendar;
	private Spinner mSpinnerCopies;
	private ArrayList<String> copiesCountsList;
	private AppDynamicArrayAdapter copiesSpinnerAdapter;
	/**
	 * Index of the spinner's current selection, set by onItemSelected and used to index
	 * copiesCountsList, so position 0 means "1" copy.
	 */
	private int countpos;
	private String mMenuName;

	@TargetApi(16)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The return value of setactivity is ignored; only its assignment of the activity field
		// matters, and it is made before super.onCreate runs.
		setactivity();
		super.onCreate(savedInstanceState);
		setcontentlayout(getLayoutInflater().inflate(R.layout.request_loa, null));

		// setStatusBarColor exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
		}
		findViewById(R.id.request_loa_view).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

		TextView tv = (TextView)findViewById(R.id.loaText);
		tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

		mCalendar = Calendar.getInstance();
		((ICentApplication)getApplication()).currentActivity = RequestLOAActivity.this;
		// Month-first pattern with an English locale, so the digits and order do not depend on the
		// device locale.
		SimpleDateFormat dateCreator = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);

		date = dateCreator.format(new Date(mCalendar.getTimeInMillis()));

		campusId  = mSharedPreferences.getString("SHARED_CAMPUS_ID", "");
		mMenuName = getIntent().getStringExtra("MENU_NAME");
		setAction_bar_title(mMenuName);
		menulevel = getIntent().getIntExtra("MenuLevel", 0);

		setupbottombar();

		mButtonSend = (Button)findViewById(R.id.btn_send);
		mButtonSend.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		mButtonSend.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
		mButtonSend.setBackgroundResource(R.drawable.edit_text_border);
		GradientDrawable drawable = (GradientDrawable) mButtonSend.getBackground().getCurrent();
		drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
		mButtonSend.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
		mButtonSend.setOnClickListener(this);

		// Rounded background with both gradient stops and the solid colour set to the theme's text
		// box colour, applied to the spinner below.
		int bgcolor=appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,new int[] {
				bgcolor,bgcolor});
		gd.setCornerRadius(10);
		gd.setColor(bgcolor);

		//////** SPINNERS ***//////////

		mSpinnerCopies=(Spinner)findViewById(R.id.my_view_spinnercopies);
		mSpinnerCopies.setBackgroundDrawable(gd);

		// Fixed counts 1 to 10 as strings; the chosen string is sent unchanged as CopiesCount.
		copiesCountsList=new ArrayList<String>();		
		copiesCountsList.add("1");
		copiesCountsList.add("2");
		copiesCountsList.add("3");
		copiesCountsList.add("4");
		copiesCountsList.add("5");
		copiesCountsList.add("6");
		copiesCountsList.add("7");
		copiesCountsList.add("8");
		copiesCountsList.add("9");
		copiesCountsList.add("10");
		copiesSpinnerAdapter = new AppDynamicArrayAdapter(this, copiesCountsList,appDynamiceTheme);
		mSpinnerCopies.setAdapter(copiesSpinnerAdapter);
		mSpinnerCopies.setOnItemSelectedListener(this);

	}

	@Override
	public Activity setactivity() {
		this.activity=this;
		return null;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_send:
			sendQuery();
			break;
		}
	}

	private void sendQuery()
	{
		// Sends only when the spinner has a selection, otherwise shows a toast. This is also the
		// network task's retry hook, so every retry rebuilds the request from the current
		// selection.
		if(mSpinnerCopies.getSelectedItem() == null)
			toast(getResources().getString(R.string.insitiuteempty));
		else
			if(copiesCountsList.size()>0){ sendLOAService();}
	}
	private void sendLOAService()
	{
		// json is a field rebuilt on each send; with countpos 2 the body carries CopiesCount "3"
		// alongside the user, session, institute and campus IDs.
		json=new JSONObject();
		String noOfCopies=copiesCountsList.get(countpos);

		// A JSONException is only logged, and the request still goes out with whatever keys were
		// already added.
		try {
			json.put("UserID",mSharedPreferences.getString("SHARED_USER_ID", ""));
			json.put("SessionID",mSharedPreferences.getString("SHARED_SESSION_ID", ""));
			json.put("InstituteID",institute_id);
			json.put("CopiesCount",noOfCopies);
			json.put("CampusID",campusId);

		} catch (JSONException e) {Log.d(TAG, e.getMessage());	}
		try
		{
			// The anonymous task shows a progress dialog before the call and dismisses it
			// afterwards; noOfCopies is captured for the analytics label.
			mHttpClientPut = new HttpClientPut() {
				private CircluarProgressDialog mProgressDialog;
				@Override
				public void retry() {
					try {
						sendQuery();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mProgressDialog = new CircluarProgressDialog(RequestLOAActivity.this, 
							getResources().getString(R.string.app_name), 
							"Please wait ", false, false,appDynamiceTheme);
					mProgressDialog.show();
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					mProgressDialog.dismiss();
					// A null result skips all handling; the dialog is already gone and the screen
					// stays open.
					if(result!=null)
					{
						try
						{
							com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new StringReader(result));
							// Lenient mode lets Gson accept loosely formatted JSON in the reply.
							reader.setLenient(true);
							JsonObject obj = new JsonParser().parse(reader).getAsJsonObject();

							// toString on a Gson element yields its JSON text, so only a JSON
							// boolean true passes; a quoted string "true" would render with quotes
							// and fail.
							if(obj.has("Status") && obj.get("Status").toString().contentEquals("true"))
							{	
								toast(getResources().getString(R.string.requestsentsuccessfully));	
								ICentApplication app = ((ICentApplication)getApplication());
								app.trackEvent("Basic Template", noOfCopies+ " LOA Copies Requested", ICentApplication.TrackerName.APP_TRACKER);

								// For menu levels 2 and 3 the bottom bar's right button is
								// clicked, if present, instead of simply finishing.
								if(menulevel==2||menulevel==3){
									if(bottombar_rightbtn!=null)
									{	
										// callOnClick returns false when no click listener is set;
										// then the base class's back handling runs directly,
										// bypassing this class's onBackPressed.
										if(!bottombar_rightbtn.callOnClick())
											RequestLOAActivity.super.onBackPressed();
									}
									else
										finish();
								}
								else
									finish();	
							}
							else
							{
								// Any other reply, including one without a Status key, is passed
								// to the error handler together with this activity.
								AppUtilsMethods.errorhandler(obj, RequestLOAActivity.this);
							}
						}	
						catch(JsonIOException e){e.printStackTrace();	} 
						catch(JsonSyntaxException e){e.printStackTrace();}
						catch(IllegalStateException e){e.printStackTrace();}
						catch (Resources.NotFoundException e) {e.printStackTrace();}
					}
				}
			};
			// From API 11 a plain execute() runs tasks one at a time, so the thread-pool executor
			// keeps this request from queueing behind other AsyncTasks.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			{mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"AddStudentLOA/",json.toString());}
			else
			{mHttpClientPut.execute("AddStudentLOA/",json.toString());}
		}
		catch(Exception e){Log.d(TAG, e.getMessage());	}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		countpos=position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onStart() 
	{
	  super.onStart();
	  GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	@Override
	public void onStop() 
	{
	  super.onStop();
	  GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public boolean onOptionsItemSelected( MenuItem item ){
		switch ( item.getItemId() ){
		case android.R.id.home:
			// Home closes the screen; the base handler still supplies the return value.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen name is built from the menu name, for example "LOA" gives "Template for LOA".
		ModelGAConstants.trackScreen(RequestLOAActivity.this,"Template for " + mMenuName);
		ICentApplication.activityResumed();
		((ICentApplication)getApplication()).currentActivity = RequestLOAActivity.this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ICentApplication.activityPaused();
	}

}
