/*
 * Shows the institute's languages as a single-choice list and saves the user's pick. The list is a
 * Gson-encoded JSON array from shared preferences. The preselected row matches the stored user
 * language code, else the institute default code, else it is the first row. An optional
 * ResultReceiver extra named "finisher" switches mode: without it save stays disabled until a
 * different language is chosen and back cancels; with it save is always usable, the back arrow is
 * hidden and back press is ignored. Saving stores the code, applies the locale and reloads labels;
 * only the completion callback finishes the screen and signals the receiver.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import helper.Network.ApiMethods;
import helper.SetLocale;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import models.GetLanguage;
import models.ModelGAConstants;

public class SelectLanguageActivity extends ActionBarTvActivity {
	/**
	 * Empty rather than null when the preference is empty.
	 */
	ArrayList<GetLanguage> langArray;
	String langId;
	/**
	 * Currently chosen language, written by the preselection loop and the list click, and read by
	 * the save button.
	 */
	GetLanguage item;
	boolean langselected;
	/**
	 * Non-null only when the caller passed the "finisher" extra.
	 */
	ResultReceiver resultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setactivity();
		super.onCreate(savedInstanceState);
		((ICentApplication)getApplication()).currentActivity  =  SelectLanguageActivity.this;
		setcontentlayout(getLayoutInflater().inflate(R.layout.language_select_list, null));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
		}
		findViewById(R.id.my_view_select_language).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

		resultReceiver =  getIntent().getParcelableExtra("finisher");

		// The TypeToken keeps the List<GetLanguage> element type, which a plain class literal
		// would lose to erasure.
		Type type = new TypeToken<List<GetLanguage>>() {}.getType();
		String json = mSharedPreferences.getString("SHARED_LANGUAGE_LIST", "");
		if(json.equals(""))
		{
			langArray = new ArrayList<>();
		}
		else
		{
			Gson gson = new Gson();
			langArray = gson.fromJson(json, type);
		}

		// Each row reuses the platform single-choice layout and only restyles its text. The name
		// passes through checkRtl because the text direction is forced left-to-right.
		ArrayAdapter<GetLanguage> adapter = new ArrayAdapter<GetLanguage>(this,android.R.layout.simple_list_item_single_choice,langArray){
			@Override
			public View getView(int position,View convertView,ViewGroup parent)
			{
				View view =super.getView(position, convertView, parent);
				GetLanguage black=langArray.get(position);
				CheckedTextView textView=(CheckedTextView) view.findViewById(android.R.id.text1);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
				textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
				textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
				textView.setTextDirection(View.TEXT_DIRECTION_LTR);
				textView.setText(checkRtl(black.getName()));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					textView.setCheckMarkTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
				}
			 return view;
			}
		};
		final ListView listview = (ListView) findViewById(R.id.language_list);
		listview.setAdapter(adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
		setAction_bar_title(getResources().getString(R.string.change_lang));

		// The institute default code is the fallback only when no user choice was stored.
		langId = mSharedPreferences.getString("flutter.SharedUserSelectedLanguageID", "");
		if(langId==null||langId.equals("")){
			 langId = mSharedPreferences.getString("flutter.SharedInstituteDefaultLanguageCode", "");
		}
		if(langArray!=null&&langArray.size()>0){
			for(int i=0;i<langArray.size();i++)
			{
				// Codes are compared exactly, and the first match both becomes item and checks its
				// row.
				if(langArray.get(i).getCode().equals(langId))
				{
					item= langArray.get(i);
					listview.setItemChecked(i,true);
					break;
				}
			}
		   // No stored code matched, so the first row becomes the selection.
		   if(item== null){
			   try {
				   listview.setItemChecked(0,true);
				   item= langArray.get(0);
			   }catch (Exception e){
				   e.printStackTrace();
			   }
		   }
		}
		// Without a receiver, save starts disabled and labelled as save; with one, it reads as
		// continue and the back arrow is hidden.
		if(resultReceiver == null){
			action_bar_hme_icon.setEnabled(false);
			action_bar_hme_icon.setTextColor(Color.GRAY);
			setAction_action_text(getResources().getString(R.string.btn_txt_save));
		}else {
			setAction_action_text(getResources().getString(R.string.cnt_alert));
			hideBack();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				item=(GetLanguage) parent.getItemAtPosition(position);
				// In plain mode, picking the already saved language disables save again, while in
				// receiver mode any pick enables it. Example: with "fr" saved, tapping "fr" greys
				// the button and tapping "es" enables it.
				if((item!=null&&!item.getCode().equals(langId)) || resultReceiver != null){
					listview.setItemChecked(position, true);
					action_bar_hme_icon.setEnabled(true);
					action_bar_hme_icon.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
				}
				else{
					if(resultReceiver == null){
						action_bar_hme_icon.setEnabled(false);
						action_bar_hme_icon.setTextColor(Color.GRAY);
					}
				}

			}
		});

		action_bar_hme_icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same rule as the list click: without a receiver, saving the unchanged code only
				// shows a prompt.
				if(item == null || (resultReceiver == null && item.getCode().equals(langId))) {
					Toast.makeText(SelectLanguageActivity.this, getResources().getString(R.string.select_language), Toast.LENGTH_LONG).show();
				}
				else{
					langselected=true;
					mEditor = mSharedPreferences.edit();
					// The new code is stored before SetAppLocale runs.
					mEditor.putString("flutter.SharedUserSelectedLanguageID", item.getCode());
					mEditor.apply();
					SetLocale.SetAppLocale(SelectLanguageActivity.this);

					ICentApplication app = ((ICentApplication)getApplication());
					app.trackEvent("Student Settings", item+ " Language Selected", ICentApplication.TrackerName.APP_TRACKER);
					// The screen stays open until GetDynamicLabel calls back. The callback sets
					// RESULT_OK, finishes, shows a toast and, in receiver mode, sends result code
					// 1 with an empty Bundle.
					ApiMethods.GetDynamicLabel(SelectLanguageActivity.this, institute_id, new Callable<Void>() {
						@Override
						public Void call() {
							setResult(Activity.RESULT_OK);
							finish();
							Toast.makeText(SelectLanguageActivity.this, item.getName() + " "+ getResources().getString(R.string.language_selected), Toast.LENGTH_LONG).show();
							if(resultReceiver != null)
								resultReceiver.send(1, new Bundle());
							return null;
						}
					},true);
				}

			}});

	}

	/**
	 * Prepends a left-to-right mark (U+200E) if any character lies in 1536 to 1791, which is
	 * U+0600 to U+06FF, the Unicode Arabic block. The scan stops at the first such character.
	 * Other text, including an empty string, is returned unchanged.
	 */
	public static String checkRtl(String text){
		for (char ch : text.toCharArray()) {
			int charValue= ch  ;
			if(charValue>=1536&&charValue<=1791){
				return "\u200E"+text;
			}
		}
		return text;
	}

	@Override
	public Activity setactivity() {
		this.activity=SelectLanguageActivity.this;
		return null;
	}

	@Override
	protected void onDestroy () {

		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pushes the new configuration into the base context's resources, then sets the list
		// layout again.
		getBaseContext().getResources().updateConfiguration(newConfig,	getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.language_select_list);
	}
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				// Home goes through onBackPressed, so the arrow obeys the same receiver-mode rule.
				onBackPressed();

		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onBackPressed() {
		// In receiver mode back does nothing, so saving is the only exit; otherwise the caller
		// gets RESULT_CANCELED.
		if(resultReceiver != null)
		{}else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	public static String getLangName(String langcode,Resources res){

		// Twelve codes map to string resources; any other code yields an empty string, and a null
		// code throws NullPointerException in the string switch.
		switch (langcode) {
			case "en":
				return res.getString(R.string.english);
			case "fr":
				return res.getString(R.string.french);
			case "zh":
				return res.getString(R.string.chinese);
			case "hi":
				return res.getString(R.string.hindi);
			case "ko":
				return res.getString(R.string.korean);
			case "pt":
				return res.getString(R.string.portuguese);
			case "pa":
				return res.getString(R.string.punjabi);
			case "ru":
				return res.getString(R.string.russian);
			case "es":
				return  res.getString(R.string.spanish);
			case "ar":
				return  res.getString(R.string.arabic);
			case "ja":
				return  res.getString(R.string.japanese);
			case "vi":
				return  res.getString(R.string.vietnamese);
			default:
				return "";
		}
	}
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
	protected void onResume() {
		super.onResume();
		// Unlike the LOA screen, the analytics screen name here is fixed.
		ModelGAConstants.trackScreen(SelectLanguageActivity.this,"Student Language Settings");
		ICentApplication.activityResumed();
		((ICentApplication)getApplication()).currentActivity = SelectLanguageActivity.this;
	}
	@Override
	protected void onPause() {
		super.onPause();
		ICentApplication.activityPaused();
	}
}
