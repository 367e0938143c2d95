/*
 * Holds one thread member as Gson reads it from the chat history's member list, with keys taken
 * from the SerializedName values. ChatListActivity scans these members by UserID to find the other
 * person in a conversation, and the thread preview receives the list through its data holder. Name
 * and admin flag have setters, so the local copy can follow changes to them.
 */
package chat.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of a chat thread, as the thread's history lists them.
 */
public class ThreadModelMembers implements Serializable {
    @SerializedName("UserID")
    String UserID;
    @SerializedName("InstituteID")
    String InstituteID;
    @SerializedName("UserName")
    String UserName;
    @SerializedName("ProfilePic")
    String ProfilePic;
    @SerializedName("StudentID")
    String StudentID;
    @SerializedName("IsAdmin")
    boolean IsAdmin;
    @SerializedName("UserStatus")
    String UserStatus;
    @SerializedName("IsBlocked")
    boolean IsBlocked;
    /**
     * Unlike the other fields, this one is public and read directly; its JSON key is still
     * "UserType".
     */
    @SerializedName("UserType")
    public String userType;

    public ThreadModelMembers(String userID, String instituteID, String userName, String profilePic,
                              String studentID, boolean isAdmin, String userStatus, String userType) {
        UserID = userID;
        InstituteID = instituteID;
        UserName = userName;
        ProfilePic = profilePic;
        StudentID = studentID;
        IsAdmin = isAdmin;
        UserStatus = userStatus;
        this.userType = userType;
    }

    public String getUserID() {
        return UserID;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public boolean isBlocked() {
        return IsBlocked;
    }
}
