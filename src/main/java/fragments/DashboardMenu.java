/*
 * Shows a server-supplied menu as a grid of tiles with a horizontal tag-filter bar, a live/draft
 * switch, a favourites-only mode and long-press add/remove favourite. loadDashboardMenus calls the
 * static menuService, which posts to "GetInstituteMenu/". On success, top-level menus (parent "0")
 * are split into live and draft lists and every other menu is grouped by parent id in subMenus.
 * loadFavourites then runs SwitchMenus, which refills mArrayListMenu, rebuilds the tag bar and
 * reapplies the tag filter. Tapping a tile goes through the static setMainMenuAdapterEvents, which
 * maps the menu's page URL to an Activity intent built by navigateclass, or handles the tap in
 * place and returns null. onCreateView must run before any load, because it creates both adapters
 * and the empty-state views that SwitchMenus uses.
 */
package fragments;

import Adapter.DashBoardMenuAdapter;
import Adapter.TagFilterAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import chat.activities.ChatThreadActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.welnetix.icent.AirportPickUpFormActivity;
import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.CheckListUploadActivity;
import com.welnetix.icent.CheckListUploadAudioActivity;
import com.welnetix.icent.CheckListViewActivity;
import com.welnetix.icent.ControlCentre;
import com.welnetix.icent.DropQueryActivity;
import com.welnetix.icent.EmergencyContactActivity;
import com.welnetix.icent.FeedbackActivity;
import com.welnetix.icent.FlutterEmbeddingActivity;
import com.welnetix.icent.ForumActivity;
import com.welnetix.icent.ICalendarViewActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.ImageGalleryActivity;
import com.welnetix.icent.ImageSliderActivity;
import com.welnetix.icent.Notification_Activity;
import com.welnetix.icent.QRcodeDetect;
import com.welnetix.icent.QrCode;
import com.welnetix.icent.R;
import com.welnetix.icent.RecylerViewActivity;
import com.welnetix.icent.RequestLOAActivity;
import com.welnetix.icent.Setting_ViewActivity;
import com.welnetix.icent.SubDescriptionviewActivity;
import com.welnetix.icent.SubMenuActivity;
import com.welnetix.icent.SubwebviewActivity;
import com.welnetix.icent.SwitchDashboard;
import com.welnetix.icent.WorkshopDetailActivity;
import com.welnetix.icent.WorkshopListActivity;

import helper.Network.ApiMethods;
import helper.Network.HttpClientPut;
import helper.RecyclerTouchListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import models.MenuTag;
import models.Menus;
import models.ModelGAConstants;
import models.responseModels.MenuResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.MediaUtils;

import view.bubble.ArrowDirection;
import view.bubble.BubbleLayout;

public class DashboardMenu extends Fragment {
    private static final String TAG = "";
    private RecyclerView recyclerView;
    private RecyclerView tagRv;
    private String instituteName;
    private SharedPreferences mSharedPreferences;
    public AppDynamiceTheme appDynamiceTheme;
    private DashBoardMenuAdapter dashBoardMenuAdapter;
    private TagFilterAdapter tagAdp;
    private onDashboardInteractionListner onDashboardInteractionListner;
    /**
     * The list shown in the grid. It is handed to DashBoardMenuAdapter in onCreateView, and
     * afterwards it is only cleared and refilled in place, never reassigned.
     */
    private ArrayList<Menus> mArrayListMenu = new ArrayList<>();
    /**
     * Top-level menus whose isLive() is false, from the last successful fetch. mArrayListLiveMenus
     * below holds the live ones.
     */
    private ArrayList<Menus> mArrayListDraftMenus = new ArrayList<>();
    private ArrayList<Menus> mArrayListLiveMenus = new ArrayList<>();
    /**
     * Children of every non-top-level menu, keyed by their parent id. Each nesting level is keyed
     * by its own parent, so a walk from a top-level id reaches any depth.
     */
    private HashMap<String, ArrayList<Menus>> subMenus = new HashMap<>();
    /**
     * Which top-level list SwitchMenus shows. It is forced back to true when the draft list turns
     * out to be empty.
     */
    private boolean live = true;
    /**
     * Favourites-only mode, set through loadFavourites. It changes what SwitchMenus includes and
     * whether the empty-state layout can appear.
     */
    private boolean laodFav;
    PopupWindow favPopUp;
    public boolean allowFav;
    /**
     * Set when loadDashboardMenus starts and cleared once its response has been applied. While it
     * is set, tile taps and long presses are ignored.
     */
    public boolean apiExe;
    /**
     * The tags the user has checked. updateTags rebuilds this set from each tag's isChecked flag,
     * so the flag and the set stay in step.
     */
    private Set<MenuTag> selTagFilters = new HashSet<>();
    /**
     * Tags shown in the filter bar: the union of the tags of the tiles currently built, sorted by
     * name. TagFilterAdapter was given this same list.
     */
    private ArrayList<MenuTag> filterTags = new ArrayList<>();
    /**
     * Recorded when a sub-menu tile is opened, together with its adapter position in subMenupos.
     */
    private Menus subMenuParent;
    private int subMenupos;
    /**
     * Reported to the host through onFavDraftListner after every SwitchMenus pass.
     */
    private boolean draftAvailable = false;
    RelativeLayout noResultsLyt;
    TextView nodata_tv;
    Button noResultsAction;

    public void setOnDashboardInteractionListner(onDashboardInteractionListner onDashboardInteractionListner) {
        this.onDashboardInteractionListner = onDashboardInteractionListner;
    }

    /**
     * Pushes the current theme into both adapters and re-attaches them, so existing rows are bound
     * again with the new look. The layout manager is rebuilt with the same column rule used in
     * onCreateView. Before onCreateView both adapters are null, and the call does nothing.
     */
    public void reCreateadapter() {
        if (dashBoardMenuAdapter != null) {
            dashBoardMenuAdapter.appDynamiceTheme = appDynamiceTheme;
            if (appDynamiceTheme.getDynamicSkinDashboardDisplayStyle() == 2) {
                int DisplayCal = appDynamiceTheme.getDynamicSkinDashboardDisplayColumn();
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), DisplayCal));
                // Only the configurable-column style asks the adapter to recompute its item
                // height. The fixed three-column layout skips this.
                dashBoardMenuAdapter.iniHeight();
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            }
            recyclerView.setAdapter(dashBoardMenuAdapter);
            updateNoresults();
        }
        if (tagAdp != null) {
            tagAdp.appDynamiceTheme = appDynamiceTheme;
            tagRv.setAdapter(tagAdp);
        }
    }

    /**
     * Styles the empty-state text and button from the theme. It needs nodata_tv and
     * noResultsAction to have been found in onCreateView already.
     */
    private void updateNoresults() {
        String message = getResources().getString(R.string.no_fav_menu);
        String buttontxt = getResources().getString(R.string.go_back_dash);
        nodata_tv.setText(message);
        noResultsAction.setText(buttontxt);
        nodata_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        nodata_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        nodata_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_eighteen));

        noResultsAction.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        noResultsAction.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        noResultsAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        // measure(0, 0) passes UNSPECIFIED for both axes, giving the button's natural height at
        // the text size just set. That is why it must come after setTextSize. Four dp are then
        // added to that height.
        noResultsAction.measure(0, 0);
        int h = noResultsAction.getMeasuredHeight();
        noResultsAction.getLayoutParams().height = h + AppUtilsMethods.dp2px(getResources(), 4);
    }

    /**
     * Lets the host refresh the per-tile counts; it does nothing until the view has created the
     * adapter.
     */
    public void updateMenusCount() {
        if (dashBoardMenuAdapter != null) {
            dashBoardMenuAdapter.updateMenuCounts();
        }
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public SharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    public void setmSharedPreferences(SharedPreferences mSharedPreferences) {
        this.mSharedPreferences = mSharedPreferences;
    }

    public AppDynamiceTheme getAppDynamiceTheme() {
        return appDynamiceTheme;
    }

    public void setAppDynamiceTheme(AppDynamiceTheme appDynamiceTheme) {
        this.appDynamiceTheme = appDynamiceTheme;
    }

    /**
     * Size of the full list as last built by SwitchMenus. Any narrowing done by the tag filter
     * inside the adapter is not reflected here.
     */
    public int getItemCount() {
        return mArrayListMenu.size();
    }

    /**
     * Returns the RecyclerView's first attached child, which is the first tile currently laid out;
     * after scrolling, that is not necessarily position 0. It returns null when the list is empty
     * or no child is attached yet.
     */
    public View getFirstItem() {
        if (getItemCount() > 0) {
            try {
                return recyclerView.getChildAt(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    public View getTagView() {
        return tagRv;
    }

    /**
     * True once updateTags has found at least one tag on the built tiles.
     */
    public boolean isTagsAvailable() {
        return filterTags != null && filterTags.size() > 0;
    }

    /**
     * Host callbacks. onFavDraftListner receives draftAvailable and the effective live flag at the
     * end of every SwitchMenus pass. onChangeLanguageCalled fires when the profile,
     * program-profile or language screen sends any result back. onNoResultsActionClicked fires
     * from the empty-state button.
     */
    public interface onDashboardInteractionListner {
        public void onFavDraftListner(boolean draft_fav, boolean isLive);

        public void onChangeLanguageCalled();

        public void onNoResultsActionClicked();
    }

    /**
     * The theme and preferences are set as plain fields, not as fragment arguments. A fragment
     * re-created by the system therefore starts without them; onCreate rebuilds only the theme.
     */
    public static DashboardMenu init(AppDynamiceTheme appDynamiceTheme, SharedPreferences mSharedPreferences) {
        DashboardMenu m = new DashboardMenu();
        m.setAppDynamiceTheme(appDynamiceTheme);
        m.setmSharedPreferences(mSharedPreferences);
        return m;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback so that onCreateView and the adapters always have a theme to read.
        if (appDynamiceTheme == null) {
            appDynamiceTheme = new AppDynamiceTheme(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_dashboard, container, false);
        recyclerView = root.findViewById(R.id.view_recyclerview_id);
        tagRv = root.findViewById(R.id.rv_tag);
        // initTagView creates tagAdp here, before any load can run updateTags, which calls
        // notifyDataSetChanged on it.
        initTagView();
        // Display style 2 uses the theme's column count; every other style uses a fixed
        // three-column grid. reCreateadapter applies the same rule.
        if (appDynamiceTheme.getDynamicSkinDashboardDisplayStyle() == 2) {
            int DisplayCal = appDynamiceTheme.getDynamicSkinDashboardDisplayColumn();
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), DisplayCal));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        noResultsLyt = root.findViewById(R.id.no_results_lyt);
        ImageView noresulticon = root.findViewById(R.id.no_results_icon);
        nodata_tv = root.findViewById(R.id.nodata_tv_id);
        noResultsAction = root.findViewById(R.id.no_result_action_btn);
        // Rounded background for the empty-state button, 6 dp corners in the header/footer colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        drawable.setCornerRadius(AppUtilsMethods.dp2px(getResources(), 6));
        noResultsAction.setBackground(drawable);
        updateNoresults();
        noResultsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDashboardInteractionListner != null) {
                    onDashboardInteractionListner.onNoResultsActionClicked();
                }
            }
        });

        // Tap and long-press handling for tiles. Both handlers close over this fragment's fields.
        DashBoardMenuAdapter.Onclickmenu onclickmenu = new DashBoardMenuAdapter.Onclickmenu() {
            @Override
            public void onmenuclick(Menus menusItem, final int position) {
                // Taps are ignored while a reload is in flight, since the tile lists are about to
                // be cleared and rebuilt.
                if (apiExe) {
                    return;
                }
                // The leading space in the action matters because navigateclass appends it to the
                // menu name. A tile named Housing under institute X logs category "X App Menu" and
                // action "Housing Icon Click".
                String screenName = instituteName + " App Menu";
                String actionName = " Icon Click";
                // Level 1, with no callback or refresh view. A null result means the tap was
                // already handled in place (toast, dialog or native PDF), or the page URL matched
                // nothing; either way nothing is started here.
                Intent intent = DashboardMenu.setMainMenuAdapterEvents(getContext(), menusItem, screenName, actionName, 1, null, null, true, "", position);
                if (intent != null) {
                    // These three screens get a ResultReceiver under "updateUI", so any result
                    // they send makes the host redraw. With a null Handler, onReceiveResult runs
                    // on whichever thread calls send.
                    if (menusItem.getMenuPageURL().equals(MenuScreenUrl.USER_PROFILE) || menusItem.getMenuPageURL().equals(MenuScreenUrl.PROGRAM_PROFILE) || menusItem.getMenuPageURL().equals(MenuScreenUrl.LANGUAGE)) {
                        final ResultReceiver resultReceiver = new ResultReceiver(null) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                if (onDashboardInteractionListner != null) {
                                    onDashboardInteractionListner.onChangeLanguageCalled();
                                }
                            }
                        };
                        intent.putExtra("updateUI", resultReceiver);
                        startActivity(intent);
                    } else if (menusItem.getMenuPageURL().equals(MenuScreenUrl.SETTINGS) || menusItem.getMenuPageURL().equals(MenuScreenUrl.CHAT_MENU) || menusItem.getMenuPageURL().equals(MenuScreenUrl.NOTIFICATION_MENU)) {
                        // Request code 198 sends the result back through this fragment. The
                        // disabled-chat and disabled-notification dialogs in
                        // setMainMenuAdapterEvents also use 198 when they launch ControlCentre,
                        // but those launches go through the Activity.
                        startActivityForResult(intent, 198);
                    } else {
                        // Sub-menu and checklist screens receive the current favourites mode and
                        // the live/draft choice, so they can apply the same view the dashboard is
                        // showing.
                        if (menusItem.getMenuPageURL().equals(MenuScreenUrl.SUB_MENU) || menusItem.getMenuPageURL().equals(MenuScreenUrl.CHECKLIST_PAGE)) {
                            if (menusItem.getMenuPageURL().equals(MenuScreenUrl.SUB_MENU)) {
                                subMenuParent = menusItem;
                                subMenupos = position;
                                // The whole subMenus map, the parent id, the current tag selection
                                // and the parent item are handed over through the static
                                // SubMenuActivity.DataHolder rather than as intent extras.
                                SubMenuActivity.DataHolder.setData(subMenus, menusItem.getMenuId(), selTagFilters, menusItem);
                            }
                            intent.putExtra("LoadFavourite", laodFav);
                            intent.putExtra("MenuLiveDraft", live);
                            startActivity(intent);
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onMenuLongClick(final Menus menus, final int position, View v) {
                if (allowFav && !apiExe) {
                    // In favourites mode, a tile shown only because one of its descendants is a
                    // favourite (childFav set, itself not a favourite) gets no popup.
                    if (laodFav) {
                        if (menus.isChildFav() && !menus.isFavorite()) {
                            return;
                        }
                    }
                    // The popup is kept in favPopUp so that loadDashboardMenus can dismiss it if a
                    // reload starts while it is open.
                    favPopUp = new PopupWindow(getContext());
                    LayoutInflater layoutInflater = null;
                    layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v2 = layoutInflater.inflate(R.layout.popupwindow_tooltipview_listview, null);
                    BubbleLayout b = v2.findViewById(R.id.bubbleview);
                    // A bubble with zero-size arrow becomes a rounded box. It has 6 dp padding on
                    // the sides and bottom and none on top.
                    int pad = AppUtilsMethods.dp2px(getResources(), 6);
                    b.setPadding(pad, 0, pad, pad);
                    b.setStrokeWidth(4);
                    b.setStrokeColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                    b.setBubbleColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                    b.setArrowDirection(ArrowDirection.TOP);
                    b.setArrowPosition(0);
                    b.setArrowHeight(0);
                    b.setArrowWidth(0);
                    b.setCornersRadius(60);
                    ListView menuListView = v2.findViewById(R.id.layout_lv_id);
                    // The list is stretched to the popup's full width, and the popup's width is
                    // set to the tile's width further down.
                    LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) menuListView.getLayoutParams();
                    mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

                    menuListView.setLayoutParams(mParam);
                    // Each row is restyled with the theme's menu font and header text colour after
                    // the default binding.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.view_textview2, R.id.adhoc_textview_id) {

                        @NonNull
                        @Override
                        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView textView = view.findViewById(R.id.adhoc_textview_id);
                            textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                            textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
                            return textView;

                        }
                    };
                    // The popup holds exactly one option, chosen from the menu's current favourite
                    // state.
                    if (menus.isFavorite()) {
                        adapter.add(getResources().getString(R.string.remove_from_favourites));
                    } else {
                        adapter.add(getResources().getString(R.string.add_to_favourites));
                    }
                    menuListView.setAdapter(adapter);
                    menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                            // The popup is dismissed first, so it closes before the network call
                            // starts.
                            favPopUp.dismiss();
                            // Operation is read before the flag is toggled. A non-favourite menu
                            // with id "42" sends {"MenuIDList":[42],"Operation":"add"}. The id
                            // must parse as an integer for MenuIDList to be added.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                ArrayList<Integer> menuIDs = new ArrayList<>();
                                menuIDs.add(Integer.valueOf(menus.getMenuId()));
                                jsonObject.put("MenuIDList", new JSONArray(menuIDs));
                                String operation = menus.isFavorite() ? "remove" : "add";
                                jsonObject.put("Operation", operation);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Analytics event such as "Housing add to favourites clicked" under "X
                            // App Menu", sent whether or not the server call later succeeds.
                            if (menus.isFavorite()) {
                                String Category = instituteName + " App Menu";
                                String favClick = menus.Name + " remove from favourites clicked";

                                ModelGAConstants.trackEvent(Category,favClick);
                            } else {
                                String Category = instituteName + " App Menu";
                                String favClick = menus.Name + " add to favourites clicked";
                                ModelGAConstants.trackEvent(Category,favClick);
                            }
                            // On success, the toast still reads the old isFavorite value, so its
                            // text matches the action taken. updateFav then flips the flag, which
                            // is why the toast must come first.
                            ApiMethods.updateUserFavoriteList(jsonObject, getContext(), new ApiMethods.BooleanResponseListner() {
                                @Override
                                public void responseJson(boolean _response) {
                                    if (_response) {
                                        AppUtilsMethods.showtoast(getContext(), menus.Name + (menus.isFavorite() ? getResources().getString(R.string.removed_favourites) : getResources().getString(R.string.added_to_favourites)));
                                        updateFav(menus, position);
                                    }

                                }
                            });
                        }
                    });
                    // The popup is as wide as the tile and as tall as its content.
                    favPopUp.setContentView(v2);
                    favPopUp.setWidth(v.getWidth());
                    favPopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Focusable makes outside touches and Back dismiss the popup. A non-null
                    // background is what lets outside-touch dismissal work on older Android
                    // versions.
                    favPopUp.setFocusable(true);
                    favPopUp.setBackgroundDrawable(new BitmapDrawable());
                    // Shown 60 px above the tile's bottom edge, so it overlaps the lower part of
                    // the pressed tile.
                    favPopUp.showAsDropDown(v, 0, -60);
                    String Category = instituteName + " App Menu";
                    String longpress = menus.Name + " long pressed";
                    ModelGAConstants.trackEvent(Category,longpress);
                }

            }
        };
        // The adapter is built on mArrayListMenu, which is still empty here. The empty-state
        // layout stays hidden until a SwitchMenus pass decides otherwise.
        dashBoardMenuAdapter = new DashBoardMenuAdapter(mArrayListMenu, getContext(), onclickmenu);
        recyclerView.setAdapter(dashBoardMenuAdapter);
        noResultsLyt.setVisibility(View.GONE);
        return root;
    }

    /**
     * Sets up the horizontal tag bar. Each tap toggles one tag and reapplies the tile filter.
     */
    private void initTagView() {

        tagRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagAdp = new TagFilterAdapter(filterTags, getContext(), appDynamiceTheme);
        tagRv.setAdapter(tagAdp);
        tagRv.addOnItemTouchListener(new RecyclerTouchListener(getContext(), tagRv, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The touch listener can report a position outside the list, for example while the
                // list is being rebuilt, so out-of-range positions are ignored.
                if (position >= 0 && position < filterTags.size()) {
                    MenuTag tag = filterTags.get(position);
                    tag.isChecked = !tag.isChecked;
                    String isApplied = " removed";
                    // Set membership decides both the toggle and the analytics word. The isChecked
                    // flip above keeps the flag consistent with the set, which updateTags relies
                    // on when it rebuilds selTagFilters.
                    if (selTagFilters.contains(tag)) {
                        selTagFilters.remove(tag);
                        isApplied = " removed";
                    } else {
                        selTagFilters.add(tag);
                        isApplied = " applied";
                    }
                    tagAdp.notifyItemChanged(position);
                    // An empty query string filters by the selected tags alone.
                    dashBoardMenuAdapter.getFilter().setMenuTags(selTagFilters).filter("");
                    String Category = instituteName + " tags";
                    // For example, tag Visa under institute X logs "X dashboard Visa applied" in
                    // category "X tags".
                    String Name = instituteName + " dashboard " + tag.getName() + isApplied;
                    ModelGAConstants.trackEvent(Category,Name);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds the intent for any destination with the same set of extras taken from the menu, plus
     * the caller's level, level id and position. Each target Activity reads the extras it needs.
     */
    private static Intent navigateclass(Context mContext, Class<?> classname,
                                        Menus menusItem, String GA_Category,
                                        String GA_Action, int level, boolean trackevent,
                                        String menuLevelId, int pos) {
        Intent intent = new Intent(mContext, classname);
        intent.putExtra("MENU_URL", menusItem.getMenuIconUrl());
        intent.putExtra("MENU_NAME", menusItem.Name);

        intent.putExtra("MENU_ID", menusItem.getMenuId());
        intent.putExtra("PAGE_URL", menusItem.getMenuPageURL());
        intent.putExtra("MENU_PREV_URL", menusItem.getParentId());
        intent.putExtra("InstituteID", menusItem.getInstituteID());
        // The checklist status extra is always the string "False" from this path.
        intent.putExtra("SHARED_CHECKLIST_STATUS", "False");
        intent.putExtra("SHARED_DESCRIPTION_ID", menusItem.getMenuDescId());
        intent.putExtra("SHARED_DESCRIPTION", menusItem.getMenuDesc());
        intent.putExtra("Adhoc_Form_ID", menusItem.getAdhoc_Form_ID());
        intent.putExtra("file_path", menusItem.getFile_path());
        intent.putExtra("Image_List", menusItem.getImage_array());
        intent.putExtra("MenuLevel", level);
        intent.putExtra("PageUrlID", menusItem.getPageUrlID());
        intent.putExtra("notificationID", menusItem.notificationid);
        intent.putExtra("MenuLevelID", menuLevelId);
        intent.putExtra("MenuPosition", pos);
        intent.putExtra("MenuIsFavourite", menusItem.isFavorite());
        // The whole Menus object travels as an extra, which compiles only because Menus is
        // Serializable or Parcelable.
        intent.putExtra("MenuItem", menusItem);
        // Analytics fires when either string is non-empty, as menu name plus action under the
        // category. In that case mContext is cast to Activity, so callers must pass an Activity
        // context.
        if ((GA_Category != null && !GA_Category.equals(""))
                || (GA_Action != null && !GA_Action.equals(""))) {
            ICentApplication application = (ICentApplication) ((Activity) mContext).getApplication();
            application.trackEvent(GA_Category, menusItem.Name + GA_Action,
                    ICentApplication.TrackerName.APP_TRACKER);
        }
        return intent;
    }

    /**
     * Dispatches on the menu's page URL by exact, case-sensitive match. It returns an intent for
     * the caller to start, or null when the tap was handled here or nothing matched. Branches that
     * fetch data or show dialogs do their work before returning null.
     */
    public static Intent setMainMenuAdapterEvents(
            Context mContext, Menus menusItem,
            String Category, String GA_Action, int level,
            ApiMethods.ObjectResponseListner<MenuResponse> callback,
            SwipeRefreshLayout pullToRefresh, boolean trackEvent, String menuLevelId, int pos) {

        if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.SUB_MENU)) {
            // Level 1 opens the sub-menu screen. Level 2 fetches the next level instead and
            // returns null, delivering the response to callback. Any other level returns null for
            // a sub-menu.
            if (level == 1) {
                return navigateclass(mContext, com.welnetix.icent.SubMenuActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            } else if (level == 2) {
                // The request asks for level "3" under this menu, e.g.
                // {"MenuID":"12","MenuLevel":"3","InstituteID":"7"}. menuService then adds the
                // session fields.
                JSONObject mainjson = new JSONObject();
                try {
                    mainjson.put("MenuID", menusItem.getMenuId());
                    mainjson.put("MenuLevel", "3");
                    mainjson.put("InstituteID", menusItem.getInstituteID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                menuService(mContext, pullToRefresh, mainjson, new ApiMethods.ObjectResponseListner<MenuResponse>() {
                    @Override
                    public void responseJson(MenuResponse response) {
                        if (callback != null) {
                            callback.responseJson(response);
                        }
                    }
                });
            }
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_DROP_A_QUERY) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_BOOK_APPOINTMENT)) {
            return navigateclass(mContext, DropQueryActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_LEAVE_FEEDBACK)) {
            return navigateclass(mContext, FeedbackActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_ANNOUNCEMENTS) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_FAQ_HELP)
                || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_EVENTS_CALENDAR) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_INST_CENTER_STAFF)
                || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_ORIENTATION_VIDEOS) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_ORIENTATION_VIDEOS)
                || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_INSTITUTE_NEWS)) {
            return navigateclass(mContext, AnnouncementActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_REQUEST_LOA)) {
            return navigateclass(mContext, RequestLOAActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DESC_UPLOAD) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DESC_COOP_WORK_PAGE_KEY)) {
            return navigateclass(mContext, CheckListUploadActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.EC_DESC_FORM)) {
            return navigateclass(mContext, EmergencyContactActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DESC_VOICE_UPLOAD)) {
            return navigateclass(mContext, CheckListUploadAudioActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.CHECKLIST_PAGE)) {
            return navigateclass(mContext, CheckListViewActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DESC_PAGE) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.iCENT_ABOUT_PAGE)) {
            return navigateclass(mContext, SubDescriptionviewActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_WORKSHOP)) {
            return navigateclass(mContext, WorkshopListActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TEMPLATE_ADHOCFORM)) {
            return navigateclass(mContext, FlutterEmbeddingActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.APPOINTMENT_CALENDAR)) {
            // A calendar menu that carries a description id opens its description page; without
            // one it opens the calendar view.
            if (menusItem.getMenuDescId() != null && !menusItem.getMenuDescId().isEmpty()) {
                return navigateclass(mContext, SubDescriptionviewActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            } else {
                return navigateclass(mContext, ICalendarViewActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            }
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.SUBMENU_AIRPORT_ARRIVAL_PAGE)) {
            return navigateclass(mContext, AirportPickUpFormActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.IMAGE_MENU)) {
            // Image menus: with no image list, the file path becomes a one-item list for the
            // slider. With more than one image they open the gallery. With zero or one they open
            // the slider, and an empty list first gets the file path appended. Each of these
            // mutates menusItem.
            if (menusItem.getImage_array() == null) {
                ArrayList<String> singlelist = new ArrayList<>();
                singlelist.add(menusItem.getFile_path());
                menusItem.setImageArray(singlelist);
                return navigateclass(mContext, ImageSliderActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            } else if (menusItem.getImage_array().size() > 1) {
                return navigateclass(mContext, ImageGalleryActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            } else {
                if (menusItem.getImage_array().size() <= 0) {
                    menusItem.getImage_array().add(menusItem.getFile_path());
                }
                return navigateclass(mContext, ImageSliderActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            }
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.WEB_URL_MENU) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.PDF_MENU)
                || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.GUARDMEMYACCOUNT)
                || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.TRAVEL_REGISTRATION_FORM) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.iCENT_TERMS_CONDITION)
                || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.iCENT_PRIVACY_POLICY)) {

            // Only WEBURL and PDF menus are checked for the native PDF route. Terms, privacy,
            // travel and account pages always open in the in-app web view.
            if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.WEB_URL_MENU) || menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.PDF_MENU)) {
                String url = menusItem.getFile_path();
                // Without Google Play services, PDFs open in the native viewer
                if (url != null && URLUtil.isValidUrl(url) && MediaUtils.getmimetype(Uri.parse(url), mContext).contains("pdf") && !AppUtilsMethods.checkGooglePlayServices(mContext)) {
                    SubwebviewActivity.openPdfInNative(mContext, url);
                    return null;
                }
            }
            return navigateclass(mContext, SubwebviewActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DASHBOARD_MENU)) {
            // If PageUrlID is not a JSON object, Gson throws and linkedMenu stays null, so a plain
            // id such as "15" reaches the else branch. There it becomes the institute id for the
            // embedded screen.
            Menus linkedMenu = null;
            if (menusItem.getPageUrlID() != null && !menusItem.getPageUrlID().equals("")) {
                // PageUrlID may carry a serialized menu to open instead
                try {
                    linkedMenu = new Gson().fromJson(menusItem.getPageUrlID(), Menus.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (linkedMenu != null) {
                    String screenURL = null;
                    // A parsed object with neither menu id nor page URL is treated as a link to
                    // its own institute's dashboard. {"InstituteID":"15"} becomes page "Dashboard"
                    // with PageUrlID "15". The recursive call then fails to parse "15" and opens
                    // the embedded screen for institute 15.
                    if (linkedMenu.getMenuId() == null && linkedMenu.getMenuPageURL() == null) {

                        screenURL = DashboardMenu.MenuScreenUrl.DASHBOARD_MENU;
                        linkedMenu.setMenuPageURL(screenURL);
                        linkedMenu.setPageUrlID(linkedMenu.getInstituteID());
                    }
                    screenURL = linkedMenu.getMenuPageURL();
                    // Linked menus may only resolve to these six page types; anything else shows
                    // the no-action toast and returns null.
                    ArrayList<String> whitelist = new ArrayList<>();
                    whitelist.add(DashboardMenu.MenuScreenUrl.WEB_URL_MENU);
                    whitelist.add(DashboardMenu.MenuScreenUrl.PDF_MENU);
                    whitelist.add(DashboardMenu.MenuScreenUrl.DASHBOARD_MENU);
                    whitelist.add(DashboardMenu.MenuScreenUrl.IMAGE_MENU);
                    whitelist.add(DashboardMenu.MenuScreenUrl.QRCODESCANNER_MENU);
                    whitelist.add(DashboardMenu.MenuScreenUrl.DESC_PAGE);
                    if (screenURL != null && whitelist.contains(screenURL)) {

                        // The linked menu takes the tapped tile's name, so titles and analytics
                        // use what the user actually saw.
                        linkedMenu.Name = menusItem.Name;
                        return DashboardMenu.setMainMenuAdapterEvents(mContext,
                                linkedMenu, Category, GA_Action, level, callback, pullToRefresh, trackEvent, menuLevelId, pos);
                    } else {
                        AppUtilsMethods.showtoast(mContext, mContext.getResources().getString(R.string.no_action_found));
                        return null;
                    }
                } else {
                    if (menusItem.getPageUrlID() != null) {
                        menusItem.setInstituteID(menusItem.getPageUrlID());
                    }
                    return navigateclass(mContext, FlutterEmbeddingActivity.class,
                            menusItem, Category, GA_Action,
                            level, trackEvent, menuLevelId, pos);
                }
            } else {
                AppUtilsMethods.showtoast(mContext, mContext.getResources().getString(R.string.no_action_found));
                return null;
            }

        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.QRCODESCANNER_MENU)) {
            return navigateclass(mContext, QRcodeDetect.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.INDIVIDUALWORKSHOP_MENU)) {
            return navigateclass(mContext, WorkshopDetailActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.CHAT_MENU)) {
            // Chat opens only when the stored flag is true; a missing key counts as disabled.
            // Otherwise a dialog offers to open ControlCentre for this page, and the branch falls
            // through to return null.
            SharedPreferences FlutterSharedPreferences = mContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            Boolean isChatEnabled = FlutterSharedPreferences.getBoolean("flutter.SharedInstituteUserChatEnabled", false);
            if (isChatEnabled) {
                return navigateclass(mContext, ChatThreadActivity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            } else {

                Dialog_Utils.showalertdialogwithoutappthemecallbacks(mContext, mContext.getResources().getString(R.string.app_name),
                        true,
                        mContext.getResources().getString(R.string.chat_is_currently_disabled_enable_message),
                        true, mContext.getResources().getString(R.string.control_centre),
                        true, mContext.getResources().getString(R.string.btn_txt_cancel),
                        true,
                        true, null, new Callable() {
                            @Override
                            public Object call() {
                                Intent intent = new Intent(mContext, ControlCentre.class);
                                intent.putExtra("PAGE_URL", menusItem.getMenuPageURL());
                                ((Activity) mContext).startActivityForResult(intent, 198);
                                return null;
                            }
                        });
            }
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.NOTIFICATION_MENU)) {
            // Same pattern as chat, keyed on the push-notification flag.
            SharedPreferences FlutterSharedPreferences = mContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            Boolean isNotifyEnabled = FlutterSharedPreferences.getBoolean("flutter.SharedInstituteUserPushNotificationEnabled", false);
            if (isNotifyEnabled) {
                return navigateclass(mContext, Notification_Activity.class,
                        menusItem, Category, GA_Action,
                        level, trackEvent, menuLevelId, pos);
            } else {

                Dialog_Utils.showalertdialogwithoutappthemecallbacks(mContext,
                        mContext.getResources().getString(R.string.app_name),
                        true,
                        mContext.getResources().getString(R.string.notification_is_currently_disabled_enable_message),
                        true, mContext.getResources().getString(R.string.control_centre),
                        true, mContext.getResources().getString(R.string.btn_txt_cancel),
                        true,
                        true, null, new Callable() {
                            @Override
                            public Object call() {
                                Intent intent = new Intent(mContext, ControlCentre.class);
                                intent.putExtra("PAGE_URL", menusItem.getMenuPageURL());
                                ((Activity) mContext).startActivityForResult(intent, 198);
                                return null;
                            }
                        });
            }
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.USER_PROFILE)) {
            return navigateclass(mContext, FlutterEmbeddingActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.PROGRAM_PROFILE)) {
            return navigateclass(mContext, FlutterEmbeddingActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.CURRENT_MAILING_ADDRESS) ||
                menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DOCUMENT_VAULT) ||
                menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.DOCUMENT_MENU_ACTION) ||
                menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.ARRIVAL_DETAILS)) {
            return navigateclass(mContext, FlutterEmbeddingActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.LANGUAGE)) {
            return navigateclass(mContext, FlutterEmbeddingActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.SETTINGS)) {
            return navigateclass(mContext, Setting_ViewActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.iCENT_PARTNER_DASHBOARD)) {
            return navigateclass(mContext, FlutterEmbeddingActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.APP_FORUM)) {
            return navigateclass(mContext, ForumActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.USER_QR_CODE)) {
            return navigateclass(mContext, QrCode.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        } else if (menusItem.getMenuPageURL().contentEquals(MenuScreenUrl.APP_USER_LIST)) {
            return navigateclass(mContext, RecylerViewActivity.class,
                    menusItem, Category, GA_Action,
                    level, trackEvent, menuLevelId, pos);
        }
        // Page URLs not matched above, including many MenuScreenUrl constants, end here with null,
        // and the caller starts nothing.
        return null;
    }

    /**
     * Adds session fields from the "ExactPreference" store to the request body and posts it
     * asynchronously. The listener is called only when the response parses and its status is
     * "true".
     */
    public static void menuService(final Context mContext, SwipeRefreshLayout pullToRefresh, JSONObject mainjson, final ApiMethods.ObjectResponseListner<MenuResponse> responseListner) {
        SharedPreferences mSharedpreferences = mContext.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        String userId = mSharedpreferences.getString("SHARED_USER_ID", "");
        String instituteid = null;
        // An InstituteID already in the body wins; a missing or empty one falls back to the stored
        // institute id.
        if (mainjson.has("InstituteID")) {
            try {
                instituteid = mainjson.getString("InstituteID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (instituteid == null || instituteid.contentEquals("")) {
            instituteid = mSharedpreferences.getString("SHARED_INSTITUTE_ID", "");
        }
        try {
            // The body is mutated in place, so the caller's object gains these keys. It is sent
            // with both "InstituteID" (if given) and "InstituteId". UserRole defaults to 1 when
            // nothing is stored.
            mainjson.put("UserId", userId);
            mainjson.put("SessionId", mSharedpreferences.getString("SHARED_SESSION_ID", ""));
            mainjson.put("InstituteId", instituteid);
            mainjson.put("StudentCategoryID", mSharedpreferences.getString("SHARED_STUDENTCATAGORY", ""));
            mainjson.put("UserRole", mSharedpreferences.getInt("SHARED_USER_ROLE", 1));
        } catch (JSONException e) {
            Log.d("", e.getMessage());
        }
        try {
            AsyncTask<String, Void, String> getHomeScreen = new HttpClientPut() {
                MenuResponse data;

                // retry re-sends the same mutated body. Because put overwrites, the session fields
                // are refreshed rather than duplicated.
                @Override
                public void retry() {
                    try {
                        menuService(mContext, pullToRefresh, mainjson, responseListner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The refresh spinner is optional; callers without a SwipeRefreshLayout pass
                    // null.
                    if (pullToRefresh != null) {
                        pullToRefresh.setRefreshing(true);
                    }
                }

                @Override
                protected void onPostExecute(String responseString) {
                    super.onPostExecute(responseString);
                    if (pullToRefresh != null) {
                        pullToRefresh.setRefreshing(false);
                    }
                    // A null response only stops the spinner; the listener is not called.
                    if (responseString != null) {
                        try {
                            Gson gson = new Gson();
                            // A lenient reader accepts slightly malformed JSON. A body that is not
                            // a JSON object throws and is caught below.
                            JsonReader reader = new JsonReader(new StringReader(responseString));
                            reader.setLenient(true);
                            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                            data = gson.fromJson(json, MenuResponse.class);
                            // A missing status or any parse failure lands in the catch and is only
                            // logged, so the listener never hears of it.
                            if (data.getStatus().contentEquals("true")) {

                                if (responseListner != null) {
                                    responseListner.responseJson(data);
                                }
                            } else {
                                // The error object is looked up under both key casings;
                                // getAsJsonObject returns null when the key is absent, and then
                                // nothing is shown.
                                JsonObject errorType = json.getAsJsonObject("ErrorType");
                                if (errorType == null) {
                                    errorType = json.getAsJsonObject("errorType");
                                }
                                if (errorType == null) {
                                    return;
                                }
                                // The description is toasted. The codes are compared on the
                                // element's JSON text, so a numeric code matches as its digits.
                                // One code reopens the switch-dashboard screen and the other logs
                                // the user out.
                                if (errorType.has("ErrorCode")) {
                                    String errorDescription = errorType.get("ErrorDescription").toString();
                                    Toast.makeText(mContext, errorDescription, Toast.LENGTH_SHORT).show();
                                    if (errorType.get("ErrorCode").toString().contentEquals("600010")) {
                                        SwitchDashboard.openSwitchDash(mContext, false, true, "");
                                    }
                                    if (errorType.get("ErrorCode").toString().contentEquals("500007")) {
                                        AppUtilsMethods.logout(mContext, true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            // Runs on the shared thread pool, so menu requests are not queued behind other
            // AsyncTasks.
            getHomeScreen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GetInstituteMenu/", mainjson.toString());
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }
    }


    /**
     * Reloads the whole dashboard. Taps are blocked and any open favourite popup is closed for the
     * duration. responseListner receives true only after a successful rebuild; on failure it is
     * never called.
     */
    public void loadDashboardMenus(Context context, SwipeRefreshLayout pullToRefresh, JSONObject menuParam, final ApiMethods.BooleanResponseListner responseListner) {
        apiExe = true;
        if (favPopUp != null && favPopUp.isShowing()) {
            favPopUp.dismiss();
        }
        DashboardMenu.menuService(context, pullToRefresh, menuParam, new ApiMethods.ObjectResponseListner<MenuResponse>() {
            @Override
            public void responseJson(MenuResponse response) {
                // Every collection is emptied before refilling, so filterTags starts empty too.
                // updateTags then treats every tag as new, so all tags come back unchecked and the
                // previous tag selection is dropped.
                mArrayListMenu.clear();
                mArrayListLiveMenus.clear();
                mArrayListDraftMenus.clear();
                subMenus.clear();
                filterTags.clear();
                if (response.getMenuArray() != null) {
                    for (Menus menu : response.getMenuArray()) {
                        // ParentId "0" marks a top-level menu. Every menu must carry a non-null
                        // ParentId or this line throws.
                        if (menu.getParentId().equals("0")) {
                            if (menu.isLive()) {
                                mArrayListLiveMenus.add(menu);
                            } else {
                                mArrayListDraftMenus.add(menu);
                            }
                        } else {
                            // Children are appended in server order under their parent's id.
                            if (subMenus.containsKey(menu.getParentId())) {
                                ArrayList<Menus> subMenu = subMenus.get(menu.getParentId());
                                if (subMenu == null) {
                                    subMenu = new ArrayList<>();
                                }
                                subMenu.add(menu);
                            } else {
                                ArrayList<Menus> subMenu = new ArrayList<>();
                                subMenu.add(menu);
                                subMenus.put(menu.getParentId(), subMenu);
                            }
                        }
                    }
                }
                dashBoardMenuAdapter.appDynamiceTheme = appDynamiceTheme;

                // Rebuilds the visible list in the current favourites mode and live/draft state.
                loadFavourites(laodFav);
                apiExe = false;
                if (responseListner != null) {
                    responseListner.responseJson(true);
                }
            }
        });
    }

    /**
     * Rebuilds mArrayListMenu for the requested list and the favourites mode. It then refreshes
     * tags and filter, reports draftAvailable and the effective live flag to the host, and shows
     * the empty state only in favourites mode with nothing to show. The host listener is called
     * without a null check, so it must be set before any load.
     */
    public void SwitchMenus(boolean live) {
        this.live = live;
        mArrayListMenu.clear();
        // Favourites draft view: keep drafts that are favourites or have a favourite descendant,
        // saving childFav along the way. If none are shown, draftAvailable is raised only when
        // some live menu or live descendant is a favourite; that scan leaves childFav untouched.
        if (!live) {
            if (laodFav) {
                for (Menus menu : mArrayListDraftMenus) {
                    if (menu.isFavorite() || doesAnyChildIsFav(menu, false, true)) {
                        mArrayListMenu.add(menu);
                        if (!draftAvailable) {
                            draftAvailable = true;
                        }
                    }
                }
                if (!draftAvailable) {
                    for (Menus menu : mArrayListLiveMenus) {
                        if (!draftAvailable) {
                            draftAvailable = menu.isFavorite();
                            if (!draftAvailable) {
                                draftAvailable = doesAnyChildIsFav(menu, true, false);
                            }
                        }
                    }
                }

            } else {
                // Plain draft view shows every draft. When the draft list is empty, live evaluates
                // to true and the recursive call builds the live view instead, so this recursion
                // goes at most one level.
                mArrayListMenu.addAll(mArrayListDraftMenus);
                if (mArrayListMenu.size() < 1) {
                    this.live = mArrayListDraftMenus == null || mArrayListDraftMenus.size() < 1;

                    SwitchMenus(this.live);
                    return;
                } else {
                    draftAvailable = true;
                }

            }
        } else {
            // Favourites live view: keep live menus that are favourites or have a favourite
            // descendant. draftAvailable comes from the draft list being non-empty, or failing
            // that, from any favourite draft or draft descendant.
            if (laodFav) {
                for (Menus menu : mArrayListLiveMenus) {
                    if (menu.isFavorite() || doesAnyChildIsFav(menu, true, true)) {
                        mArrayListMenu.add(menu);
                        if (!draftAvailable) {
                            draftAvailable = mArrayListDraftMenus != null && mArrayListDraftMenus.size() > 0;
                        }
                    }
                }
                if (!draftAvailable) {
                    if (mArrayListDraftMenus != null) {


                        for (Menus menu : mArrayListDraftMenus) {

                            if (!draftAvailable) {
                                draftAvailable = menu.isFavorite();
                                if (!draftAvailable) {
                                    draftAvailable = doesAnyChildIsFav(menu, false, false);
                                }
                            }
                        }
                    }
                }

            } else {
                // Plain live view shows every live menu, and draftAvailable simply says whether
                // any drafts exist.
                mArrayListMenu.addAll(mArrayListLiveMenus);
                draftAvailable = mArrayListDraftMenus != null && mArrayListDraftMenus.size() > 0;
            }
            this.live = true;
        }
        updateTags();
        // The tag filter is reapplied with the rebuilt selection, so the new list is narrowed the
        // same way as before.
        dashBoardMenuAdapter.getFilter().setMenuTags(selTagFilters).filter("");
        onDashboardInteractionListner.onFavDraftListner(draftAvailable, this.live);
        if (mArrayListMenu.size() < 1 && laodFav) {
            noResultsLyt.setVisibility(View.VISIBLE);
            updateNoresults();
        } else {
            noResultsLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Reconciles the tag bar with the tags on the built tiles while keeping checks on tags that
     * remain. Example: filterTags [A checked, B] and tiles tagged {A, C} give [A, C] with only A
     * checked, and selTagFilters {A}. Matching uses MenuTag's equals and hashCode.
     */
    private void updateTags() {
        Set<MenuTag> tagSet = new HashSet<>();
        for (Menus m : mArrayListMenu) {
            if (m.menuTags != null)
                tagSet.addAll(m.menuTags);
        }
        filterTags.retainAll(tagSet);
        tagSet.removeAll(filterTags);
        for (MenuTag tag : tagSet) {
            tag.isChecked = false;
        }
        filterTags.addAll(tagSet);
        selTagFilters.clear();
        for (MenuTag tags : filterTags) {
            if (tags.isChecked) {
                selTagFilters.add(tags);
            }
        }
        // Sorted case-insensitively by each tag's toString.
        Collections.sort(filterTags, new Comparator<MenuTag>() {

            @Override
            public int compare(MenuTag o1, MenuTag o2) {
                return o1.toString().compareToIgnoreCase(o2.toString());
            }
        });
        tagAdp.notifyDataSetChanged();
    }


    /**
     * Applies a favourite toggle the server has already accepted. In favourites mode the tile is
     * removed; if nothing remains, a full rebuild shows the empty state, otherwise only the tags
     * are recomputed.
     */
    private void updateFav(final Menus menu, final int _pos) {
        if (laodFav) {
            menu.setFavorite(!menu.isFavorite());
            dashBoardMenuAdapter.noteItemRemoved(menu, _pos);
            if (!dashBoardMenuAdapter.hasAnyData()) {
                SwitchMenus(live);
            } else {
                updateTags();
            }
        } else {
            menu.setFavorite(!menu.isFavorite());
            dashBoardMenuAdapter.notifyItemChanged(_pos);
            // Favourite ids of children and grandchildren are collected into a single "remove"
            // request. Example: parent 10 with child 11 (favourite) and child 12 whose child 13 is
            // a favourite sends {"MenuIDList":[11,13],"Operation":"remove"}. Ids that don't parse
            // are skipped.
            if (menu.isFavorite()) {
                // A favourited parent replaces any favourited children (two levels down)
                final ArrayList<Menus> smenus = subMenus.get(menu.getMenuId());
                if (smenus != null) {
                    ArrayList<Integer> menuIds = new ArrayList<>();
                    for (Menus m : smenus) {
                        if (m.isFavorite()) {
                            try {
                                menuIds.add(Integer.valueOf(m.getMenuId()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        ArrayList<Menus> smenu2 = subMenus.get(m.getMenuId());
                        if (smenu2 != null) {
                            for (Menus m2 : smenu2) {
                                if (m2.isFavorite()) {
                                    try {
                                        menuIds.add(Integer.valueOf(m2.getMenuId()));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    if (menuIds.size() > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("MenuIDList", new JSONArray(menuIds));
                            object.put("Operation", "remove");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiMethods.updateUserFavoriteList(object, getContext(), new ApiMethods.BooleanResponseListner() {
                            @Override
                            public void responseJson(boolean _response) {
                                // Local flags are cleared only after the server confirms. On
                                // failure the children keep their favourite flags.
                                if (_response) {
                                    for (Menus m : smenus) {
                                        if (m.isFavorite()) {
                                            m.setFavorite(false);
                                        }
                                        ArrayList<Menus> smenu2 = subMenus.get(m.getMenuId());
                                        if (smenu2 != null) {
                                            for (Menus m2 : smenu2) {
                                                if (m2.isFavorite()) {
                                                    m2.setFavorite(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Rebuilds only in favourites mode. Exceptions are swallowed, since SwitchMenus touches the
     * adapter and views that exist only after onCreateView.
     */
    public void reloadFav() {
        if (laodFav) {
            try {
                SwitchMenus(live);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The current live/draft choice is kept; only the favourites mode changes before the rebuild.
     */
    public void loadFavourites(boolean load) {
        laodFav = load;

        SwitchMenus(live);
    }

    /**
     * Depth-first search for a favourite descendant; only sub-menu pages are treated as having
     * children. It stops at the first hit, e.g. A (sub) → B (sub) → C (favourite) returns true,
     * and with isSaveChildFav it sets childFav on B and then A. Siblings after the hit are not
     * visited, so their childFav keeps its old value.
     */
    private boolean doesAnyChildIsFav(Menus menu, boolean live, boolean isSaveChildFav) {
        boolean isfav = false;
        if (!menu.getMenuPageURL().equals(MenuScreenUrl.SUB_MENU)) {
            return isfav;
        }
        if (subMenus != null) {
            ArrayList<Menus> subMenu = subMenus.get(menu.getMenuId());
            if (subMenu != null) {
                for (Menus m : subMenu) {
                    if (m.isFavorite()) {
                        isfav = true;
                        break;
                    } else {
                        isfav = doesAnyChildIsFav(m, live, isSaveChildFav);
                        if (isfav) {

                            break;
                        }
                    }
                }

                // A sub-menu with no entry in subMenus keeps its previous childFav, because the
                // flag is written only when a child list was found.
                if (isSaveChildFav) {
                    menu.setChildFav(isfav);
                }
            }
        }
        return isfav;
    }


    /**
     * Page-URL keys compared exactly against Menus.getMenuPageURL(). Only the keys handled in
     * setMainMenuAdapterEvents and the tap handler lead anywhere from this fragment.
     */
    public class MenuScreenUrl {
        public static final String DESC_PAGE = "DescPage";
        public static final String DESC_UPLOAD = "DescPageUpload";
        public static final String DESC_COOP_WORK_PAGE_KEY = "DescPageCoopWorkPermit";
        public static final String CHECKLIST_PAGE = "ChecklistPage";
        public static final String CHECKLIST_UPLOAD = "ChecklistUpload";
        public static final String CHECKLIST_COOP_WORK_PAGE_KEY = "ChecklistCoopWorkPermit";
        public static final String SUB_MENU = "SubMenuPage";
        public static final String EC_CHECKLIST_FORM = "ECChecklistForm";
        public static final String EC_DESC_FORM = "ECDescPageForm";
        public static final String CHECKLIST_VOICE_UPLOAD = "ChecklistVoice";
        public static final String CHECKLIST_AIRPORT_ARRIVAL_PAGE = "ChecklistAirportArrival";
        public static final String SUBMENU_AIRPORT_ARRIVAL_PAGE = "SubMenuAirportArrival";
        public static final String DESC_VOICE_UPLOAD = "DescPageVoice";
        public static final String WORKSHOPSTUDENTSLIST = "WorkShopStudentList";
        public static final String USER_BIO = "UserBio";
        public static final String DOCUMENT_VAULT = "DocumentVault";
        public static final String DOCUMENT_MENU_ACTION = "DocumentMenuAction";
        public static final String DOCUMENT_CHECKLIST_ACTION = "DocumentChecklistAction";
        public static final String NOTIFICATION_MENU = "Notification";
        public static final String CHAT_MENU = "Chat";
        public static final String OFFLINE_DATA = "OfflineDataOld";
        public static final String SWITCH_DASHBOARD = "SwitchDashBoard";
        public static final String MAIN_DASHBOARD = "MainDashboard";
        public static final String DASHBOARD_MENU = "Dashboard";
        public static final String INSTITUTE_DASHBOARD = "InstituteDashboard";
        public static final String LANDING = "Landing";
        public static final String LOGIN = "Login";
        public static final String WEB_URL_MENU = "WEBURL";
        public static final String PDF_MENU = "PDF";
        public static final String IMAGE_MENU = "IMAGE";
        public static final String QRCODESCANNER_MENU = "QRCodeScanner";
        public static final String INDIVIDUALWORKSHOP_MENU = "IndividualWorkshop";
        public static final String USER_PROFILE = "UserProfile";
        public static final String CURRENT_MAILING_ADDRESS = "MailingAddress";
        public static final String ARRIVAL_DETAILS = "ArrivalDetails";

        public static final String PROGRAM_PROFILE = "ProgramProfile";
        public static final String LANGUAGE = "Language";
        public static final String CHECKLIST_DONE = "ChecklistDone";
        public static final String USER_FAVORITE_DASHBOARD = "UserFavoriteDashboard";
        public static final String SETTINGS = "Settings";
        public static final String TEMPLATE_DROP_A_QUERY = "DropQuery";
        public static final String TEMPLATE_BOOK_APPOINTMENT = "BookAppointment";
        public static final String TEMPLATE_LEAVE_FEEDBACK = "LeaveFeedback";
        public static final String TEMPLATE_ANNOUNCEMENTS = "Announcements";
        public static final String TEMPLATE_FAQ_HELP = "FAQHelp";
        public static final String TEMPLATE_EVENTS_CALENDAR = "EventsCalendar";
        public static final String TEMPLATE_INST_CENTER_STAFF = "IntCenterStaff";
        public static final String TEMPLATE_ORIENTATION_VIDEOS = "OrientationVideos";
        public static final String TEMPLATE_REQUEST_LOA = "RequestLOA";
        public static final String TEMPLATE_WORKSHOP = "Workshop";
        public static final String TEMPLATE_ADHOCFORM = "AdhocForm";
        public static final String TERMS_CONDITION = "Terms&Condition";
        public static final String TEMPLATE_INSTITUTE_NEWS = "InstituteNews";
        public static final String APPOINTMENT_CALENDAR = "CalAppt";
        public static final String iCENT_ABOUT_PAGE = "iCentAbout";
        public static final String iCENT_TERMS_CONDITION = "iCentTerms&Condition";
        public static final String iCENT_PRIVACY_POLICY = "iCentPrivacyPolicy";
        public static final String iCENT_PARTNER_DASHBOARD = "iCentPartnerDashboard";
        public static final String APP_FORUM = "AppForum";
        public static final String TRAVEL_REGISTRATION_FORM = "TravelRegistrationForm";
        public static final String GUARDMEMYACCOUNT = "GuardMeMyAccount";
        public static final String USER_QR_CODE = "UserQrCode";
        public static final String APP_USER_LIST = "AppUserList";
    }

}
