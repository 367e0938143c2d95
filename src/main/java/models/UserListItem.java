/*
 * Describes one user in a list as Gson reads it from JSON. The fields are public and have no
 * accessors, so callers read and assign them directly. The two booleans read false when their key
 * is missing.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class UserListItem
{
    @SerializedName("PrimaryPhone")
    public String primaryPhone;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("PrimaryEmail")
    public String primaryEmail;
    @SerializedName("Extension")
    public String extension;
    @SerializedName("UserBio")
    public String userBio;
    @SerializedName("UserChatEnabled")
    public boolean userChatEnabled;
    @SerializedName("ProfilePic")
    public String profilePic;
    @SerializedName("IsUserOnline")
    public boolean isUserOnline;


}
