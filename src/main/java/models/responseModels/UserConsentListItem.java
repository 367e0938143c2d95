/*
 * Plain Gson model with public fields, one instance per institute in a consent list. The three
 * flags default to false when their keys are missing from the JSON.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * One institute's consent switches for the user: whether the institute offers chat, and whether
 * the user allows its chat and its notifications.
 */
public class UserConsentListItem {

    @SerializedName("InstituteID")
    public String instituteID;

    @SerializedName("InstituteName")
    public String instituteName;

    @SerializedName("ChatFeatureEnabled")
    public boolean chatFeatureEnabled;

    @SerializedName("UserChatEnabled")
    public boolean userChatEnabled;

    @SerializedName("UserNotificationEnabled")
    public boolean userNotificationEnabled;
}
