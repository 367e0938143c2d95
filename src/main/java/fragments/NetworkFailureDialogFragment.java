/*
 * Shows a dialog that reports whether the network connection is up and lists offline content
 * stored in shared preferences so it can be opened without a connection. onCreate prepares the
 * theme helper and preferences, and onCreateView decodes the stored JSON list and keeps only
 * institutes that have content. It then binds that content either through an institute spinner
 * (more than one institute) or directly (exactly one). The connected and disconnected view methods
 * set the header, close button and cancelability from a global connection flag, and flipanimation
 * re-applies them halfway through a header-icon flip. The guarded show and onDismiss keep
 * show_called in step and run pending API calls once the dialog closes.
 */
package fragments;

import Adapter.AppDynamicArrayAdapter;
import Adapter.OfflineContentAdapter;
import Adapter.OfflineDataAdapter;

import android.animation.Animator;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.PushReceiveActivity;
import com.welnetix.icent.R;

import helper.ConnectionDetector;
import helper.Network.ApiMethods;
import helper.RecyclerTouchListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import models.ModelGAConstants;
import models.ModelSharedConstants;
import models.OfflineData;
import models.OfflineDataContent;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.CustomScrollLayoutManager;
import utils.MediaUtils;

public class NetworkFailureDialogFragment extends DialogFragment implements View.OnClickListener {
    RecyclerView networkfailure_rv;
    AppDynamiceTheme appDynamiceTheme;
    ImageView close_iv, header_iv, nodata_iv;
    TextView header_tv;
    RecyclerTouchListener touchListener;
    RelativeLayout networkfailure_header;
    /**
     * Set to true only when the guarded show actually reaches super.show, and reset in onDismiss,
     * so callers can read whether the dialog is currently up.
     */
    public boolean show_called = false;
    SharedPreferences exactPreferences;
    /**
     * Holds every decoded institute, including ones whose content list is empty; the spinner
     * listener searches this full list by id, not the filtered one.
     */
    ArrayList<OfflineData> offlineData;
    Activity activity;
    Callable api_callback;
    CustomScrollLayoutManager mLayoutManager;
    /**
     * True when at least one institute has content; the connected and disconnected views use it to
     * choose between the list and the placeholder image.
     */
    boolean showrv;

    public Callable getApi_callback() {
        return api_callback;
    }

    public void setApi_callback(Callable api_callback) {
        this.api_callback = api_callback;
    }

    public final String TAG = "NetworkFailureFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConnectionDetector(getActivity());
        appDynamiceTheme = new AppDynamiceTheme(getActivity());
        // onCreateView reads the offline list from these preferences, so onCreate must have run
        // first or the lookup fails on a null field.
        exactPreferences = getActivity().getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        Log.d("network_frag", "oncreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.frag_dialog_networkfailure, container, false);
        final ArrayList<SpinnerInstitute> instituteLists = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // OfflineData objects instead of generic maps.
        Type type = new TypeToken<List<OfflineData>>() {
        }.getType();
        String json = exactPreferences.getString(ModelSharedConstants.getSingleton().OFFLINE_DATA_LIST, "");
        // A missing key falls back to the empty default, giving an empty list; the loop below then
        // runs zero times and showrv ends up false.
        if (json != null && !json.equals("")) {
            offlineData = new Gson().fromJson(json, type);
        } else {
            offlineData = new ArrayList<>();
        }
        final ArrayList<OfflineData> offlineDataAdap = new ArrayList<>();
        // Only institutes with at least one content entry reach the spinner and the "All" adapter;
        // stored institutes with 2, 0 and 4 items give two spinner entries.
        for (OfflineData data : offlineData) {
            if (data.contentList.size() > 0) {
                instituteLists.add(new SpinnerInstitute(data.instituteName, data.instituteID));
                offlineDataAdap.add(data);
            }
        }
        showrv = instituteLists.size() > 0;
        networkfailure_rv = rootview.findViewById(R.id.networkfailure_rv);
        mLayoutManager = new CustomScrollLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        networkfailure_rv.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size is declared independent of adapter content, and up to 20
        // off-screen item views are kept for reuse.
        networkfailure_rv.setHasFixedSize(true);
        networkfailure_rv.setItemViewCacheSize(20);
        networkfailure_rv.setDrawingCacheEnabled(true);
        networkfailure_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        networkfailure_rv.setItemAnimator(new DefaultItemAnimator());
        final AppCompatSpinner intituteSpinner = rootview.findViewById(R.id.networkfailure_institute_change);
        // The spinner appears only with two or more institutes; after "All" is inserted at index
        // 0, spinner positions run one ahead of offlineDataAdap, so two institutes give three
        // entries.
        if (instituteLists.size() > 1) {
            // An empty institute id stands for "All" institutes
            instituteLists.add(0, new SpinnerInstitute("All", ""));
            intituteSpinner.setVisibility(View.VISIBLE);
            // Selected text is centred, with 5 dp padding on three sides and 25 dp on the right.
            final int padding25 = AppUtilsMethods.dp2px(getResources(), 25);
            final int padding10 = AppUtilsMethods.dp2px(getResources(), 5);
            AppDynamicArrayAdapter<SpinnerInstitute> adapter = new AppDynamicArrayAdapter<SpinnerInstitute>(getActivity(), instituteLists, appDynamiceTheme) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    final TextView view = (TextView) getappthemeview(position, convertView, parent, true);
                    view.setGravity(Gravity.CENTER);
                    view.setPadding(padding10, padding10, padding25, padding10);
                    return view;
                }

                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    final TextView view = (TextView) getappthemeview(position, convertView, parent, true);
                    // Drop-down rows are capped at the spinner's current width, so a long
                    // institute name cannot make a row wider than the spinner.
                    view.setMaxWidth(intituteSpinner.getWidth());
                    return view;
                }
            };

            adapter.hint_Required = false;
            // mutate() gives this spinner its own copy of the layered drawable, so the corner
            // radius, stroke and tint below don't change other users of the same resource.
            final LayerDrawable finalbackdrop = (LayerDrawable) getResources().getDrawable(R.drawable.roundedcornerdropicon).mutate();
            final GradientDrawable backdrop = (GradientDrawable) finalbackdrop.findDrawableByLayerId(R.id.roundedgardient);
            backdrop.setCornerRadius(25);
            backdrop.setStroke(4, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            final BitmapDrawable icon = (BitmapDrawable) finalbackdrop.findDrawableByLayerId(R.id.roundeddropdown);
            // Drawable.setTint exists only from API 21, so older devices keep the icon's resource
            // colour.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                icon.setTint(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            }
            intituteSpinner.setBackground(finalbackdrop);
            GradientDrawable popupBackgroundDrawable = new GradientDrawable();
            popupBackgroundDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            intituteSpinner.setPopupBackgroundDrawable(popupBackgroundDrawable);
            intituteSpinner.setAdapter(adapter);
            // A Spinner reports its initial selection through this listener as well, so position 0
            // ("All") is bound when the dialog first lays out.
            intituteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String instituteID = instituteLists.get(position).instituteID;
                    // A non-empty id searches the full list and binds the first institute whose id
                    // matches; the break stops after that match.
                    if (!instituteID.equals("")) {
                        for (final OfflineData data : offlineData) {
                            if (data.instituteID.equals(instituteID)) {
                                OfflineContentAdapter contentAdapter = new OfflineContentAdapter(getActivity(), data.contentList, appDynamiceTheme, data.contentList.size());
                                networkfailure_rv.setAdapter(contentAdapter);
                                // The previous touch listener is removed before the new one is
                                // added, otherwise a tap would also fire the old handler against a
                                // different content list at the same position.
                                if (touchListener != null)
                                    networkfailure_rv.removeOnItemTouchListener(touchListener);
                                touchListener = new RecyclerTouchListener(getActivity(), networkfailure_rv, new RecyclerTouchListener.ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        try {
                                            // The listener captures this institute's data, so the
                                            // tapped position indexes that institute's
                                            // contentList; any exception while opening is only
                                            // printed.
                                            offlineDataClick(getActivity(), data.contentList.get(position));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                });
                                networkfailure_rv.addOnItemTouchListener(touchListener);
                                break;
                            }
                        }
                    } else {
                        // In "All" mode each row stands for an institute. The adapter's callback
                        // passes back an institute id, and the loop selects the matching spinner
                        // index. That fires onItemSelected again and swaps in that institute's
                        // content; for the second institute the index is 2, because "All" sits at
                        // 0.
                        OfflineDataAdapter adapteroff = new OfflineDataAdapter(getActivity(), offlineDataAdap, appDynamiceTheme, new ApiMethods.StringResponseListner() {
                            @Override
                            public void responseString(String insttuteid) {
                                for (int i = 0; i < instituteLists.size(); i++) {
                                    if (instituteLists.get(i).instituteID.equals(insttuteid)) {
                                        intituteSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        });
                        // The item touch listener is removed without a replacement, so in "All"
                        // mode taps reach only the adapter's own callback.
                        if (touchListener != null)
                            networkfailure_rv.removeOnItemTouchListener(touchListener);
                        networkfailure_rv.setAdapter(adapteroff);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // With one institute its content is bound directly; with none no adapter is set, and
            // showrv is false, so the placeholder image is shown instead.
            intituteSpinner.setVisibility(View.GONE);
            if (instituteLists.size() > 0) {
                String instituteID = instituteLists.get(0).instituteID;
                for (final OfflineData data : offlineData) {
                    if (data.instituteID.equals(instituteID)) {
                        OfflineContentAdapter contentAdapter = new OfflineContentAdapter(getActivity(), data.contentList, appDynamiceTheme, data.contentList.size());
                        networkfailure_rv.setAdapter(contentAdapter);
                        if (touchListener != null)
                            networkfailure_rv.removeOnItemTouchListener(touchListener);
                        touchListener = new RecyclerTouchListener(getActivity(), networkfailure_rv, new RecyclerTouchListener.ClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                try {
                                    offlineDataClick(getActivity(), data.contentList.get(position));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        });
                        networkfailure_rv.addOnItemTouchListener(touchListener);
                        break;
                    }
                }
            }
        }
        rootview.findViewById(R.id.networkfailure_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        networkfailure_header = rootview.findViewById(R.id.networkfailure_header);
        networkfailure_header.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        close_iv = rootview.findViewById(R.id.networkfailure_header_close_iv);
        close_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        close_iv.setOnClickListener(this);
        header_iv = rootview.findViewById(R.id.networkfailure_header_iv);
        header_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        nodata_iv = rootview.findViewById(R.id.networkfailure_nodata_iv);
        // The no-data image is tinted with the menu text colour only when the background colour
        // counts as dark.
        if(AppUtilsMethods.isDark(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR())){
            nodata_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        }
        header_tv = rootview.findViewById(R.id.networkfailure_header_tv);
        header_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        header_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        // The initial header state comes from the application's connection flag; later changes
        // arrive through flipanimation.
        if (ICentApplication.internetconnected) {
            internetconnectedview();
        } else {
            internetdisconnecedview();
        }
        Log.d("network_frag", "oncreateview");

        try {
            // A window feature must be requested before the dialog's content is set, which happens
            // after onCreateView; failures, such as a missing dialog, are only printed.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        ModelGAConstants.trackScreen(getActivity(), "Offline Details List Screen Viewed");
    }

    /**
     * Static, so any Activity can open an entry. A "file" entry is looked up by name under the
     * app's private "Offline Pdf" directory and offered to PDF viewers through a chooser. Any
     * other type opens PushReceiveActivity with the title and data as the message.
     */
    public static void offlineDataClick(Activity activity, OfflineDataContent data) {
        if (data.dataType.equals("file")) {
            try {
                String fileName = MediaUtils.getName(data.data);
                // When no name can be derived from the data, nothing is opened, but the tracking
                // event at the end still fires.
                if (fileName != null) {
                    File file = new File(activity.getFilesDir(), "Offline Pdf" + File.separator + fileName);
                    if (file.exists()) {
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // The file is shared through a FileProvider whose authority is the package
                        // name plus ".provider", and the read grant lets the chosen viewer open
                        // the private file.
                        target.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file), "application/pdf");
                        // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
                        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Intent intent = Intent.createChooser(target, "Open File");
                        activity.startActivity(intent);
                    } else {
                        AppUtilsMethods.showtoast(activity, "Sorry preview isn't available");
                    }
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent1 = new Intent(activity, PushReceiveActivity.class);
            intent1.putExtra(ModelSharedConstants.getSingleton().title, data.title);
            intent1.putExtra(ModelSharedConstants.getSingleton().message, data.data);
            intent1.putExtra("notificationID", "");
            intent1.putExtra("notification_read", "");
            intent1.putExtra("activity", "OFFLINEDATA");
            activity.startActivity(intent1);
        }
        ((ICentApplication) activity.getApplication()).trackEvent("Offline Details", data.title + " Clicked to View", ICentApplication.TrackerName.APP_TRACKER);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        show_called = false;
        // Closing the dialog, by any route, is the point at which queued API calls are started.
        ApiMethods.executepenidngapis();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, through back or an outside touch, is possible only while the dialog is
        // cancelable, that is in the connected state, and goes through dismiss so onDismiss runs.
        dismiss();
    }


    private void internetconnectedview() {
        Log.d(TAG, "INTERNET_CONNECTED");
        // While connected the dialog can be cancelled and shows a tinted close button; the
        // disconnected view reverses both, so the user cannot dismiss it while offline.
        setCancelable(true);
        header_iv.setImageResource(R.drawable.ic_internet_on);
        // Uses the activity stored in onAttach, so this must run after attachment.
        header_tv.setText(activity.getResources().getString(R.string.your_internet_is_active_now));
        close_iv.setImageResource(R.drawable.ic_close_white);
        close_iv.setVisibility(View.VISIBLE);
        ImageViewCompat.setImageTintList(close_iv, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
        close_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        // Any failure while switching views falls back to the placeholder image with the list
        // hidden.
        try{
            if (!showrv) {
                nodata_iv.setVisibility(View.VISIBLE);
                networkfailure_rv.setVisibility(View.GONE);
                nodata_iv.setImageResource(R.drawable.ic_internet_on_offline_on);
            } else {
                nodata_iv.setVisibility(View.GONE);
                networkfailure_rv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();

            nodata_iv.setVisibility(View.VISIBLE);
            networkfailure_rv.setVisibility(View.GONE);
            nodata_iv.setImageResource(R.drawable.ic_internet_on_offline_on);
        }
    }

    private void internetdisconnecedview() {
        Log.d(TAG, "INTERNET_DISCONNECTED");
        // Not cancelable and the close icon is made invisible while keeping its space, so the
        // offline dialog stays until code dismisses it.
        setCancelable(false);
        header_iv.setImageResource(R.drawable.ic_internet_off);
        close_iv.setVisibility(View.INVISIBLE);
        try{
            // With no offline content the header gives only the connection message; with content
            // it uses the variant that points to offline access.
            if (!showrv) {
                header_tv.setText(activity.getResources().getString(R.string.your_internet_is_slow_or_disconnected));
                nodata_iv.setImageResource(R.drawable.ic_internet_off_offline_off);
                nodata_iv.setVisibility(View.VISIBLE);
                networkfailure_rv.setVisibility(View.GONE);
            } else {
                nodata_iv.setVisibility(View.GONE);
                networkfailure_rv.setVisibility(View.VISIBLE);
                header_tv.setText(activity.getResources().getString(R.string.your_internet_is_slow_or_disconnected_access_offline));
            }
        }catch (Exception e){
            e.printStackTrace();
            header_tv.setText(activity.getResources().getString(R.string.your_internet_is_slow_or_disconnected));
            nodata_iv.setImageResource(R.drawable.ic_internet_off_offline_off);
            nodata_iv.setVisibility(View.VISIBLE);
            networkfailure_rv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the view methods and flipanimation, which use it for resources and the UI
        // thread.
        this.activity = activity;
        Log.d("network_frag", "onattach");
    }

    /**
     * Can be called from any thread: the work is posted to the UI thread. The icon turns to 90
     * degrees, which is edge-on. At that point the header is rebuilt from the current connection
     * flag, then the icon jumps to 270 and turns to 360, so the new icon finishes a full turn. It
     * needs onCreateView to have set header_iv and onAttach to have set activity.
     */
    public void flipanimation() {
        Log.d(TAG, "" + ICentApplication.internetconnected);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                header_iv.setRotationY(0);
                header_iv.animate().rotationY(90).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (ICentApplication.internetconnected) {
                            internetconnectedview();
                        } else {
                            internetdisconnecedview();
                        }
                        header_iv.setRotationY(270);
                        // The view's animator keeps its listener between animations, so clearing
                        // it stops the second half's end from calling this method again and
                        // flipping forever.
                        header_iv.animate().rotationY(360).setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon registers this fragment as its click listener.
        if (id == R.id.networkfailure_header_close_iv) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Nothing is shown unless the application's current activity exists and is not finishing;
        // otherwise the call is silently ignored and show_called stays false.
        if (ICentApplication.currentActivity != null && !ICentApplication.currentActivity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // isStateSaved exists only from API 26. Skipping the show after state is saved
                // avoids the fragment transaction failing after onSaveInstanceState.
                if (!manager.isDestroyed() && !manager.isStateSaved()) {
                    show_called = true;
                    super.show(manager, tag);
                }
            } else {
                if (!manager.isDestroyed()) {
                    show_called = true;
                    super.show(manager, tag);
                }
            }
        }
    }

    /**
     * One spinner entry; an empty instituteID marks the "All" entry. toString returns the name
     * shown for the entry.
     */
    public class SpinnerInstitute {
        public String instituname, instituteID;

        public SpinnerInstitute(String instituname, String instituteID) {
            this.instituname = instituname;
            this.instituteID = instituteID;
        }

        @NonNull
        @Override
        public String toString() {
            return instituname;
        }
    }
}
