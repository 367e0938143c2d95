/*
 * Holds one chat user's profile, which Gson reads from JSON through the SerializedName keys, plus
 * the isselected and group_member fields, which carry no such annotation. As a ThreadTypeModel it
 * supplies a selection flag, a search string, a user type and a fixed type code. Identity rests on
 * UserID alone: equals compares it and hashCode hashes it, so two records with the same ID count
 * as one user in sets and lists whatever their other fields hold.
 */
package chat.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BUser extends ThreadTypeModel implements Serializable {
    @SerializedName("UserID")
    String UserID;
    @SerializedName("InstituteID")
    String InstituteID;
    @SerializedName("UserName")
    String UserName;
    @SerializedName("ProfilePic")
    String ProfilePic;
    @SerializedName("IsBlocked")
    boolean IsBlocked;
    @SerializedName("SecondaryEmailID")
    String SecondaryEmailID;
    @SerializedName("Phone")
    String Phone;
    @SerializedName("UserType")
    String UserType;
    @SerializedName("EmailID")
    String EmailID;
    @SerializedName("StudentID")
    String StudentID;
    @SerializedName("CampusID")
    String CampusID;
    @SerializedName("ProgramID")
    String ProgramID;
    @SerializedName("CitizenshipCode")
    String CitizenshipCode;
    @SerializedName("UserStatus")
    String UserStatus;
    /**
     * Selection state reached through the isselected and setIsselected overrides; it starts false.
     */
    boolean isselected = false;
    /**
     * Defaults to false; only setGroup_member changes it.
     */
    private boolean group_member = false;

    public String getSecondaryEmailID() {
        return SecondaryEmailID;
    }

    public void setSecondaryEmailID(String secondaryEmailID) {
        SecondaryEmailID = secondaryEmailID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }


    @Override
    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }


    public String getCampusID() {
        return CampusID;
    }

    public void setCampusID(String campusID) {
        CampusID = campusID;
    }

    public String getProgramID() {
        return ProgramID;
    }

    public void setProgramID(String programID) {
        ProgramID = programID;
    }

    public String getCitizenshipCode() {
        return CitizenshipCode;
    }

    public void setCitizenshipCode(String citizenshipCode) {
        CitizenshipCode = citizenshipCode;
    }

    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    /**
     * The only constructor fills the four identifying fields; every other field stays null or
     * false until a setter or the JSON fills it.
     */
    public BUser(String userID, String instituteID, String userName, String profilePic) {
        this.UserID = userID;
        this.InstituteID = instituteID;
        this.UserName = userName;
        this.ProfilePic = profilePic;
    }

    public boolean isBlocked() {
        return IsBlocked;
    }

    public void setBlocked(boolean blocked) {
        IsBlocked = blocked;
    }

    @Override
    public boolean isselected() {
        return isselected;
    }

    public boolean isGroup_member() {
        return group_member;
    }

    public void setGroup_member(boolean group_member) {
        this.group_member = group_member;
    }

    @Override
    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }


    @Override
    public boolean equals(Object obj) {
        // getUserID() is called on this object, so comparing a BUser with a null UserID throws
        // NullPointerException; two users with UserID "7" but different names are equal.
        if (obj != null && obj instanceof BUser)
            return getUserID().equals(((BUser) obj).getUserID());
        return false;
    }


    @Override
    public String searchableString() {
        // Joins name, email and student ID with no separator, and a null part appears as the text
        // "null"; for example name "Ann", email "e1" and student ID "S1" give "Anne1S1".
        return getUserName() + getEmailID() + getStudentID();
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        InstituteID = instituteID;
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

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }


    @Override
    public int hashCode() {
        // Hashes the same UserID that equals compares, so equal users always share a hash code; a
        // null UserID throws here too.
        return getUserID().hashCode();
    }

    @Override
    public int getType() {
        // Fixed kind code for this model; Header returns -103, so callers can tell the two apart
        // by this value.
        return -102;
    }


}
