/*
 * Holds app-wide state for the activities: static connectivity and visibility flags, the current
 * activity, the "ExactPreference" shared preferences, Google Analytics and Firebase trackers, and
 * a Flutter engine. onCreate fills these in once and seeds SHARED_PROPERTY_ID with the pre-login
 * property so getTracker normally finds an ID. Activities call activityResumed and activityPaused
 * from onResume and onPause and set currentActivity, and trackEvent sends each event to both
 * analytics services.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import helper.ConnectionDetector;
import helper.Network.HttpPutDefaultConstants;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;

import models.ModelSharedConstants;

import utils.AppUtilsMethods;

public class ICentApplication extends MultiDexApplication {
	public static HashMap<AsyncTask,AsyncTask> api_links = new HashMap<>();
	/**
	 * Starts true and is set from ConnectionDetector in onCreate; while false, activityResumed
	 * shows an error dialog on the current activity.
	 */
	public static boolean internetconnected=true;
	public static String TAG = "iCent_application";
	public static FirebaseAnalytics mFirebaseAnalytics;
	public ConnectionDetector netContectivity;
	/**
	 * Static reference set by activities; activityResumed passes it to the error dialog, so it
	 * should be set before that call.
	 */
	public static Activity currentActivity;
	public SharedPreferences mSharedPreferences;
	public SharedPreferences.Editor mEditor;
	public FlutterEngine flutterEngine;
	public boolean flutterFirstLaunch = true;

	private static Application instance;
	// flag to check whether app is in background or foreground
	private static boolean activityVisible;
	public static String external_ipaddress = "";

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
		if(!internetconnected)
		AppUtilsMethods.showerrordialog(currentActivity,"");

	}

	public static void activityPaused() {
		activityVisible = false;
	}

	// google analytics tracker names
	public enum TrackerName {
		APP_TRACKER

	}

	private Tracker mTracker;
	private static ICentApplication sSingleton;

	/**
	 * Synchronized, so calls from different threads build trackers one at a time. With a non-empty
	 * stored property ID every branch builds a new tracker with a 10 second local dispatch period,
	 * so each call replaces mTracker; with an empty ID it returns the previous tracker, which is
	 * null if none was built yet.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {

		if (trackerId == TrackerName.APP_TRACKER) {
			String trackerId_GA= mSharedPreferences.getString(
					"SHARED_PROPERTY_ID", "");
			if (trackerId_GA != null && !trackerId_GA.equals("")) {
				if (mTracker == null) {
					GoogleAnalytics analytics;
					analytics = GoogleAnalytics.getInstance(this);
					analytics.setLocalDispatchPeriod(10); // Set dispatch period
					// in seconds
					mTracker = analytics.newTracker(trackerId_GA);
				} else if (!trackerId_GA
						.equals(ModelSharedConstants
								.getSingleton().PRE_LOGIN_PROPERTY_ID)) {
					GoogleAnalytics analytics;
					analytics = GoogleAnalytics.getInstance(this);
					analytics.setLocalDispatchPeriod(10); // Set dispatch period
					// in seconds
					mTracker = analytics.newTracker(trackerId_GA);

				}
				else
				{
					GoogleAnalytics analytics;
					analytics = GoogleAnalytics.getInstance(this);
					analytics.setLocalDispatchPeriod(10); // Set dispatch period
					// in seconds
					mTracker = analytics.newTracker(trackerId_GA);
				}
			}

		}
		return mTracker;
	}



	// built and send event
	public void trackEvent(String category, String action,
						   ICentApplication.TrackerName tracker_name) {
		// The tracker is always looked up as APP_TRACKER. Custom dimension 1 carries the stored
		// institute ID and dimension 2 the user ID, each "" when unset.
		Tracker t = getTracker(ICentApplication.TrackerName.APP_TRACKER);
		// Build and send an Event.
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setCustomDimension(1,
							mSharedPreferences.getString(
									"SHARED_INSTITUTE_ID", "")) // custom
					// dimension
					// 1 for
					// institute_id
					.setCustomDimension(2,
							mSharedPreferences.getString(
									"SHARED_USER_ID", ""))

					.build());
			// The same category and action are also logged to Firebase as a "ClickEvent" once
			// onCreate has initialised Firebase.
			if (mFirebaseAnalytics != null) {
				Bundle bundle = new Bundle();
				bundle.putString("Category", category);
				bundle.putString("Action", action);
				mFirebaseAnalytics.logEvent("ClickEvent", bundle);
			}
		}




	public static ICentApplication getSingleton() {
		return sSingleton;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both static references are set first so getContext and getSingleton work for anything
		// called later in onCreate.
		instance = this;
		sSingleton = this;
		Log.d(TAG,"app_oncreate_executed");
		netContectivity = new ConnectionDetector(this);
		// The network state is read once before the connectivity callback is registered.
		internetconnected = netContectivity.isNetworkAvailable();
		ConnectionDetector.registerconnectivitycallback(this);
		// Mode 0 is Context.MODE_PRIVATE.
		mSharedPreferences = getSharedPreferences(
				"ExactPreference",
				0);
		mEditor = mSharedPreferences.edit();
		// A missing property ID is replaced by the pre-login property ID, so getTracker has an ID
		// before any login.
		if(mSharedPreferences.getString("SHARED_PROPERTY_ID","").equalsIgnoreCase(""))
		{
			mEditor.putString("SHARED_PROPERTY_ID",ModelSharedConstants.getSingleton().PRE_LOGIN_PROPERTY_ID);
			mEditor.apply();
		}
		try {
			// Vector drawables from resources need the compat flag only below Lollipop.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
				AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The engine runs the default Dart entrypoint once at app startup, and flutterFirstLaunch
		// is reset to true alongside it.
		flutterEngine = new FlutterEngine(this);
		flutterEngine.getDartExecutor().executeDartEntrypoint(
				DartExecutor.DartEntrypoint.createDefault()
		);
		flutterFirstLaunch = true;
		HttpPutDefaultConstants.appendLog("IcentApplication flutter engine oncreate",this);
	}

	public static Context getContext() {
		// Valid only after onCreate has set instance.
		return instance.getApplicationContext();
	}

	@Override
	public void onTerminate() {
		HttpPutDefaultConstants.appendLog("IcentApplication onTerminate called",this);
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		HttpPutDefaultConstants.appendLog("IcentApplication onLowMemory called",this);
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.d(TAG,level+"");
		try{
		HttpPutDefaultConstants.appendLog("IcentApplication onTrimMemory called"+level,this);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// TRIM_MEMORY_UI_HIDDEN is reported when the app's UI is no longer visible, which is
		// logged as going to the background.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			Log.d(TAG,"app_is_inbackground");
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed in attachBaseContext, before onCreate, so classes in secondary dex
		// files can be loaded during startup.
		MultiDex.install(this);
	}
}
