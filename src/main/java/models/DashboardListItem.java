/*
 * Gson-mapped dashboard entry for one institute, with each field filled from the JSON key in its
 * annotation. Identity rests only on instituteID, so two items from different responses with the
 * same ID are equal and hash alike. Hash-based collections and list lookups therefore treat such
 * items as one.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashboardListItem {
    @SerializedName("InstituteID")
    public String instituteID;
    @SerializedName("UserChatEnabled")
    public boolean userChatEnabled;
    @SerializedName("ChatFeatureEnabled")
    public boolean chatFeatureEnabled;
    @SerializedName("UserNotificationEnabled")
    public boolean userNotificationEnabled;
    /**
     * Both unread counts arrive as strings, not numbers, and must be parsed before any arithmetic.
     */
    @SerializedName("UnreadNotificationCount")
    public String unreadNotificationCount;
    @SerializedName("UnreadChatCount")
    public String unreadChatCount;

    @SerializedName("InstituteLogo")
    public String instituteLogo;

    @SerializedName("InstituteBanner")
    public String instituteBanner;

    @SerializedName("InstituteDescription")
    public String instituteDescription;

    @SerializedName("InstituteName")
    public String  instituteName;

    @SerializedName("OfflineData")
    public ArrayList<OfflineDataContent> offlineData;

    public DashboardListItem(String instituteID){
        this.instituteID = instituteID;
    }

    /**
     * Hashes instituteID alone, matching equals; a null instituteID throws NullPointerException
     * here and in equals.
     */
    @Override
    public int hashCode() {
        return instituteID.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DashboardListItem){
            DashboardListItem item = (DashboardListItem) o;
            return this.instituteID.equals(item.instituteID);
        }
        return false;
    }
}
