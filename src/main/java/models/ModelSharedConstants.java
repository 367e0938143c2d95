/*
 * Collects string literals used as preference file names, keys, intent extras, broadcast actions
 * and message types in one lazily created object. Every constant except APP_PLAYSTORE_VERSION is
 * an instance field, so callers go through getSingleton(). The values themselves never change.
 */
package models;

/**
 * Single process-wide holder of the names the screens share: preference files and keys, intent
 * extras, local broadcast actions, push keywords and chat message types. Each value is the literal
 * that the rest of the code reads or writes for the same thing, so a key written under a constant
 * here is found again where a screen uses the literal.
 */
public class ModelSharedConstants {

    /**
     * Created on the first getSingleton call and reused afterwards.
     */
    private static ModelSharedConstants sSingleton;

    /**
     * Written when the store reports the version of the app it serves; not a preference.
     */
    public static String APP_PLAYSTORE_VERSION = "";

    // preference files: the app keeps its own state in "ExactPreference"; Dart's shared_preferences
    // plugin keeps its in "FlutterSharedPreferences", with a "flutter." prefix on every key
    public final String ExactPreference = "ExactPreference";
    /**
     * All of these name the same file, so a value written through one alias is read back through
     * any other.
     */
    public final String EXACT_PREFERENCE = "ExactPreference";
    public final String SHARED_EXACT_PREFERENCES = "ExactPreference";
    public final String SHARED_PREFERANCE_KEY = "ExactPreference";
    public final String SHARED_PREFS_NAME = "ExactPreference";
    public final String APPLICATION_PREFERENCES = "ExactPreference";
    public final String APP_PREFERENCE = "ExactPreference";

    // keys in ExactPreference
    public final String APILOCALURL = "ApiLocalUrl";
    public final String SHARED_USER_ID = "SHARED_USER_ID";
    public final String SHARED_SESSION_ID = "SHARED_SESSION_ID";
    public final String SHARED_INSTITUTE_ID = "SHARED_INSTITUTE_ID";
    public final String SHARED_INSTITUTE_NAME = "SHARED_INSTITUTE_NAME";
    public final String SHARED_PROPERTY_ID = "SHARED_PROPERTY_ID";
    public final String SHARED_INSTITUTE_CONFIG_LIST = "SHARED_INSTITUTE_CONFIG_LIST";
    public final String SHARED_INSTITUTE_THEME_LIST = "SHARED_INSTITUTE_THEME_LIST";
    public final String SHARED_DYNAMIC_LABEL_LIST = "SHARED_DYNAMIC_LABEL_LIST";
    public final String SHARED_PARTNER_INSTITUTE_LIST = "SHARED_PARTNER_INSTITUTE_LIST";
    public final String SHARED_SUPPORT_INSTITUTE_LIST = "SHARED_SUPPORT_INSTITUTE_LIST";
    public final String OFFLINE_DATA_LIST = "OFFLINE_DATA_LIST";
    /**
     * The stored key is "PhoneNo", not the constant's name, so code reading the literal must use
     * that spelling.
     */
    public final String PHONE_NUMBER = "PhoneNo";
    public final String USER_SELECTED_THEME = "user_selected_theme";
    public final String THEME_DAY = "theme_day";
    public final String DocumentVaultScreenLockConsent = "DocumentVaultScreenLockConsent";
    public final String SSO_AccessToken = "SSO_AccessToken";
    public final String SSO_Type = "SSO_Type";
    public final String CALENDAR_RESCHEDULE_MODE = "CALENDAR_RESCHEDULE_MODE";
    public final String SCHEDULED_BOOK_APPOINTMENT_ADMINID = "SCHEDULED_BOOK_APPOINTMENT_ADMINID";
    public final String SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID = "SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID";
    public final String SCHEDULED_DESC = "SCHEDULED_DESC";
    public final String ADHOC_FORM_STATELIST_FEILDNAME = "ADHOC_FORM_STATELIST_FEILDNAME";

    // keys in FlutterSharedPreferences (the first is read with its prefix, the second without)
    public final String USERSELECTEDFONTSIZE = "flutter.userSelectedFontSize";
    /**
     * SetLocale reads this value as "flutter.SharedUserSelectedLanguageID" from
     * FlutterSharedPreferences, so whoever uses this constant must add the "flutter." prefix.
     */
    public final String SharedUserSelectedLanguageID = "SharedUserSelectedLanguageID";

    /**
     * The analytics property used before any institute's property is known.
     */
    public final String PRE_LOGIN_PROPERTY_ID = "UA-00000000-1";

    // intent extras
    public final String PAGE_URL = "PAGE_URL";
    public final String MENU_ID = "MENU_ID";
    public final String MENU_NAME = "MENU_NAME";
    public final String MENU_PREV_NAME = "MENU_PREV_NAME";
    public final String MENU_PREV_URL = "MENU_PREV_URL";
    public final String MenuLevel = "MenuLevel";
    public final String MenuLevelID = "MenuLevelID";
    public final String MenuPosition = "MenuPosition";
    public final String MenuSubmenuID = "MenuSubmenuID";
    public final String MenuSubmenuName = "MenuSubmenuName";
    public final String MenuIsFavourite = "MenuIsFavourite";
    public final String LoadFavourite = "LoadFavourite";
    public final String InstituteID = "InstituteID";
    public final String PreRequisite = "PreRequisite";
    public final String file_path = "file_path";
    /**
     * Same value as file_path, so either constant sets and reads the same extra.
     */
    public final String FILE_PATH = "file_path";
    public final String url_list = "url_list";
    public final String ChecklistAction = "ChecklistAction";
    public final String ChecklistActionSlide = "ChecklistActionSlide";
    public final String ADHOC_FORM_IMAGEPATH = "ADHOC_FORM_IMAGEPATH";
    public final String ADHOC_FORM_VIDEOPATH = "ADHOC_FORM_VIDEOPATH";

    // page names (PAGE_URL values)
    public final String EventsCalendar = "EventsCalendar";
    public final String SSOLOGIN = "SSOLOGIN";

    // local broadcast actions; the slide ones are prefixed with the menu level id
    public final String broadcastSubmenuSlide = "broadcastSubmenuSlide";
    /**
     * Intent actions match exactly, so a receiver registered for a bare value here gets nothing
     * that was sent with a menu level id in front.
     */
    public final String broadcastCheckListSlide = "broadcastCheckListSlide";
    public final String broadcastSubmenuSlideBack = "broadcastSubmenuSlideBack";

    // push payload keys and keywords
    public final String title = "title";
    public final String message = "message";
    public final String readMore = "readMore";
    public final String NORMAL_PUSH = "NORMAL_PUSH";
    public final String REMINDER = "REMINDER";
    public final String SILENT_GEO = "SILENT_GEO";

    // chat message types, as the server sends them in MessageType
    public final String TYPE_TEXT = "Text";
    /**
     * These compare case-sensitively with String.equals, so "text" would not match TYPE_TEXT.
     * "Text" is what ChatMessageReply sends, and "Image" and "Video" match Media's types.
     */
    public final String TYPE_IMAGE = "Image";
    public final String TYPE_Location = "Location";
    public final String TYPE_Video = "Video";
    public final String TYPE_Audio = "Audio";
    public final String TYPE_Label = "Label";

    /**
     * Returns the one shared instance, creating it on first use; every instance would hold
     * identical values.
     */
    public static ModelSharedConstants getSingleton() {
        if (sSingleton == null) {
            sSingleton = new ModelSharedConstants();
        }
        return sSingleton;
    }
}
