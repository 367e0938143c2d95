/*
 * Holds the fixed strings used as analytics screen names, event categories and event actions, plus
 * two static helpers that report them. trackScreen records a screen view with Firebase Analytics
 * and, when a property ID is stored in shared preferences, also with a Google Analytics tracker
 * that tags the hit with institute and user IDs. trackEvent logs one Firebase event that pairs a
 * category with an action. Neither helper keeps state of its own: both read the static Firebase
 * instance on ICentApplication and skip Firebase while it is null.
 */
package models;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnetix.icent.ICentApplication;

/**
 * Every field is a public static final String, so the strings are compile-time constants and need
 * no instance; the class declares no constructor, so the default one exists but has no use.
 */
public class ModelGAConstants {

    /**
     * Screen names such as this one are whole phrases. Many values below begin with a space, and
     * they only read as a full label once other text is placed before them.
     */
    public static final String SPLASH_SCREEN = "Splash screen viewed";
    public static final String CRASH_SCREEN = "Android Crash screen viewed";

    /**
     * The first value is a full label. The second is only the tail " picture", so it needs a
     * leading word to name whose picture it is.
     */
    public static final String DISPALY_PICTURE_USERPROFILEPIC_CONST = "User profile picture";
    public static final String DISPALY_PICTURE_THREAD_PROFILEPIC_CONST = " picture";

    /**
     * The workshop group starts with spaces, which keeps them from running into a preceding word
     * when joined.
     */
    public static final String WORKSHOP_USERS_SCREEN = " workshop users list screen viewed";
    public static final String WORKSHOP_USERS_CTG = " workshop users";
    public static final String WORKSHOP_USERS_SEARCH__CLICK_ACT = " user search clicked";
    public static final String WORKSHOP_USERS_FITER_CLICK_ACT = " user filter clicked";

    /**
     * The list screen and the single screen below have separate categories and agree-button
     * actions, so the two can be counted apart in reports.
     */
    public static final String TERMSANDCONDITIONS_LIST_SCREEN = " Terms and Conditions list screen viewed";
    public static final String TERMSANDCONDITIONS_LIST_SCREEN_CTG = " Terms and Conditions list screen";
    /**
     * " clicked" is also the value of the iCent icon pop window item action and the filter button
     * action. On its own it does not say which item was clicked.
     */
    public static final String TERMSANDCONDITIONS_LIST_SCREEN_TANDC_ITEM_CLICK_ACT = " clicked";
    public static final String TERMSANDCONDITIONS_LIST_SCREEN_AGREE_BTN_CLICK_ACT = " Terms and Condition accepted, agree button clicked";

    public static final String TERMSANDCONDITIONS_SCREEN = " Terms and Conditions screen viewed";
    public static final String TERMSANDCONDITIONS_SCREEN_CTG = " Terms and Conditions";
    public static final String TERMSANDCONDITIONS_SCREEN_AGREE_BTN_ACT = " Terms and Conditions agree button clicked";

    /**
     * The opened and closed names for this bar begin with a space, but its click actions do not.
     * They are full phrases that start with the same "Program profile, right bar" wording.
     */
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_OPENED = " Program profile, right bar opened";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_CLOSED = " Program profile, right bar closed";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_CTG = " Program profile, right bar";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_INST_DASH_CLICKED_ACT = "Program profile, right bar institute dashboard clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_FAVORITES_CLICKED_ACT = "Program profile, right bar favorites dashboard clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_INSTITUTE_LOGO_CLICKED_ACT = "Program profile, right bar institute logo clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_CHAT_CLICKED_ACT = "Program profile, right bar chat clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_FORUM_CLICKED_ACT = "Program profile, right bar forum clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_PROGRAM_PROFILE_CLICKED_ACT = "Program profile, right bar program profile clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_NOTIFICATIONS_CLICKED_ACT = "Program profile, right bar notifications clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_SPONSOR_LOGO_CLICKED_ACT = "Program profile, right bar sponsor logo clicked";
    public static final String DASHBOARD_RIGHT_SLIDE_SCREEN_OFFLINE_DETAILS_CLICKED_ACT = "Program profile, right bar offline details clicked";

    /**
     * The left bar mirrors the right bar's pattern: opened, closed and category strings start with
     * a space, and the click actions are standalone phrases.
     */
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_OPENED = " User profile, left bar opened";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_CLOSED = " User profile, left bar closed";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_CTG = " User profile, left bar";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_USER_PROFILE_CLICKED_ACT = "User profile, left bar user profile clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_MY_QR_CODE_CLICKED_ACT = "User profile, left bar my QR code clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_PROFILE_PICTURE_CLICKED_ACT = "User profile, left bar profile picture clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_MAILING_ADDRESS_CLICKED_ACT = "User profile, left bar mailing address clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_SETTINGS_CLICKED_ACT = "User profile, left bar settings clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_TANDC_CLICKED_ACT = "User profile, left bar Terms and Conditions clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_LANGUAGE_CLICKED_ACT = "User profile, left bar language clicked";
    public static final String DASHBOARD_LEFT_SLIDE_SCREEN_PRIVACY_CLICKED_ACT = "User profile, left bar privacy policy clicked";

    /**
     * The footer category starts with a space, while its three click actions are standalone
     * phrases.
     */
    public static final String DASHBOARD_NAVIGATION_FOOTER_BAR_CTG = " Navigation footer bar";
    public static final String DASHBOARD_NAVIGATION_FOOTER_BAR_NOTIFICATIONS_CLICK_ACT = "Navigation footer notifications clicked";
    public static final String DASHBOARD_NAVIGATION_FOOTER_BAR_ICENT_ICON_CLICK_ACT = "Navigation footer iCent icon clicked";
    public static final String DASHBOARD_NAVIGATION_FOOTER_BAR_SOCIAL_MEDIA_ICON_CLICK_ACT = "Navigation footer social media clicked";

    public static final String DASHBOARD_SOCIAL_MEDIA_POPUP_WINDOW_CTG = " social media pop window";
    public static final String DASHBOARD_SOCIAL_MEDIA_POPUP_WINDOW_SCREEN = " social media pop window displayed";

    public static final String DASHBOARD_ICENT_ICON_POPUP_WINDOW_CTG = " iCent icon pop window";
    public static final String DASHBOARD_ICENT_ICON_POPUP_WINDOW_ITEM_CLICK_ACT = " clicked";
    public static final String DASHBOARD_ICENT_ICON_POPUP_WINDOW_SCREEN = " iCent icon pop window displayed";

    /**
     * These forum category strings are full phrases, except the more-topics action and screen,
     * which start with a space.
     */
    public static final String FORUM_CATEGORY_BASED_LIST_CTG = "Forum Topics Navigation";
    public static final String FORUM_CATEGORY_BASED_LIST_SCREEN = "Forum Category based topic list viewed";
    public static final String FORUM_CATEGORY_BASED_LIST_MY_TOPICS_ACT = "My Topics button clicked";
    public static final String FORUM_CATEGORY_BASED_LIST_MORE_TOPICS_ACT = " MoreTopics button clicked";
    public static final String FORUM_CATEGORY_BASED_MORE_TOPICS_LIST_SCREEN = " More Topics viewed";

    public static final String FORUM_MY_TOPICS_POST_TOPIC_CTG = "Forum Post Topic Navigation";
    public static final String FORUM_MY_TOPICS_LIST_SCREEN = "Forum My Topics viewed";
    public static final String FORUM_MY_TOPICS_POST_TOPIC_ACT = "Post topic button clicked";

    /**
     * FORUM_TOPICS_CTG and FORUM_TOPIC differ only in the case of "Topic" and both end in a space.
     * FORUM_TOPIC_DISCRIPTION_SCREEN below starts with one, so the two can be joined around a
     * word.
     */
    public static final String FORUM_TOPICS_CTG = "Forum Topic ";
    public static final String FORUM_TOPIC = "Forum topic ";
    public static final String FORUM_TOPIC_DISCRIPTION_SCREEN = " description viewed";

    /**
     * The comment actions that follow have no leading space. Unlike the category, they read as
     * complete phrases.
     */
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_CTG = " comments";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_DISLIKED_CLIKCED_ACT = "comment disliked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_LIKED_CLIKCED_ACT = "comment liked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_CLIKCED_ACT = "comment for comment clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_DELETE_CLIKCED_ACT = "comment delete clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_DELETE_CONFIRMED_CLIKCED_ACT = "comment delete confirmed clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_DELETE_DECLINED_CLIKCED_ACT = "comment delete declined clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_UPDATE_CLIKCED_ACT = "comment update clicked";

    /**
     * Each action here matches one in the group above with "comment for comments" in place of
     * "comment". This keeps reply-level actions apart from top-level comment actions.
     */
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_DISLIKED_CLIKCED_ACT = "comment for comments disliked clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_LIKED_CLIKCED_ACT = "comment for comments liked clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_DELETE_CLIKCED_ACT = "comment for comments delete clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_DELETE_CONFIRMED_CLIKCED_ACT = "comment for comments delete confirmed clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_DELETE_DECLINED_CLIKCED_ACT = "comment for comments delete declined clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_FOR_COMMENT_UPDATE_CLIKCED_ACT = "comment for comments update clicked";

    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_SEND_BUTTON_CLIKCED_ACT = "comment send button clicked";
    public static final String FORUM_TOPIC_DISCRIPTION_COMMENTS_MORE_COMMENTS_CLIKCED_ACT = "comment more comments clicked";

    /**
     * The scanner screen and scanned action begin with a space, while the category and the
     * own-code strings are full phrases.
     */
    public static final String QRCODE_SCAN_SCREEN = " QR code scanner viewed";
    public static final String QRCODE_SCAN_CTG = "QR code scanner";
    public static final String QRCODE_SCAN_SCANNED_ACT = " QR code scanned";
    public static final String MY_QR_CODE_SCREEN = "My QR code screen viewed";
    public static final String MY_QR_CODE_SCREEN_CTG = "My QR code";
    public static final String MY_QR_CODE_SCREEN_GENERATE_QR_CODE_CLICK_ACT = "Generate QR code button clicked";

    public static final String SUPPORT_CENTRE_CTG = "Support centre";
    public static final String SUPPORT_CENTRE_SCREEN = "Support Centre screen viewed";
    public static final String SUPPORT_CENTRE_ACT = "Support centre send button click";

    /**
     * In this group the theme and font actions start with a space. The notification toggle strings
     * both start and end with one, and text-to-speech ends with one. So each has room for a word
     * on the side or sides where the space sits.
     */
    public static final String CONTROL_CENTRE_SCREEN = "Control Centre screen viewed";
    public static final String CONTROL_CENTRE_SCREEN_CTG = "control centre";
    public static final String CONTROL_CENTRE_SCREEN_APP_THEME_ACT = " app theme selected";
    /**
     * " selected" is also the value of ADD_DASHBOARD_INSTITUTE_SELECTED. The font size action only
     * gets its subject from text put before it, such as CONTROL_CENTRE_SCREEN_FONT_SIZE plus a
     * size.
     */
    public static final String CONTROL_CENTRE_SCREEN_FONT_SIZE_ACT = " selected";
    public static final String CONTROL_CENTRE_SCREEN_CHAT_NOTIFICATIONS_ON_OFF_ACT = " chat notifications ";
    public static final String CONTROL_CENTRE_SCREEN_GENERIC_NOTIFICATIONS_ON_OFF_ACT = " generic notifications ";
    public static final String CONTROL_CENTRE_SCREEN_TEXT_TO_SPEECH_ON_OFF_ACT = "text to speech ";
    public static final String CONTROL_CENTRE_SCREEN_FONT_SIZE = "Font size ";

    /**
     * The icon and banner actions start with a space. The switch button action and the screen name
     * are complete.
     */
    public static final String SWITCH_DASHBOARD_CTG = "Switch Dashboard";
    public static final String SWITCH_DASHBOARD_SCREEN = "Switch Dashboard screen viewed";
    public static final String SWITCH_DASHBOARD_HOME_ICON_CLICK_ACT = " home icon clicked";
    public static final String SWITCH_DASHBOARD_NOTIFICATION_ICON_CLICK_ACT = " notification icon clicked";
    public static final String SWITCH_DASHBOARD_BANNER_CLICK_ACT = " banner clicked";
    public static final String SWITCH_DASHBOARD_CHAT_ICON_CLICK_ACT = " chat icon clicked";
    public static final String SWITCH_DASHBOARD_SWITCH_BTN_CLICK_ACT = "Switch Dashboard button clicked";

    public static final String ADD_DASHBOARD_CTG = "Add Dashboard";
    public static final String ADD_DASHBOARD_SCREEN = "Add Dashboard screen viewed";
    public static final String ADD_DASHBOARD_SEARCH_CLICK_ACT = "Add Dashboard search clicked";
    public static final String ADD_DASHBOARD_ADD_BTN_CLICK_ACT = "Switch Dashboard add icon clicked";
    /**
     * This value is the same " selected" text as CONTROL_CENTRE_SCREEN_FONT_SIZE_ACT. Only the
     * category sent with it separates the two in Firebase.
     */
    public static final String ADD_DASHBOARD_INSTITUTE_SELECTED = " selected";

    /**
     * Only the tail " dashboard viewed" is stored here, so the screen name needs a leading word
     * naming the dashboard.
     */
    public static final String PARTNER_DASHBOARD_SCREEN = " dashboard viewed";

    /**
     * All four report strings start with a space. The screen value also ends with one.
     */
    public static final String REPORT_DIALOG_CTG = " report";
    public static final String REPORT_DIALOG_SCREEN = " report screen viewed ";
    public static final String REPORT_DIALOG_REPORT_BTN__CLICK_ACT = " report button click";
    public static final String REPORT_DIALOG_CANCEL_CLICK_ACT = " cancel button click";

    public static final String WORKSHOP_LIST_DATE_FILTER_DROPDOWN__CLICK_ACT = " date range filter dropdown [drop down value] clicked";
    public static final String WORKSHOP_LIST_DATE_FILTER_CLICK_ACT = " date range filter clicked";
    /**
     * This value and WORKSHOP_LIST_SORT_CLICK_ACT hold the same text, " sort clicked".
     */
    public static final String WORKSHOP_LIST_SORT_VALUE__CLICK_ACT = " sort clicked";
    public static final String WORKSHOP_LIST_SORT_CLICK_ACT = " sort clicked";
    public static final String WORKSHOP_LIST_SEARCH__CLICK_ACT = " search clicked";

    /**
     * These forum fragments are short pieces, some with a leading space and some with a trailing
     * one, meant to be joined into longer labels.
     */
    public static final String FORUM_DESCRIPTION = " description";
    public static final String FORUM_VIEWED = " viewed";
    public static final String Forum = "Forum ";
    public static final String FORUM_UPDATE = "update ";
    public static final String FORUMTOPIC = " topic";
    public static final String FORUM_TOPICS_CLICKED_ACT = " selected to view";
    public static final String FORUM_TOPICS_LIKED_ACT = " liked";
    public static final String FORUM_TOPICS_DISLILKED_ACT = " disliked";
    public static final String FORUM_TOPICS_DELETE_ACT = " delete clicked";
    public static final String FORUM_TOPICS_DELETE_CONFIRM_ACT = " delete confirmed clicked";
    public static final String FORUM_TOPICS_DELETE_DECLINED_ACT = " delete declined clicked";
    public static final String FORUM_TOPICS_UPDATE_ACT = " update clicked ";

    /**
     * " button clicked" starts with a space and FORUM_POST has none. FORUM_POST plus this value
     * reads "post button clicked".
     */
    public static final String FORUM_POST_UPDATE_BUTTON_CLICKED_ACT = " button clicked";
    public static final String FORUM_POST = "post";
    public static final String FORUM_POST_UPDATE_ATTACHEMENT_CLICKED_ACT = "attachment button clicked";
    public static final String FORUM_POST_UPDATE_ATTACHEMENT_CAMERA_CLICKED_ACT = "attachment camera button clicked";
    public static final String FORUM_POST_UPDATE_ATTACHEMENT_GALLERY_CLICKED_ACT = "attachment gallery button clicked";

    /**
     * A full phrase with no matching category or action constants in this class.
     */
    public static final String ZOOM_IMAGE_SCREEN = "Zoom image screen viewed";

    /**
     * Draft category and actions all start with a space, so each needs a leading word.
     */
    public static final String DRAFT_MENU_CTG = " draft menus";
    public static final String DRAFT_MENU_DRAFT_DASH_SEL_ACT = " draft dashboard selected";
    public static final String DRAFT_MENU_LIVE_DASH_SEL_ACT = " live dashboard selected";

    /**
     * Tag strings start with a space. " applied" and " removed" pair with text that names the tag.
     */
    public static final String TAG_CTG = " tags";
    public static final String TAG_APPLIED_ACT = " applied";
    public static final String TAG_REMOVED_ACT = " removed";

    /**
     * The three filter names are bare words with no spaces. FILTER_CHAT plus FILTER_SCREEN gives
     * "Chat filter screen opened".
     */
    public static final String FILTER_SCREEN = " filter screen opened";
    public static final String FILTER_CHAT = "Chat";
    public static final String FILTER_WORKSHOP = "Workshop";
    public static final String FILTER_FORUM = "Forum";

    /**
     * " clicked" here is shared with other button actions in this class. The clear, apply and
     * search actions say which button was used.
     */
    public static final String FILTER_SCREEN_USER_CHAT_FILTER_CTG = " filter";
    public static final String FILTER_SCREEN_USER_CHAT_FILTER_CMP_PRG_CITZ_BTN_CLICK_ACT = " clicked";
    public static final String FILTER_SCREEN_USER_CHAT_FILTER_CLEAR_BTN_CLICK_ACT = " filter clear button clicked";
    public static final String FILTER_SCREEN_USER_CHAT_FILTER_APPLY_BTN_CLICK_ACT = " filter apply button clicked";
    public static final String FILTER_SCREEN_USER_CHAT_FILTER_SEARCH_BTN_CLICK_ACT = " search clicked";

    /**
     * All three user profile strings are full phrases.
     */
    public static final String USER_PROFILE_SCREEN = "User Profile viewed";
    public static final String USER_PROFILE_CTG = "User Profile";
    public static final String USER_PROFILE_UPDATED_ACT = "User Profile updated";

    /**
     * These display picture strings start with a space, so they pair with a label such as
     * DISPALY_PICTURE_USERPROFILEPIC_CONST to name the picture.
     */
    public static final String DISPLAY_PICTURE_SCREEN = " screen viewed";
    public static final String DISPLAY_PICTURE_UPDATE_ACT = " update icon click";
    public static final String DISPLAY_PICTURE_SAVE_ACT = " save icon click";

    /**
     * The video preview strings are all full phrases.
     */
    public static final String CHAT_VIDEO_PREVIEW_CTG = "Chat Video Preview";
    public static final String CHAT_VIDEO_PREVIEW_SCREEN= "Chat Video Preview Screen Viewed";
    public static final String CHAT_VIDEO_PREVIEW_CANCEL_ACT= "Chat Video Preview Cancel Button Click";
    public static final String CHAT_VIDEO_PREVIEW_SELECT_ACT= "Chat Video Preview Select Button Click";

    /**
     * The screen and uploaded strings start with a space. The screen string also has a double
     * space inside it.
     */
    public static final String ADHOC_FORM_PDF_CTG = "AdHoc Form PDF Upload";
    public static final String ADHOC_FORM_PDF_SCREEN = " AdHoc Form  PDF Upload viewed";
    public static final String ADHOC_FORM_PDF_UPLOADED_ACT = " PDF Uploaded successfully";

    /**
     * Only the click action starts with a space, so it reads after the name of the item clicked.
     */
    public static final String OFFLINE_DETAILS_CTG = "Offline Details";
    public static final String OFFLINE_DETAILS_SCREEN_NAME = "Offline Details List Screen Viewed";
    public static final String OFFLINE_DETAILS_DESCP_CLICK_ACT = " Clicked to View";

    // Sending screen
    public static void trackScreen(Activity activity, String screen) {
        // Mode 0 is the value of Context.MODE_PRIVATE. The file name and every key come from
        // ModelSharedConstants, so reading and writing stay in step only while both use that
        // singleton.
        SharedPreferences userInfo = activity.getSharedPreferences(ModelSharedConstants.getSingleton().SHARED_PREFERANCE_KEY, 0);
        // The property ID defaults to the empty string when the key is absent. That default is
        // what turns the Google Analytics branch off.
        String sharedPropertyID = userInfo.getString(ModelSharedConstants.getSingleton().SHARED_PROPERTY_ID, "");
        // The null check covers a stored null value; the equals check covers a missing or blank
        // ID. Either way no hit goes to the tracker, but Firebase below still runs.
        if (sharedPropertyID != null && !sharedPropertyID.equals("")) {
            // The cast needs the activity's Application to be an ICentApplication. Any other class
            // throws ClassCastException here, before Firebase is reached.
            Tracker appTracker = ((ICentApplication) activity.getApplication()).getTracker(ICentApplication.TrackerName.APP_TRACKER);
            // The screen name is set on the tracker before the hit is built. ScreenViewBuilder
            // takes its name from the tracker, and the name stays there for later hits from the
            // same tracker.
            appTracker.setScreenName(screen);
            // Dimension 1 carries the stored institute ID and dimension 2 the stored user ID. Each
            // defaults to the empty string when not yet saved, so a hit can go out with blank
            // dimensions.
            appTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, userInfo.getString(ModelSharedConstants.getSingleton().SHARED_INSTITUTE_ID, "")).setCustomDimension(2, userInfo.getString(ModelSharedConstants.getSingleton().SHARED_USER_ID, "")).build());
        }

        // The instance is read from a static field on ICentApplication. Reading it into a local
        // gives one value for both the null check and the call.
        FirebaseAnalytics mFirebaseAnalytics = ICentApplication.mFirebaseAnalytics;
        if (mFirebaseAnalytics != null) {
            // Firebase is told about the screen whether or not a property ID exists. Passing null
            // as the class override lets Firebase use the activity's own class name.
            mFirebaseAnalytics.setCurrentScreen(activity, screen, null /* class override */);
        }
    }

    /**
     * Only Firebase sees events; no shared preferences or tracker are read, so no Activity is
     * needed. For example, trackEvent(SUPPORT_CENTRE_CTG, SUPPORT_CENTRE_ACT) logs "ClickEvent"
     * with Category "Support centre" and Action "Support centre send button click".
     */
    public static void trackEvent(String category, String action){
        // While the static instance is null, the call does nothing and the event is not queued for
        // later.
        if (ICentApplication.mFirebaseAnalytics != null) {
            // A fresh Bundle per call holds the two string parameters, so values from one event
            // never leak into the next.
            Bundle params = new Bundle();
            params.putString("Category",category);
            params.putString("Action",action);
            // Every event uses the same name, "ClickEvent". Reports must split events by the
            // Category and Action parameters, not by event name.
            ICentApplication.mFirebaseAnalytics.logEvent("ClickEvent",params);
        }
    }
}
