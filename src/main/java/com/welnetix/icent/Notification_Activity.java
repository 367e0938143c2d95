package com.welnetix.icent;

import Adapter.NotificationListAdapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;

import models.ModelGAConstants;
import models.Notification;
import models.responseModels.GetUserNotifications;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.BadgerUtil;
import utils.CustomScrollLayoutManager;

/*
 * To display the user notification list from server
 */
public class Notification_Activity extends ActionBarEmptyActivity {

	private RecyclerView mListViewNotification;
	ArrayList<Notification > mNotificationArray = new ArrayList<Notification >();
	private NotificationListAdapter notificationAdapter;
	private final String TAG = Notification_Activity.class.getName();
	public Boolean pushStatus = true;
	TextView no_notification_view, notification_off_lyt;
	private SwipeRefreshLayout notification_refresh;
	String notifiation_id = "";
	BroadcastReceiver notificationpagenotificationBroadcastReceiver;
    SharedPreferences mFlutterSharePref;
    SharedPreferences.Editor  mFlutterEditor;
    String activity_name = "";
	CustomScrollLayoutManager mLayoutManager;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setactivity runs before super.onCreate so that the base class sees this activity in its
		// activity field during its own setup.
		setactivity();
		super.onCreate(savedInstanceState);
		ICentApplication.currentActivity = this;
		this.setcontentlayout(getLayoutInflater().inflate(R.layout.notification_activity, null));

		mFlutterSharePref = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
		mFlutterEditor = mFlutterSharePref.edit();

		View notification_parent_lay = findViewById(R.id.notificationslist_parents_layout);
		notification_parent_lay.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

		Bundle bundle = getIntent().getExtras();
		activity_name = bundle.getString("activity_name");
		if(activity_name == null){
			activity_name = "";
		}

		//To set notification switched off view
		notification_off_lyt = (TextView)findViewById(R.id.notificatin_list_notificationoff_lyt);
		notification_off_lyt.setText(getResources().getString(R.string.to_view_institute_notifications_switch_on));
		notification_off_lyt.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());
		notification_off_lyt.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);

		//To set no notification view
        no_notification_view = (TextView)findViewById(R.id.notificatin_list_nonotification_view);
		no_notification_view.setText(getResources().getString(R.string.noitification));
		no_notification_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_EIGHTEEN());
		no_notification_view.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
		no_notification_view.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
		no_notification_view.setCompoundDrawables(null,getResources().getDrawable(R.drawable.ic_big_notificationbell),null,null);

       // To refresh notification onSwipe
		notification_refresh = (SwipeRefreshLayout)findViewById(R.id.notification_refresh_lyt);
		notification_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				notificationListService();
			}
		});

		// To set notification list adapter
		this.mListViewNotification = (RecyclerView) findViewById(R.id.notificatin_list);
		mLayoutManager = new CustomScrollLayoutManager(getApplicationContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListViewNotification.setLayoutManager(mLayoutManager);
		mListViewNotification.setHasFixedSize(true);
		mListViewNotification.setItemViewCacheSize(20);
		mListViewNotification.setDrawingCacheEnabled(true);
		mListViewNotification.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mListViewNotification.setItemAnimator(new DefaultItemAnimator());

		notificationAdapter = new NotificationListAdapter(Notification_Activity.this, mNotificationArray);
		mListViewNotification.setAdapter(notificationAdapter);

        // To set toolbar title for notification list screen
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_index);
		this.setSupportActionBar(mToolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
		mToolbar.getNavigationIcon().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR(), PorterDuff.Mode.SRC_ATOP);

		TextView header_title = (TextView) findViewById(R.id.my_view_header_titile);
		header_title.setText(getResources().getString(R.string.notification));
		header_title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
		header_title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
		header_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

		// The receiver is created before registration, because notificationbroadcastreceiver is
		// what assigns the field that registerReceiver takes.
		notificationListService();
		notificationbroadcastreceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(notificationpagenotificationBroadcastReceiver, new IntentFilter("notificationpage"));

	}
	@Override
	public Activity setactivity() {
		activity = this;
		return null;
	}

	/*
	 * To get notifications list for particular institute
	 */
	private void notificationListService() {

		getUserNotifications(Notification_Activity.this,new ApiMethods.ArraylistListner<Notification>() {

				@Override
				public void responseArraylist(ArrayList<Notification> arrayList) {

					// The list object is cleared and refilled in place rather than replaced,
					// because the adapter holds this same ArrayList; a new list would leave the
					// adapter showing stale rows.
					mNotificationArray.clear();
					mNotificationArray.addAll(arrayList);

					if (mNotificationArray != null) {
						notificationAdapter.notifyDataSetChanged();

						if (mNotificationArray.size() > 0) {
							no_notification_view.setVisibility(View.INVISIBLE);
							JSONArray notificationIDArray =new JSONArray();
							int withoutDeliverycount =0;

							//To collect undelivered notification ids and count unread notifications
							for(int i=0; i <mNotificationArray.size();i++){
								// Only notifications not yet delivered go into the id array, while
								// the unread counter counts every notification with isRead false,
								// so one notification can add to the counter without being sent
								// for a status update.
								if(!mNotificationArray.get(i).isDelivered()) {
									notificationIDArray.put(mNotificationArray.get(i).getNotificationID());
					                 }
					              if(!mNotificationArray.get(i).isRead()) {
				                     withoutDeliverycount++;
					               }
				                 }

							String sharedPrefstudentInstituteID = mSharedPreferences.getString("SHARED_INSTITUTE_ID","");

							// Global and per-institute unread totals are rewritten only when the
							// open institute is the one saved as the shared institute; other
							// institutes leave both counters as they were.
							if(sharedPrefstudentInstituteID!=null && sharedPrefstudentInstituteID.equals(institute_id)) {

								// The value under the "flutter." key is used when it is above
								// zero; otherwise the older int counter from mSharedPreferences is
								// used, so a zero here always falls back to the legacy key.
								long totalunreadwithoutdelivery = mFlutterSharePref.getLong("flutter.TotalUnReadNotificationCount", 0);
								if (totalunreadwithoutdelivery > 0) {
								} else {
									totalunreadwithoutdelivery = mSharedPreferences.getInt("TotalUnReadNotificationCount", 0);
								}

								long unreadwithoutdelivery = mFlutterSharePref.getLong("flutter.SharedInstituteUnReadNotificationCount", 0);
								if (unreadwithoutdelivery > 0) {
								} else {
									unreadwithoutdelivery = mSharedPreferences.getInt("UnReadNotificationCount", 0);
								}
								// The stored total swaps this institute's previous unread share
								// for the fresh count. Example: stored total 10, stored institute
								// share 4, new unread count 6 gives 10 - 4 + 6 = 12.
								long withoutdeliverytotal = totalunreadwithoutdelivery - unreadwithoutdelivery + withoutDeliverycount;
	                       mFlutterEditor.putLong("flutter.TotalUnReadNotificationCount", withoutdeliverytotal);
	                       mFlutterEditor.putLong("flutter.SharedInstituteUnReadNotificationCount", withoutDeliverycount);

							}
							mFlutterEditor.apply();

							//To set unReadNotification count for notification icon
							BadgerUtil.setBadge(Notification_Activity.this, true);

							// The status request is sent only when at least one id is undelivered,
							// so a list with every notification already delivered makes no extra
							// request.
							if (notificationIDArray.length() > 0) {
								ApiMethods.UpdateNotificationDeliveryReadStatus(notificationIDArray, Notification_Activity.this, "UpdateNotificationDeliveryStatus/", institute_id);
							}

						} else {
							// An empty list sets the legacy per-institute unread count to zero,
							// but the "flutter." counters are left unchanged on this path.
							mEditor.putInt("UnReadNotificationCount", 0);
							mEditor.apply();

							if(pushStatus) {
								no_notification_view.setVisibility(View.VISIBLE);
							}
							else {
								no_notification_view.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
		},notification_refresh,institute_id);

	}


	/*
	 * To get api request for getting user notifications
	 */
	public static void getUserNotifications(final Context context, final ApiMethods.ArraylistListner<Notification> listner, final SwipeRefreshLayout notification_refresh, String InstituteID) {

		// The spinner is turned off again in success, failure and exception, so every outcome of
		// the request ends the refresh.
		notification_refresh.setRefreshing(true);
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("InstituteID", InstituteID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkListner networkListner = new NetworkListner() {
			@Override
			public void success(JSONObject response) {

				notification_refresh.setRefreshing(false);
				 GetUserNotifications getUserNotifications = new Gson().fromJson(response.toString(), GetUserNotifications.class);
				 // The listener runs only on success; failure and exception leave the list and the
				 // empty view as they were.
				 listner.responseArraylist(getUserNotifications.getNotification());
			}

			@Override
			public void failure(JSONObject response) {
                notification_refresh.setRefreshing(false);
			}

			@Override
			public void Exception(Exception exception) {
                notification_refresh.setRefreshing(false);
			}
		};
		new HttpPutDefaultConstants(requestObject, context, false, true,"GetUserNotifications/",networkListner,false) {

			@Override
			public void retry() {}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

    /*
     * To show notification details screen
     */
	public void notificationDetail(int position) {
		// Rows open the detail screen only while pushStatus is true; otherwise the tap does
		// nothing.
		if(pushStatus) {

			Intent send_notification = new Intent(this, PushReceiveActivity.class);
			send_notification.putExtra("keyword", "NORMAL_PUSH");
			send_notification.putExtra("title", mNotificationArray.get(position).getSubject());
			send_notification.putExtra("message", mNotificationArray.get(position).getMessage());
			send_notification.putExtra("notificationID", mNotificationArray.get(position).getNotificationID());
			send_notification.putExtra("notification_read", mNotificationArray.get(position).isRead());
			send_notification.putExtra("notification_menu", mNotificationArray.get(position).getActionLinkPayload());
			send_notification.putExtra("notificationDate", mNotificationArray.get(position).getSentDateTime());
			send_notification.putExtra("InstituteID", institute_id);
			startActivity(send_notification);

			// The opened id is stored so that updatenotificationlist can recognise it on return
			// from the detail screen.
			notifiation_id = mNotificationArray.get(position).getNotificationID();
			mNotificationArray.get(position).setRead(true);
			notificationAdapter.notifyItemChanged(position);

			((ICentApplication) getApplication()).trackEvent("User Notifications",
					mNotificationArray.get(position).getSubject() + ", notification Viewed", ICentApplication.TrackerName.APP_TRACKER);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/*
	 * To set tracking details for google analytics
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updatenotificationlist();
		ModelGAConstants.trackScreen(this,"List of User Notifications");
		ICentApplication.activityResumed();
		ICentApplication.currentActivity = this;
	}
	@Override
	protected void onPause() {
		super.onPause();
		ICentApplication.activityPaused();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate so that broadcasts cannot reach a
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationpagenotificationBroadcastReceiver);
	}
	/*
	 * To mark notifications viewed in the detail screen as read in the list
	 */
	private void updatenotificationlist() {
		try {

			// If the last opened notification is among the ids read in the detail screen, the
			// shared set is cleared and no row is updated here; that row was already marked read
			// in notificationDetail.
			if (PushReceiveActivity.notification_idtwo.contains(notifiation_id)) {
				if(PushReceiveActivity.notification_idtwo != null){
					PushReceiveActivity.notification_idtwo.clear();
				}
				return;
			}

			if (PushReceiveActivity.notification_idtwo != null && PushReceiveActivity.notification_idtwo.size() > 0) {

				if (mNotificationArray != null && mNotificationArray.size() > 0) {

					int count = 0;
					for (int i = 0; i < mNotificationArray.size(); i++) {

						for (String x : PushReceiveActivity.notification_idtwo) {

							if (mNotificationArray.get(i).getNotificationID().equals(x)) {

								mNotificationArray.get(i).setRead(true);
								notificationAdapter.notifyItemChanged(i);
								count++;
								break;
							}
						}
						// Stops scanning once every id in the shared set has matched a row; when
						// some id matches no row, the whole list is scanned.
						if (count == PushReceiveActivity.notification_idtwo.size()) {
							break;
						}
					}

				}
				// The shared set is emptied after each pass so the same ids are not applied again
				// on the next resume.
				PushReceiveActivity.notification_idtwo.clear();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void notificationbroadcastreceiver() {
		notificationpagenotificationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The system notification with id 2 is cancelled only while this screen is the
				// current activity; the list is reloaded on every broadcast either way.
				if(ICentApplication.currentActivity instanceof Notification_Activity) {
					try {
						NotificationManager notificationmanager = (NotificationManager) Notification_Activity.this.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationmanager.cancel(2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				notificationListService();
			}
		};
	}

}
