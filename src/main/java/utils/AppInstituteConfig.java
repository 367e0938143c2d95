/*
 * Reads per-institute settings stored as JSON in SharedPreferences and turns them into typed
 * answers for the rest of the app. The constructor parses one JSON object of string keys and
 * string values into instituteConfigMap, once. Each flag and limit getter then looks its key up in
 * that in-memory map and falls back to a fixed default when the key is absent or its text does not
 * parse. The two institute-list getters instead read and parse their own preference entries on
 * every call. Several getters return key names rather than values looked up in the map.
 */
package utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import models.ModelSharedConstants;
import models.PartnerInstitute;
import models.SupportInstitute;

/**
 * The map is filled only in the constructor, so preference changes made later reach the flag and
 * limit getters only through a new instance, while the list getters always read the preferences
 * live.
 */
public class AppInstituteConfig {


    /**
     * Key names expected in the stored JSON object; lookups are exact and case-sensitive HashMap
     * matches, so a stored key "displayfavoritelist" would not match DisplayFavoriteList.
     */
    private static final String INSTITUTE_CONFIG_DISPLAY_PARTNER_DASHBOARD          = "DisplayPartnerDashboard";
    private static final String INSTITUTE_CONFIG_ALLOW_LIST_SWIPE                   = "AllowListSwipe";
    private static final String INSTITUTE_CONFIG_CHAT_TAB_CONFIG                    = "ChatTabConfig";
    private static final String ISPREREQUISITE                                      = "IsPrerequisite";
    private static final String INSTITUTE_CONFIG_DISPLAY_SEMESTER                   = "DisplaySemester";
    private static final String INSTITUTE_CONFIG_DISPLAY_FAVORITE_LIST              = "DisplayFavoriteList";
    private static final String INSTITUTE_CONFIG_TRACKGEOLOCATION                   = "TrackGeoLocation";
    private static final String INSTITUTE_CONFIG_GEOLOCATIONTIMER                   = "GeoLocationTimer";
    private static final String INSTITUTE_CONFIG_GEODISTANCE                        = "GeoDistance";
    private static final String INSTITUTE_CONFIG_IBEACON                            = "iBeaconUUID";
    private static final String INSTITUTE_CONFIG_HIDESTUDENTID                      = "HideStudentID";
    private static final String INSTITUTE_CONFIG_HIDEUSERCATEGORY                   = "HideUserCategory";
    private static final String INSTITUTE_CONFIG_READONLY_USERPROFILE               = "ReadOnlyUserProfile";
    private static final String INSTITUTE_CONFIG_READONLY_PROGRAMPROFILE            = "ReadOnlyProgramProfile";
    private static final String INSTITUTE_CONFIG_HIDE_PROGRAM_PROFILE               = "HideProgramProfile";
    private static final String INSTITUTE_CONFIG_HIDE_CURRENT_MAILING               = "HideCurrentMailing";
    private static final String INSTITUTE_CONFIG_HIDE_DAYNIGHT_THEME                = "HideDayNight";
    /**
     * These key constants are public instance fields, not static ones, so callers reach them
     * through an AppInstituteConfig object.
     */
    public  final String INSTITUTE_CHATAVAILABLE                                    = "ChatOn";
    public  final String CHAT_MAX_GROUP_USER_LIMIT                                  = "MaxGroupUserLimit";
    public  final String CHAT_MAX_TRANSACTION_LIMIT                                 = "MaxTransactionCount";
    public  final String APP_MAX_IMAGE_SIZE_LIMIT                                   = "MaxImageSizeLimit";
    public  final String APP_MAX_AUDIO_SIZE_LIMIT                                   = "MaxAudioSizeLimit";
    public  final String APP_MAX_VIDEO_SIZE_LIMIT                                   = "MaxVideoSizeLimit";
    public  final String APP_MAX_DOC_SIZE_LIMIT                                     = "MaxDocSizeLimit";
    private final static String INSTITUTE_CONFIG_TCDISPLAYON                        = "TCDisplayOn";
    private final static String INSTITUTE_CONFIG_SOCIAL_MEDIA_STYLE                 = "SocialMediaStyle";
    private final static String INSTITUTE_CONFIG_IS_MANDATE_DOB                     = "IsMandateDOB";
    private final static String INSTITUTE_CONFIG_IS_MANDATE_CIITIZENSHIP            = "IsMandateCitizenship";
    private final static String INSTITUTE_CONFIG_DISPLAY_DYNAMIC_PREREQUISITE       = "DisplayDynamicPrerequisite";
    private final static String INSTITUTE_CONFIG_DISPLAY_ARRIVAL_DETAILS            = "DisplayArrivalDetails";
    private final static String INSTITUTE_CONFIG_DISPLAY_APP_FORUM                  = "DisplayAppForum";
    private final static String INSTITUTE_CONFIG_DISPLAY_APPT_CAMPUS_FILTER         = "DisplayApptCampusFilter";
    private final static String INSTITUTE_CONFIG_DISPLAY_APPT_STAFF_FILTER          = "DisplayApptStaffFilter";
    private final static String INSTITUTE_CONFIG_FORUM_DEFAULT_APPROVAL             = "ForumDefaultApproval";
    private final static String INSTITUTE_CONFIG_DISPLAY_APPDOCUMENT_VAULT          = "DisplayAppDocumentVault";
    private final static String INSTITUTE_CONFIG_ALLOW_CREATE_FORUM_TOPIC           = "AllowCreateForumTopic";
    private final static String INSTITUTE_CONFIG_DISPLAY_CHAT_SPAM_REPORT           = "DisplayChatSpamReport";
    private final static String INSTITUTE_CONFIG_DISPLAY_FORUM_SPAM_REPORT          = "DisplayForumSpamReport";
    private final static String INSTITUTE_CONFIG_DISPLAY_ACADEMIC_SCHOOL            = "DisplayAcademicSchool";
    private final static String INSTITUTE_CONFIG_DISPLAY_ACADEMIC_LEVEL             = "DisplayAcademicLevel";

    /**
     * Kept after construction so the list getters can re-read their entries on each call.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Never null once the constructor finishes; the null checks after containsKey in the getters
     * cover a key whose stored value is null.
     */
    private HashMap<String,String> instituteConfigMap;

    public AppInstituteConfig(SharedPreferences sharedPreferences)
    {
        this.sharedPreferences = sharedPreferences;

        // An absent preference yields the "" default, which takes the else branch and gives an
        // empty map, so every getter then returns its default.
        String str = sharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_INSTITUTE_CONFIG_LIST, "");
        if(str!=null && !str.equals(""))
        {
            // The TypeToken keeps the generic HashMap<String,String> type at runtime for Gson; a
            // malformed stored string makes Gson throw here, out of the constructor.
            java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            Gson gson = new Gson();
            instituteConfigMap = gson.fromJson(str,type);
        }
        else
        {
            instituteConfigMap = new HashMap<>();
        } // end of else


    } //end constructor


    /**
     * Re-reads and re-parses the stored JSON array on each call, so every call returns a new list;
     * an absent or empty entry gives an empty list rather than null.
     */
    public ArrayList<SupportInstitute> getSupportInstituteList()
    {
        java.lang.reflect.Type type = new TypeToken<List<SupportInstitute>>(){}.getType();

        String str = sharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_SUPPORT_INSTITUTE_LIST,"");
        ArrayList<SupportInstitute> supportInstitutes;
        if (str != null && !str.equals("")) {
            Gson gson = new Gson();
            supportInstitutes = gson.fromJson(str, type);
        } else
            supportInstitutes = new ArrayList<SupportInstitute>();

        return supportInstitutes;
    }

    /**
     * Same pattern as getSupportInstituteList, reading the partner entry instead.
     */
    public ArrayList<PartnerInstitute> getPartnersInstituteList()
    {
        java.lang.reflect.Type type = new TypeToken<List<PartnerInstitute>>(){}.getType();

        String str = sharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_PARTNER_INSTITUTE_LIST,"");
        ArrayList<PartnerInstitute> partnerInstitutes;
        if (str != null && !str.equals("")) {
            Gson gson = new Gson();
            partnerInstitutes = gson.fromJson(str, type);
        } else
            partnerInstitutes = new ArrayList<PartnerInstitute>();


        return  partnerInstitutes;
    }

    /**
     * Returns the key name "DisplayPartnerDashboard" itself, not its value in instituteConfigMap.
     */
    public String getINSTITUTE_CONFIG_DISPLAY_PARTNER_DASHBOARD ()
    {
        return INSTITUTE_CONFIG_DISPLAY_PARTNER_DASHBOARD;
    }

    /**
     * The flag getters share one rule: true only when the key is present and its value,
     * lower-cased, equals "true". So "TRUE" or "True" give true, while "yes", "1", " true" with a
     * space, a null value or an absent key all give false.
     */
    public boolean isDisplayFavoriteList()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_FAVORITE_LIST)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_FAVORITE_LIST);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isTrackGeoLocation()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_TRACKGEOLOCATION)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_TRACKGEOLOCATION);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored value parsed as an int, else 60000. A null value becomes "", and that,
     * like "abc", " 30000" with a space, or a number beyond int range, makes parseInt throw; the
     * exception is printed and the default returned. Example: "30000" gives 30000, "" gives 60000.
     */
    public int getGeoLocationTimer()
    {
        int getIntValue = 60000;

        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_GEOLOCATIONTIMER)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_GEOLOCATIONTIMER);
            if (val == null) {
                val = "";
            }
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException nm) {
                nm.printStackTrace();
            }
        }
        return getIntValue;
    }

    /**
     * Returns the stored text unchanged, or "" when the key is absent or its value is null, so the
     * result is never null.
     */
    public String getIBeconID()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_IBEACON)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_IBEACON);
            if (val == null) {
                val = "";
            }

            return val;
        }
        return "";
    }

    /**
     * Same parsing and fallback as getGeoLocationTimer, with 1000 as the default.
     */
    public int getGeoDistance()
    {
        int getIntValue = 1000;

        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_GEODISTANCE)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_GEODISTANCE);
            if (val == null) {
                val = "";
            }
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException nm) {
                nm.printStackTrace();
            }
        }
        return getIntValue;
    }

    public boolean hideProgramProfile()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_HIDE_PROGRAM_PROFILE)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_HIDE_PROGRAM_PROFILE);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean hideCurrentMailingAddress()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_HIDE_CURRENT_MAILING)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_HIDE_CURRENT_MAILING);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean hideDayNightTheme()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_HIDE_DAYNIGHT_THEME)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_HIDE_DAYNIGHT_THEME);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like getINSTITUTE_CONFIG_DISPLAY_PARTNER_DASHBOARD, this and the next two methods return key
     * names, not stored values.
     */
    public String getINSTITUTE_CONFIG_HIDESTUDENTID()
    {
        return INSTITUTE_CONFIG_HIDESTUDENTID;
    }

    public String getINSTITUTE_CONFIG_HIDEUSERCATEGORY()
    {
        return INSTITUTE_CONFIG_HIDEUSERCATEGORY;
    }
    public String getINSTITUTE_CONFIG_READONLY_USERPROFILE()
    {
        return INSTITUTE_CONFIG_READONLY_USERPROFILE;
    }

    /**
     * Returns the String key name "ReadOnlyProgramProfile", not a boolean read from the map.
     */
    public String isReadOnlyProgramProfile () {
        return INSTITUTE_CONFIG_READONLY_PROGRAMPROFILE;
    }

    public boolean isTCDisplayOn()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_TCDISPLAYON)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_TCDISPLAYON);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up "ChatOn", one of the public key constants, under the shared rule that only a value
     * of "true" in any case gives true.
     */
    public boolean isChatAvaliable()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CHATAVAILABLE)) {

            String val = instituteConfigMap.get(INSTITUTE_CHATAVAILABLE);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllowCreateForumTopic()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_ALLOW_CREATE_FORUM_TOPIC)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_ALLOW_CREATE_FORUM_TOPIC);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isDisplayAppForum()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_APP_FORUM)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_APP_FORUM);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isForumDefaultApproval()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_FORUM_DEFAULT_APPROVAL)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_FORUM_DEFAULT_APPROVAL);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isDisplayChatSpamReport()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_CHAT_SPAM_REPORT)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_CHAT_SPAM_REPORT);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isDisplayForumSpamReport()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_FORUM_SPAM_REPORT)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_FORUM_SPAM_REPORT);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllowListSwipe()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_ALLOW_LIST_SWIPE)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_ALLOW_LIST_SWIPE);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lower-cases and trims the whole value, then splits on commas; entries are not trimmed one by
     * one, so " Group, Direct " gives ["group", " direct"]. A present but empty or null value
     * gives a one-element list holding "", not an empty list; only an absent key gives an empty
     * list.
     */
    public ArrayList<String> getINSTITUTE_CONFIG_CHAT_TAB_CONFIG()
    {


        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_CHAT_TAB_CONFIG)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_CHAT_TAB_CONFIG);
            if (val == null)
                val = "";

            val = val.toLowerCase();
            val = val.trim();
            String[] aryConfig = val.split(",");
            return new ArrayList<>(Arrays.asList(aryConfig));
        }
        return new ArrayList<String>();
    }

    /**
     * Returns the same lower-cased, trimmed text that getINSTITUTE_CONFIG_CHAT_TAB_CONFIG splits,
     * or "" when the key is absent.
     */
    public String getINSTITUTE_CONFIG_CHAT_TAB_CONFIG_STR()
    {


        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_CHAT_TAB_CONFIG)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_CHAT_TAB_CONFIG);
            if (val == null)
                val = "";

            return val.toLowerCase().trim();
        }
        return "";
    }

    // Defaults to true when the key is absent
    public boolean isPrerequisite()
    {
        // Here absence means enabled: with no key it returns true, while a present key still needs
        // the value "true", so "false", "" or null give false.
        if (instituteConfigMap.containsKey(ISPREREQUISITE)) {
            String val = instituteConfigMap.get(ISPREREQUISITE);
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the key name "SocialMediaStyle", not its stored value.
     */
    public String getINSTITUTE_CONFIG_SOCIAL_MEDIA_STYLE ()
    {
        return INSTITUTE_CONFIG_SOCIAL_MEDIA_STYLE;
    }

    /**
     * The int limit getters keep their default when the value is null or empty, and also when
     * parseInt fails, as on "12.5" or "abc"; so "250" gives 250 and "" gives 100 here.
     */
    public int getCHAT_MAX_GROUP_USER_LIMIT()
    {
        int getIntValue = 100;

        if (instituteConfigMap.containsKey(CHAT_MAX_GROUP_USER_LIMIT)) {

            String val = instituteConfigMap.get(CHAT_MAX_GROUP_USER_LIMIT);
            if (val != null && !val.equals("")) {
                try {
                    getIntValue = Integer.parseInt(val);
                } catch (NumberFormatException nm) {
                    nm.printStackTrace();
                }
            }
        }
        return getIntValue;
    }

    /**
     * Default 20, with the same parsing and fallback rules as getCHAT_MAX_GROUP_USER_LIMIT.
     */
    public int getCHAT_MAX_TRANSACTION_LIMIT()
    {
        int getIntValue = 20;

        if (instituteConfigMap.containsKey(CHAT_MAX_TRANSACTION_LIMIT)) {

            String val = instituteConfigMap.get(CHAT_MAX_TRANSACTION_LIMIT);
            if (val != null && !val.equals("")) {
                try {
                    getIntValue = Integer.parseInt(val);
                } catch (NumberFormatException nm) {
                    nm.printStackTrace();
                }
            }
        }
        return getIntValue;
    }

    //Default as 5MB
    public int getAPP_MAX_IMAGE_SIZE_LIMIT()
    {
        // 5242880 is 5 × 1024 × 1024; a stored value replaces it as given, so it must use the same
        // unit, e.g. "2097152" for 2 MB.
        int getIntValue = 5242880;

        if (instituteConfigMap.containsKey(APP_MAX_IMAGE_SIZE_LIMIT)) {

            String val = instituteConfigMap.get(APP_MAX_IMAGE_SIZE_LIMIT);
            if (val != null && !val.equals("")) {
                try {
                    getIntValue = Integer.parseInt(val);
                } catch (NumberFormatException nm) {
                    nm.printStackTrace();
                }
            }
        }
        return getIntValue;
    }

    //Default is 10MB
    public int getAPP_MAX_AUDIO_SIZE_LIMIT()
    {
        // 10485760 is 10 × 1024 × 1024, the same default the document limit uses.
        int getIntValue = 10485760;

        if (instituteConfigMap.containsKey(APP_MAX_AUDIO_SIZE_LIMIT)) {

            String val = instituteConfigMap.get(APP_MAX_AUDIO_SIZE_LIMIT);
            if (val != null && !val.equals("")) {
                try {
                    getIntValue = Integer.parseInt(val);
                } catch (NumberFormatException nm) {
                    nm.printStackTrace();
                }
            }
        }
        return getIntValue;
    }

    //default as 25MB
    public int getAPP_MAX_VIDEO_SIZE_LIMIT()
    {
        // Evaluates to 26214400 in int arithmetic, well inside int range.
        int getIntValue =  25 * 1024 * 1024;

        if (instituteConfigMap.containsKey(APP_MAX_VIDEO_SIZE_LIMIT)) {

            String val = instituteConfigMap.get(APP_MAX_VIDEO_SIZE_LIMIT);
            if (val != null && !val.equals("")) {
                try {
                    getIntValue = Integer.parseInt(val);
                } catch (NumberFormatException nm) {
                    nm.printStackTrace();
                }
            }
        }
        return getIntValue;
    }

    //default as 10MB
    public int getAPP_MAX_DOC_SIZE_LIMIT()
    {
        int getIntValue = 10485760;

        if (instituteConfigMap.containsKey(APP_MAX_DOC_SIZE_LIMIT)) {

            String val = instituteConfigMap.get(APP_MAX_DOC_SIZE_LIMIT);
            if (val != null && !val.equals("")) {
                try {
                    getIntValue = Integer.parseInt(val);
                } catch (NumberFormatException nm) {
                    nm.printStackTrace();
                }
            }
        }
        return getIntValue;
    }

    /**
     * Both appointment filter flags default to off and are read independently of each other.
     */
    public boolean isDisplayApptCampus()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_APPT_CAMPUS_FILTER )) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_APPT_CAMPUS_FILTER );
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }

        }
        return false;

    }

    public boolean isDisplayApptStaff()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_APPT_STAFF_FILTER )) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_APPT_STAFF_FILTER );
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }

        }
        return false;
    }

    public boolean isDisplayAppDocumentVault()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_APPDOCUMENT_VAULT )) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_APPDOCUMENT_VAULT );
            if (val != null && val.toLowerCase().equals("true")) {
                return true;
            }

        }
        return false;
    }

    /**
     * Turns null into "" before comparing, which gives the same result as the null check in the
     * other flag getters.
     */
    public boolean isDisplayArrivalDetails()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_ARRIVAL_DETAILS)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_ARRIVAL_DETAILS);
            if (val == null)
                val = "";

            if (val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same handling as isDisplayArrivalDetails, for its own key.
     */
    public boolean isDisplayDynamicPrerequisite()
    {
        if (instituteConfigMap.containsKey(INSTITUTE_CONFIG_DISPLAY_DYNAMIC_PREREQUISITE)) {

            String val = instituteConfigMap.get(INSTITUTE_CONFIG_DISPLAY_DYNAMIC_PREREQUISITE);
            if (val == null)
                val = "";

            if (val.toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }


}
