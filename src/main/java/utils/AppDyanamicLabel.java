/*
 * Holds a table of configurable labels and contact details read from SharedPreferences, and
 * answers a lookup for each of them by a fixed key. The constructor parses the stored JSON object
 * into a string map once, and every getter then reads that map, returning "" when the key is
 * absent or mapped to null. Four getters, for secondary email, primary and secondary phone, and
 * gender, instead fall back to a string resource when the value is missing or empty, using
 * Resources taken from the application context. The map is never reassigned after construction, so
 * a new instance is needed to see labels stored later.
 */
package utils;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import java.lang.reflect.Type;
import java.util.HashMap;

import models.ModelSharedConstants;

public class AppDyanamicLabel {
    /**
     * These are the keys of the stored JSON object. HashMap lookup is case-sensitive, so stored
     * names must match these exactly.
     */
    private static final String DYNAMIC_LABEL_APPNAME = "AppName";
    private static final String DYNAMIC_LABEL_APPICON = "AppIcon";
    private static final String DYNAMIC_LABEL_APPLOGO = "AppLogo";
    private static final String DYNAMIC_LABEL_APPFAVICON = "AppFavIcon";
    private static final String DYNAMIC_LABEL_TRAILSIGNUP = "TrailSignUp";
    private static final String DYNAMIC_LABEL_SUPPORTEMAIL = "SupportEmail";
    private static final String DYNAMIC_LABEL_APPCLIENT= "AppClient";
    private static final String DYNAMIC_LABEL_APPUSER = "AppUser";
    private static final String DYNAMIC_LABEL_STUDENT_ID = "StudentID";
    private static final String DYNAMIC_LABEL_APPUSERS= "AppUsers";
    private static final String DYNAMIC_LABEL_TERMSCONDITION = "TermsConditions";
    private static final String DYNAMIC_LABEL_PRIVACYPOLICY = "PrivacyPolicy";
    private  static final String DYNAMIC_LABEL_APPWEBSITE ="AppWebsite";
    private static final String DYNAMIC_LABEL_COMPANYNAME= "CompanyName";
    private static final String DYNAMIC_LABEL_COMPANYWEBSITE= "CompanyWebsite";
    private static final String DYNAMIC_LABEL_COMPANYLOCATION = "CompanyLocation";
    private static final String DYNAMIC_LABEL_CAMPUSEQUALS = "CampusEquals";
    private static final String DYNAMIC_LABEL_DEPARTMENTEQUALS = "DepartmentEquals";
    private static final String DYNAMIC_LABEL_PROGRAMEQUALS = "ProgramEquals";
    private static final String DYNAMIC_LABEL_PROGRAMPROFILEEQUALS = "ProgramProfileEquals";
    private static final String DYNAMIC_LABEL_PRIMARYEMAIL = "PrimaryEmail";
    private static final String DYNAMIC_LABEL_SECONDARYEMAIL = "SecondaryEmail";
    private static final String DYNAMIC_LABEL_PRIMARYPHONENO = "PrimaryPhoneNo";
    private static final String DYNAMIC_LABEL_SECONDARYPHONENO = "SecondaryPhoneNo";
    private static final String DYNAMIC_LABEL_GENDER = "Gender";


    /**
     * Maps each label key to its value and is filled only by the constructor. It is an empty map
     * when nothing is stored.
     */
    private HashMap<String, String> dynamicLabelMap;
    /**
     * Used only for the fallback strings. It stays null if the application context could not be
     * read, and the fallback getters then return "".
     */
    private Resources resources;

    /**
     * In this getter and every plain getter below, a missing key and a key stored with a JSON null
     * both yield "", and a stored "" is returned as is. For example, {"AppName":null} gives "".
     */
    public String getDynamicLabelAppname() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPNAME)) {
            String appname = dynamicLabelMap.get(DYNAMIC_LABEL_APPNAME);
            if (appname == null) {
                appname = "";
            }
            return appname;
        } else return "";
    }

    public String getDynamicLabelAppicon() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPICON)) {
            String appicon = dynamicLabelMap.get(DYNAMIC_LABEL_APPICON);
            if (appicon == null) {
                appicon = "";
            }
            return appicon;
        } else return "";
    }

    public String getDynamicLabelApplogo() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPLOGO)) {
            String applogo = dynamicLabelMap.get(DYNAMIC_LABEL_APPLOGO);
            if (applogo == null) {
                applogo = "";
            }
            return applogo;
        } else return "";
    }

    public String getDynamicLabelAppfavicon() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPFAVICON)) {
            String appfavicon = dynamicLabelMap.get(DYNAMIC_LABEL_APPFAVICON);
            if (appfavicon == null) {
                appfavicon = "";
            }
            return appfavicon;
        } else return "";
    }

    public String getDynamicLabelTrailsignup() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_TRAILSIGNUP)) {
            String trailsignup = dynamicLabelMap.get(DYNAMIC_LABEL_TRAILSIGNUP);
            if (trailsignup == null) {
                trailsignup = "";
            }
            return trailsignup;
        } else return "";
    }

    public String getDynamicLabelSupportemail() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_SUPPORTEMAIL)) {
            String supportemail = dynamicLabelMap.get(DYNAMIC_LABEL_SUPPORTEMAIL);
            if (supportemail == null) {
                supportemail = "";
            }
            return supportemail;
        } else return "";
    }
    public String getDynamicLabelAppclient() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPCLIENT)) {
            String  appclient = dynamicLabelMap.get(DYNAMIC_LABEL_APPCLIENT);
            if ( appclient == null) {
                 appclient= "";
            }
            return  appclient;
        } else return  "";
    }
    public String getDynamicLabelAppuser() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPUSER)) {
            String  appuser = dynamicLabelMap.get(DYNAMIC_LABEL_APPUSER);
            if ( appuser == null) {
                 appuser= "";
            }
            return  appuser;
        } else return "";
    }

    /**
     * An absent key gives "" rather than null, so callers can use the result without a null check.
     */
    public String getDynamicLabelStudentId() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_STUDENT_ID)) {
            String studentId = dynamicLabelMap.get(DYNAMIC_LABEL_STUDENT_ID);
            if (studentId == null) {
                studentId = "";
            }
            return studentId;
        } else return "";
    }

    public String getDynamicLabelAppusers() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPUSERS)) {
            String appusers = dynamicLabelMap.get(DYNAMIC_LABEL_APPUSERS);
            if (appusers == null) {
                appusers = "";
            }
            return appusers;
        } else return "";
    }
    public String getDynamicLabelTermscondition() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_TERMSCONDITION)) {
            String termscondition = dynamicLabelMap.get(DYNAMIC_LABEL_TERMSCONDITION);
            if (termscondition == null) {
                termscondition = "";
            }
            return termscondition;
        } else return "";
    }
    public String getDynamicLabelPrivacypolicy() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_PRIVACYPOLICY)) {
            String privacypolicy = dynamicLabelMap.get(DYNAMIC_LABEL_PRIVACYPOLICY);
            if (privacypolicy == null) {
                privacypolicy = "";
            }
            return privacypolicy;
        } else return "";
    }
    /**
     * The stored string is returned unchanged, with no trimming or format checking.
     */
    public String getDynamicLabelAppwebsite()
    {
        if(dynamicLabelMap.containsKey(DYNAMIC_LABEL_APPWEBSITE))
        {
            String appwebsite=dynamicLabelMap.get( DYNAMIC_LABEL_APPWEBSITE);
            if(appwebsite==null)
            {
                appwebsite="";
            }
            return  appwebsite;
        }
        else return "";
    }
    public String getDynamicLabelCompanyname() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_COMPANYNAME)) {
            String companyname = dynamicLabelMap.get(DYNAMIC_LABEL_COMPANYNAME);
            if (companyname == null) {
                companyname = "";
            }
            return companyname;
        } else return "";
    }
    /**
     * Like the app website, the company website comes back exactly as stored, or "" when absent.
     */
    public  String getDynamicLabelCompanywebsite(){
        if(dynamicLabelMap.containsKey(DYNAMIC_LABEL_COMPANYWEBSITE)){
            String companywebsite=dynamicLabelMap.get(DYNAMIC_LABEL_COMPANYWEBSITE);
            if(companywebsite==null)
            {
                companywebsite="";
            }
            return companywebsite;
        }else return "";
    }
    public String getDynamicLabelCompanylocation()
    {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_COMPANYLOCATION))
        {
            String companylocation=dynamicLabelMap.get(DYNAMIC_LABEL_COMPANYLOCATION);
            if (companylocation==null)
            {
                companylocation="";
            }
            return  companylocation;
        }else return "";
    }
    /**
     * The Equals getters return the stored label text as a plain string and, unlike the contact
     * getters further down, have no resource default.
     */
    public String getDynamicLabelCampusequals()
    {

        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_CAMPUSEQUALS)) {
            String dynamiclabelcampusequals = dynamicLabelMap.get(DYNAMIC_LABEL_CAMPUSEQUALS);
            if (dynamiclabelcampusequals == null) {
                dynamiclabelcampusequals = "";
            }
            return dynamiclabelcampusequals;
        }else return "";

    }
    public String getDynamicLabelDepartmentequals() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_DEPARTMENTEQUALS)) {
            String departmentequals = dynamicLabelMap.get(DYNAMIC_LABEL_DEPARTMENTEQUALS);
            if (departmentequals == null) {
                departmentequals = "";
            }
            return departmentequals;
        } else return "";
    }
    public String getDynamicLabelProgramequals() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_PROGRAMEQUALS)) {
            String programequals = dynamicLabelMap.get(DYNAMIC_LABEL_PROGRAMEQUALS);
            if (programequals == null) {
                programequals = "";
            }
            return programequals;
        } else return "";
    }
    public String getDynamicLabelProgramprofileequals() {
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_PROGRAMPROFILEEQUALS)) {
            String programprofileequals = dynamicLabelMap.get(DYNAMIC_LABEL_PROGRAMPROFILEEQUALS);
            if (programprofileequals == null) {
                programprofileequals = "";
            }
            return programprofileequals;
        } else return "";
    }
    /**
     * Unlike the secondary email, the primary email has no resource fallback. A missing key or
     * null value gives "", and a stored "" is returned as is.
     */
    public String getDynamicLabelPrimaryemail(){
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_PRIMARYEMAIL))
        {
            String primaryemail=dynamicLabelMap.get( DYNAMIC_LABEL_PRIMARYEMAIL);
            if (primaryemail==null)
            {
                primaryemail="";
            }
            return primaryemail;
        }
        else return "";
    }
    /**
     * Values are chosen in this order: a non-empty stored value, then the secondary_email_id
     * string resource, then "" when resources is null. Both {"SecondaryEmail":""} and a missing
     * key give the resource string.
     */
    public String getDynamicLabelSecondaryemail() {
        String secondaryemail="";
        if(dynamicLabelMap.containsKey(DYNAMIC_LABEL_SECONDARYEMAIL))
        {
            secondaryemail=dynamicLabelMap.get(DYNAMIC_LABEL_SECONDARYEMAIL);
            // Here an empty value is treated like a missing one, which the plain getters above do
            // not do.
            if (secondaryemail==null || secondaryemail.equals(""))
            {
                secondaryemail=resources != null ? resources.getString(R.string.secondary_email_id) : "";
            }
            return secondaryemail;
        }
        else return resources != null ? resources.getString(R.string.secondary_email_id) : "";
    }

    /**
     * Uses the same fallback order as the secondary email, with primary_phnm as the default.
     */
    public String getDynamicLabelPrimaryphoneno(){
        String primaryphoneno="";
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_PRIMARYPHONENO)){
        primaryphoneno=dynamicLabelMap.get(DYNAMIC_LABEL_PRIMARYPHONENO);
        if (primaryphoneno==null || primaryphoneno.equals(""))
        {
            primaryphoneno=resources != null ? resources.getString(R.string.primary_phnm) : "";
                    }
        return primaryphoneno;
    }
    else return  resources != null ? resources.getString(R.string.primary_phnm) : "";
    }
    /**
     * Uses the same fallback order, with secondary_phnum as the default.
     */
    public String getDynamicLabelSecondaryphoneno()
    {
        String secondaryphoneno="";
        if(dynamicLabelMap.containsKey(DYNAMIC_LABEL_SECONDARYPHONENO))
        {
            secondaryphoneno=dynamicLabelMap.get(DYNAMIC_LABEL_SECONDARYPHONENO);
            if (secondaryphoneno==null || secondaryphoneno.equals(""))
            {
                secondaryphoneno=resources !=null ? resources.getString(R.string.secondary_phnum) : "";
            }
            return secondaryphoneno;
        }
        else return resources != null ? resources.getString(R.string.secondary_phnum) : "";
    }
    /**
     * Uses the same fallback order with the gender string resource as the default. With resources
     * null and no stored value, the result is "".
     */
    public String getDynamicLabelGender()
    {
        String gender="";
        if (dynamicLabelMap.containsKey(DYNAMIC_LABEL_GENDER))
        {
            gender=dynamicLabelMap.get(DYNAMIC_LABEL_GENDER);
            if (gender==null || gender.equals(""))
            {
                gender=resources !=null ? resources.getString(R.string.gender) : "";
            }
            return gender;
        }
        else  return resources != null ? resources.getString(R.string.gender) : "";

    }


    /**
     * Reads the JSON text stored under SHARED_DYNAMIC_LABEL_LIST in the given preferences and
     * turns it into the label map.
     */
    public AppDyanamicLabel(SharedPreferences preferences) {
        // A failure to read resources is printed and ignored. This leaves resources null, so the
        // fallback getters return "" instead of throwing.
        try {
            resources = ICentApplication.getContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sharedDynamicLabelString = preferences.getString(ModelSharedConstants.getSingleton().SHARED_DYNAMIC_LABEL_LIST, "");
        // A missing or empty preference gives an empty map, so every getter then returns "" or its
        // resource default.
        if (sharedDynamicLabelString == null || sharedDynamicLabelString.equals("")) {
            dynamicLabelMap = new HashMap<String, String>();
        } else {
            Gson gson = new Gson();
            // The TypeToken keeps the generic HashMap<String, String> type, so Gson builds a map
            // with string values. Text that is not valid JSON makes fromJson throw out of the
            // constructor.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            dynamicLabelMap = gson.fromJson(sharedDynamicLabelString, type);
        }
    }
}
