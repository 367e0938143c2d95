/*
 * Shows one server-provided HTML description inside a custom WebView, with an optional read-aloud
 * button and an in-page share panel. onCreate reads the description id, menu name, level, menu
 * item and page tag from the launching Intent, styles the screen from the dynamic theme, then
 * calls GetDescription. GetDescription posts a JSON request on a background task. On a true status
 * it loads the returned HTML and builds the text-to-speech control from the HTML's stripped text.
 * CustomWebViewClient sends tapped links to the dialer, mail, maps or another web screen instead
 * of loading them in place, while MyAdapter lists installed plain-text send targets for
 * socialMediaShare; onPause, onBackPressed and finish stop speech and tear down the WebView.
 */
package com.welnetix.icent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import helper.Network.HttpClientPut;
import helper.SetLocale;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import models.Menus;
import models.ModelGAConstants;
import models.responseModels.DescriptionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDyanamicLabel;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

import view.CoustomWebView;

/**
 * Relies on fields inherited from ActionBarHomeActivity (mSharedPreferences, appDynamiceTheme,
 * institute_id, menulevel, scrollingInChild, mHttpClientPut, gson, activity), which are read and
 * assigned throughout without being declared here.
 */
@SuppressWarnings({ "unused", "deprecation" })
public class SubDescriptionviewActivity extends ActionBarHomeActivity implements OnClickListener {
	private final String TAG = SubDescriptionviewActivity.class.getName();
	Menus menuItem;
	private boolean blnFitScreen = false;
	private ListView listView;
	// Installed share targets, refilled on every tap of the share icon; MyAdapter and the item
	// click handler both index into it by list position.
	private List<ResolveInfo> listApp;
	private static final int GPLUS = 3;
	AppDyanamicLabel appDyanamicLabel;
	TextToSpeech textToSpeech;
	// Becomes true only after a successful response has put the description HTML into the WebView.
	private Boolean isDescLoaded = false;
	FloatingActionButton options_fab;
	// Taken from the SHARED_DESCRIPTION_ID extra; onCreate and onResume call equals on it, so the
	// launching Intent must supply it.
	private String DescId;
	private String mParentMenuName;
	private CoustomWebView mWebView;
	// A screen tag, not an address: one value adds a calendar continue button, another forces
	// InstituteID 0 in the request; onCreate calls equals on it, so the extra must be present.
	String pageUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the inherited activity field already refers to this
		// screen when the base class initialises.
		this.setactivity();
		super.onCreate(savedInstanceState);

		// Static pointer to the foreground screen; onResume sets it again after returning from
		// another activity.
		ICentApplication.currentActivity = this;
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(appDynamiceTheme.getDYNAMIC_SKIN_STATUSBARCOLOR());
		}
		// Inflates sub_webview into the base layout; every findViewById below depends on this
		// having run first.
		this.setcontentlayout(getLayoutInflater().inflate(R.layout.sub_webview, null));

		appDyanamicLabel = new AppDyanamicLabel(mSharedPreferences);

		ActionBarHomeActivity.setTextSize((ViewGroup) findViewById(android.R.id.content), this);
		findViewById(R.id.my_web_view).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

		Intent extras = getIntent();
		DescId = extras.getStringExtra("SHARED_DESCRIPTION_ID");

		Intent extrasModuleName = getIntent();
		mParentMenuName = extrasModuleName.getStringExtra("MENU_NAME");

				Intent extrasLevel = getIntent();
				// Defaults to 0 when the launcher passed no MenuLevel extra.
				menulevel = extrasLevel.getIntExtra("MenuLevel", 0);

				// Kept so the continue button can forward the same menu item to the calendar
				// screen.
				menuItem = (Menus) getIntent().getSerializableExtra("MenuItem");
				this.setupbottombar();
				this.setAction_bar_title(mParentMenuName);

				RelativeLayout footerbar = (RelativeLayout) findViewById(R.id.footer_bar);
				// Footer starts hidden; only the description 1 / institute 0 case below shows it
				// again.
				footerbar.setVisibility(View.GONE);

		View sharelayout1 = findViewById(R.id.share_view);
		// The share panel stays hidden until the share icon is tapped.
		sharelayout1.setVisibility(View.GONE);

		Button close = (Button) findViewById(R.id.close_preview);
		ImageView shareapp = (ImageView) findViewById(R.id.share_icent);

		TextView appversion = (TextView) findViewById(R.id.app_ver);
		appversion.setText("6.4.0");

		listView = (ListView) findViewById(R.id.listView);
		shareapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.share_view).setVisibility(View.VISIBLE);

				// Queried on every tap, so the list reflects the apps installed at that moment.
				listApp = showAllShareApp();
				MyAdapter adapterApp = new MyAdapter();
				listView.setAdapter(adapterApp);

				if (listApp != null) {
					final MyAdapter adapter = new MyAdapter();
					listView.setAdapter(adapter);
					// To handle response on selecting item from list
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The adapter's PackageManager is passed along so socialMediaShare can
							// load the chosen app's label for analytics.
							socialMediaShare(listApp.get(position), adapter.pm);

						}

					});

				}
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close hides both the list and its panel, matching what the share icon showed.
				listView.setVisibility(View.GONE);
				findViewById(R.id.share_view).setVisibility(View.GONE);

			}
		});

		pageUrl = getIntent().getStringExtra("PAGE_URL");

		// Description 1 at institute 0 gets a visible, themed footer; onResume uses the same test
		// to pick the analytics screen name.
		if (DescId.equals("1") && institute_id.equals("0")) {
			footerbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
			footerbar.setVisibility(View.VISIBLE);

		}
		mWebView = (CoustomWebView) findViewById(R.id.my_view_webview);


		// Sets the inherited scrollingInChild flag: true while horizontal over-scroll is not
		// clamped (the page is still scrolling sideways), false once it is clamped at an edge.
		mWebView.setOnOverScrolledListener(new CoustomWebView.OnOverScrolledListener() {
			@Override
			public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
				if (!clampedX) {
					scrollingInChild = true;
				} else{
					scrollingInChild = false;
				}
			}
		});



		mWebView.setWebChromeClient(new WebChromeClient()
		{
			// Starts the runtime location permission flow, then grants the page's origin at once;
			// the false third argument means the grant is not retained.
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
			{
				Layer_WebActivity.askLocationPermissions(SubDescriptionviewActivity.this, null);
				callback.invoke(origin, true, false);
			}
		});
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.setWebViewClient(new CustomWebViewClient());

		// Hardware layer on API 19 and above, software layer on older releases.
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		}
		else {
			mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.setEnabled(true);

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
		mWebView.setAlpha(1.0F);
		// Placeholder text that stays visible until GetDescription's response replaces it, or for
		// good if the response is null or fails to parse.
		mWebView.loadData("Loading", "text/html", "UTF-8");

		// Asynchronous: returns at once, and the HTML arrives later in onPostExecute.
		GetDescription();

		if(pageUrl.equals("CalAppt")){
			AppCompatButton continuebtn = findViewById(R.id.continue_tv);
			// Anchors the WebView above the continue button so the button never covers page
			// content.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
			lp.addRule(RelativeLayout.ABOVE, continuebtn.getId());

			continuebtn.setVisibility(View.VISIBLE);
			GradientDrawable indicatorDrawable = new GradientDrawable();
			indicatorDrawable.setCornerRadius(AppUtilsMethods.dp2px(getResources(), 5));
			indicatorDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
			continuebtn.setBackground(indicatorDrawable);
			continuebtn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
			continuebtn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
			continuebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Disabled at once, so repeated taps cannot open the calendar screen twice.
					view.setEnabled(false);
					Intent intent = new Intent(SubDescriptionviewActivity.this, ICalendarViewActivity.class);
					intent.putExtra("MenuItem", menuItem);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					// Finishing 300 ms later lets the slide transition start before this screen
					// and its WebView are torn down.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 300L);
				}
			});

		}

		System.gc();

	}

	@Override
	public void finish() {
		// Tears the WebView down only while it is still attached; nulling it makes a second finish
		// skip straight to super.finish.
		if(mWebView != null){
			if(mWebView.getParent() != null){
				mWebView.removeAllViews();
				((ViewGroup)mWebView.getParent()).removeAllViews();
				((ViewGroup)findViewById(android.R.id.content)).removeAllViews();
				mWebView.destroy();
				mWebView = null;
			}
		}

		super.finish();
	}

	// Assigns the inherited activity field; the return value is always null.
	public Activity setactivity() {
		activity = this;
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Once request 104's first permission is granted, the location flow is run again with the
		// permission now in place.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// check if the first permission was granted
		if (permissions.length > 0 && ContextCompat.checkSelfPermission(this,permissions[0]) == PackageManager.PERMISSION_GRANTED && requestCode==104)
		{
			Layer_WebActivity.askLocationPermissions(this, null);
		}
	}

	@Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration)
    {
		// On API 21 through 25 inclusive the override configuration is dropped; every other level
		// passes it to the superclass.
		if( android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT <= 25 )
		{
			// do nothing...
		}
    	else
    	{
    		super.applyOverrideConfiguration(overrideConfiguration);
    	}
    }

	// Sends a category and action pair to the application's app tracker.
	private void trackEvent(String Category, String Action) {
		ICentApplication application = (ICentApplication) getApplication();
		application.trackEvent(Category, Action, ICentApplication.TrackerName.APP_TRACKER);
	}

	// Does nothing and returns null unless the TexttospeechFlag preference is true; otherwise it
	// shows the speaker button in the speaker-off state and returns the engine, which the caller
	// keeps in textToSpeech.
	public TextToSpeech inittexttospeech(final Activity activity, final SharedPreferences sharedPreferences, final String texttoread, AppDynamiceTheme appDynamiceTheme) {
		if (sharedPreferences.getBoolean("TexttospeechFlag", false)) {

			options_fab = (FloatingActionButton) activity.findViewById(R.id.my_webview_options_fab);
			options_fab.setImageResource(R.drawable.ic_speakeroff);
			options_fab.setBackgroundTintList(ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
			options_fab.setVisibility(View.VISIBLE);
			// Engine initialisation is asynchronous; the init status is only logged.
			final TextToSpeech tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int i) {
					Log.d("ttf", "" + i);


				}
			});
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String s) {
				}

				@Override
				public void onDone(String s) {

				}

				@Override
				public void onError(String s) {

				}
			});

			options_fab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button toggles: tapping while speaking stops and shows speaker-off,
					// otherwise it starts reading and shows speaker-on.
					if (tts.isSpeaking()) {
						options_fab.setImageResource(R.drawable.ic_speakeroff);
						tts.stop();
					} else {
						options_fab.setImageResource(R.drawable.ic_speaker);
						// 3999 is the fallback below API 18; on newer releases the engine reports
						// its own maximum input length.
						int ttsMaxSpeechLength = 3999;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							ttsMaxSpeechLength = TextToSpeech.getMaxSpeechInputLength();
						}
						String paragraph;
						// Example with 10000 trimmed characters and a limit of 3999: 0–3999 is
						// spoken with QUEUE_FLUSH, then 3999–7998 and 7998–10000 are queued
						// (10000−7998 = 2002 ≤ 3999), and the loop ends when i reaches 11997.
						if (texttoread.trim().length() > ttsMaxSpeechLength) {
							paragraph = texttoread.trim().substring(0, ttsMaxSpeechLength);
						} else {
							paragraph = texttoread.trim();
						}
						// QUEUE_FLUSH drops anything still queued, so a fresh tap restarts reading
						// from the beginning.
						tts.speak(paragraph.trim(), TextToSpeech.QUEUE_FLUSH, null);
						// queue the remaining text in chunks the engine accepts
						int i = ttsMaxSpeechLength;
						while(texttoread.trim().length() > i){
							try {
								int end;
								if(texttoread.trim().length() - i <= ttsMaxSpeechLength){
									end = texttoread.trim().length();
								} else {
									end = i + ttsMaxSpeechLength;
								}
								paragraph = texttoread.trim().substring(i, end);
								tts.speak(paragraph.trim(), TextToSpeech.QUEUE_ADD, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							i += ttsMaxSpeechLength;
						}


					}

				}
			});
			return tts;

		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button resets the app locale for one particular menu name and stays on the
		// screen; any other name destroys the WebView and finishes. Both cases still reach super.
		if (item.getItemId() == android.R.id.home) {
					Intent extrasModuleName = getIntent();
					if (extrasModuleName.getStringExtra("MENU_NAME").equals("iCent")) {
						SetLocale.SetAppLocale(this);
					} else {
						mWebView.destroy();
						finish();
					}
				}
		return super.onOptionsItemSelected(item);
	}

	private List<ResolveInfo> showAllShareApp() {

		// Matches every activity that accepts ACTION_SEND with plain text, which is the list the
		// share panel shows.
		Intent intentShare = new Intent(android.content.Intent.ACTION_SEND, null);
		intentShare.setType("text/plain");
		// Here i want to limit to showing apps
		// Which supports to share a  content in intent

		// Get Share appLive which are installed in our Device
		PackageManager pm = getPackageManager();
		List<ResolveInfo> appLiveInfoList = pm.queryIntentActivities(intentShare, 0);
		intentShare.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
		return appLiveInfoList;

	}

	// Builds a fixed promotional message from the dynamic labels. A given app is targeted
	// explicitly by package and class; a null app sends an implicit plain-text intent and leaves
	// appLable null for the analytics event.
	public void socialMediaShare(ResolveInfo app,PackageManager pm) {
		String appLable = null;

		String s = appDyanamicLabel.getDynamicLabelAppname() + " " + appDyanamicLabel.getDynamicLabelAppuser() + " App (" + appDyanamicLabel.getDynamicLabelAppwebsite() + ") by " + appDyanamicLabel.getDynamicLabelCompanyname() + " " + "Download available for iPhone or Android devices.";
		String text = s;
		Intent shareIntent = null;

		if (app != null) {

			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_TEXT, text);

			ActivityInfo aInfo = app.activityInfo;
			ComponentName name = new ComponentName(aInfo.packageName, aInfo.name);
			shareIntent.setComponent(name);
			appLable = app.loadLabel(pm).toString();

		} else {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_TEXT, text);

		}

		startActivity(shareIntent);

		ICentApplication application = (ICentApplication) getApplication();
		application.trackEvent("About iCent", appLable, ICentApplication.TrackerName.APP_TRACKER);
		// Hides the share panel after sending, as the close button would.
		listView.setVisibility(View.GONE);
		findViewById(R.id.share_view).setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	// Elapsed-realtime timestamp of the last accepted navigation, used by the one-second debounce.
	private long	mLastClickTime	= 0;

	// Example: a call at 5000 ms is accepted, one at 5600 ms is ignored, and one at 6000 ms is
	// accepted again because 6000 − 5000 is not below 1000.
	public void navigateWebWithUrl(String url) {
		// Preventing multiple clicks, using threshold of 1 second
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		Intent i = new Intent(this, Layer_WebActivity.class);
		i.putExtra("url_list", url);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// The engine is stopped and shut down before leaving, so speech does not continue after
		// the screen closes.
		if(textToSpeech != null){
			if(textToSpeech.isSpeaking()){
				textToSpeech.stop();
				textToSpeech.shutdown();
			} else {
				textToSpeech.stop();
				textToSpeech.shutdown();
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Start and stop are reported in pairs so analytics can measure how long the screen was
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	// Builds the request from preferences (a missing user or session becomes an empty string), the
	// institute, DescId and a fixed LanguageID of 1, then posts it to GetDescription/.
	private void GetDescription() {

		// Set URL and JSON data here
		JSONObject json = new JSONObject();
		String userid = mSharedPreferences.getString("SHARED_USER_ID", "");
		try {
			json.put("UserID", userid);
			json.put("SessionID", mSharedPreferences.getString("SHARED_SESSION_ID", ""));
			// The about tag always asks for institute 0, whatever institute is current.
			if (pageUrl != null && pageUrl.equals("iCentAbout")) {
				json.put("InstituteID", "0");
			} else {
				json.put("InstituteID", institute_id);
			}
			json.put("DescriptionID", DescId);
			json.put("LanguageID", "1");

		} catch (JSONException e) {
			Log.d(TAG, e.getMessage());
		}

		try {
			// A new task is created on every call and stored in the inherited mHttpClientPut;
			// retry calls GetDescription again, which rebuilds the JSON from the current fields.
			mHttpClientPut = new HttpClientPut() {
				private DescriptionResponse data;
				@Override
				public void retry() {
					try {
						GetDescription();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					JsonObject jsonObject;
					JsonReader reader;
					// A null result is ignored, leaving the loading placeholder on screen.
					if (result != null) {
						try {
							gson = new Gson();
							reader = new JsonReader(new StringReader(result));
							// Lenient mode lets the reader accept JSON that strict parsing would
							// reject.
							reader.setLenient(true);
							jsonObject = new JsonParser().parse(reader).getAsJsonObject();
							data = gson.fromJson(jsonObject, DescriptionResponse.class);
							// Status is compared as the string "true"; any other value passes the
							// raw object to the shared error handler.
							if (data.getStatus().contentEquals("true")) {
								String value = data.getModelDescription().getDescription();
								mWebView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
								isDescLoaded = true;
								// Speech is built from the HTML with tags stripped, so markup is
								// not read aloud; this replaces any earlier engine reference.
								textToSpeech = inittexttospeech(SubDescriptionviewActivity.this, mSharedPreferences, AppUtilsMethods.stripHtml(value), appDynamiceTheme);
							} else {
								AppUtilsMethods.errorhandler(jsonObject, SubDescriptionviewActivity.this);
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
			};

			// From API 11 the task runs on the thread pool instead of the default serial executor;
			// the arguments are the endpoint path and the JSON body.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mHttpClientPut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetDescription/", json.toString());
			} else {
				mHttpClientPut.execute("GetDescription/", json.toString());
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same test as in onCreate, choosing between the about screen name and a name built from
		// the parent menu.
		if (DescId.equals("1") && institute_id.equals("0")) {
			ModelGAConstants.trackScreen(this, "About iCent");
		}else{
			ModelGAConstants.trackScreen(this, "Description for " + mParentMenuName);
		}

		// Tells the application that a screen is in the foreground again; onPause reports the
		// opposite.
		ICentApplication.activityResumed();
		ICentApplication.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops speech and resets the icon but keeps the engine, so the button still works
		// after resume.
		if(textToSpeech != null){
			if(textToSpeech.isSpeaking()){
				textToSpeech.stop();
				if(options_fab != null){
					options_fab.setImageResource(R.drawable.ic_speakeroff);
				}
			}
		}
		ICentApplication.activityPaused();
	}

	// Every link is consumed (shouldOverrideUrlLoading always returns true), so the description
	// page itself never navigates.
	private class CustomWebViewClient extends WebViewClient{
		private ArrayList<String> stringArrayList = new ArrayList<>();
		public CustomWebViewClient() {
			super();
		}
		@Nullable
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// tel: links open the dialer only on devices with telephony; on other devices the tap
			// is still consumed.
			if (url.startsWith("tel:")) {

				// Check if the device is capable of making calls
				if (getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_TELEPHONY)) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}

				// Consume the event at the webView level
				return true;
			}
			else if (url.startsWith("mailto:")) {

				// Drops the 7-character mailto: prefix and rebuilds the address as a mailto URI
				// for the chooser.
				String recipient = url.substring(7, url.length());
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", recipient, null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent, "Send email"));

				// Consume the event at the webView level
				return true;
			}
			else if (url.contains("www.sample-app.example")) {
				Intent i = new Intent(SubDescriptionviewActivity.this, Layer_WebActivity.class);
				i.putExtra("url_list", url);

				startActivity(i);
				return true;
			}

			else if (url.contains("maps.app.goo.gl")) {

                // Maps short links: the link query parameter is opened in the Google Maps app only
                // when that app can resolve it; the tap is consumed either way.
                Uri uri = Uri.parse(url);

                // Get the "link" parameter from the URI
                String link = uri.getQueryParameter("link");

                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                mapIntent.setPackage("com.google.android.apps.maps");

				if (mapIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(mapIntent);
				}
				return true;
			}

			// PDF links go to openNativeOrLayer; all other links go through the debounced
			// navigateWebWithUrl.
			if(url.contains(".pdf")){
				String googleDocs = "https://docs.google.com/gview?embedded=true&url=";
				String googleDocsUrl = googleDocs + url;
				stringArrayList.add(googleDocsUrl);
				Layer_WebActivity.openNativeOrLayer(SubDescriptionviewActivity.this, url);
			} else {
				stringArrayList.add(url);
				navigateWebWithUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// On Google Docs viewer pages, injected script removes the element with the toolbar
			// role.
			if(url.contains("https://docs.google.com/gview?embedded=true")){
				view.loadUrl( "javascript:(function() { " +
						"document.querySelector('[role=\"toolbar\"]').remove();})()");
			}
			// Zoom settings are applied again after every finished page load.
			view.getSettings().setBuiltInZoomControls(true);
			view.getSettings().setSupportZoom(true);
		}
	}

	// Caches one share row's views so a recycled row skips repeated findViewById calls.
	static class ViewHolder {
		ImageView ivLogo;
		TextView tvAppName, tvPackageName;
	}
    // Reads listApp directly on each call, so it must only be used after listApp has been filled;
    // every item id is 0.
    class MyAdapter extends BaseAdapter {

		public PackageManager pm = getPackageManager();

		@Override
        public int getCount() {
            return listApp.size();
        }

        @Override
        public Object getItem(int position) {
            return listApp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row is inflated only when no recycled view is offered; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SubDescriptionviewActivity.this).inflate(R.layout.layout_share_app, parent, false);
                holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.tvAppName = (TextView) convertView.findViewById(R.id.tv_app_name);
                holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ResolveInfo info = listApp.get(position);
            // Icon, label and package name are loaded for each visible row through the adapter's
            // PackageManager.
            holder.ivLogo.setImageDrawable(info.loadIcon(pm));
            holder.tvAppName.setText(info.loadLabel(pm));
            holder.tvPackageName.setText(info.activityInfo.packageName);
            return convertView;
        }
    }
}
