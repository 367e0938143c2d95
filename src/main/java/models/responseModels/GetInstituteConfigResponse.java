/*
 * Carries an institute's whole configuration in one reply: display name, cloud base URL, feature
 * switches, unread counts, label, language and institute lists, an encoded ID, a program profile,
 * the country name and the default language code. Gson fills every field from its annotated key.
 * Apart from status and errorType, all fields are public and have no accessors, so callers read
 * and write them directly.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.DynamicLabel;
import models.ErrorType;
import models.InstituteConfig;
import models.Language;
import models.PartnerInstitute;
import models.ProgramProfileItem;
import models.SupportInstitute;

public class GetInstituteConfigResponse {

    @SerializedName("Status")
    private boolean status;
    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("InstituteName")
    public String InstituteName;

    @SerializedName("ApiCloudBaseUrl")
    public String apiCloudBaseUrl;

    /**
     * These switches are primitive booleans, so an absent key cannot be told apart from an
     * explicit false.
     */
    @SerializedName("UserNotificationEnabled")
    public boolean userNotificationEnabled;

    /**
     * Kept as a String, so callers must parse it before doing arithmetic; Gson accepts either a
     * JSON string or a bare number here.
     */
    @SerializedName("UnreadNotificationCount")
    public String unreadNotificationCount;

    @SerializedName("SwitchDashboardEnabled")
    public boolean switchDashboardEnabled;

    @SerializedName("UserChatEnabled")
    public boolean userChatEnabled;

    @SerializedName("ChatFeatureEnabled")
    public boolean chatFeatureEnabled;

    @SerializedName("UnreadChatCount")
    public String unreadChatCount;

    @SerializedName("DynamicLabel")
    public ArrayList<DynamicLabel> dynamicLabel;

    @SerializedName("PartnerInstituteList")
    public ArrayList<PartnerInstitute> partnerInstituteList;

    @SerializedName("SupportInstituteList")
    public ArrayList<SupportInstitute> supportInstituteList;

    @SerializedName("InstituteConfigList")
    public ArrayList<InstituteConfig> instituteConfigList;

    @SerializedName("LanguageList")
    public ArrayList<Language> languageList;

    @SerializedName("EncodedInstituteID")
    public String encodedInstituteID;

    @SerializedName("ProgramProfile")
    public ProgramProfileItem programProfile;

    @SerializedName("InstituteCountryName")
    public String instituteCountryName;
    @SerializedName("DefaultLanguageCode")
    public String defaultLanguageCode;
}
