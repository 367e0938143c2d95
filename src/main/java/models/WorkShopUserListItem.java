/*
 * Describes one user entry in a workshop list as Gson maps it from JSON, with each field bound by
 * @SerializedName. There is only the ten-argument constructor and no empty one, so code that
 * creates an item must supply every value, while Gson writes fields directly. AttendanceMarked is
 * the only boolean and reads false when its key is missing; every other field is a string that
 * stays null in that case. Each field has a getter and setter pair.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class WorkShopUserListItem
{
    @SerializedName("Email")
    private String email;
    @SerializedName("UserID")
    private String userID;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("SecondaryEmail")
    private String secondaryEmail;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("StudentID")
    private String studentID;

    @SerializedName("ProfilePic")
    private String ProfilePic;
    @SerializedName("QRCode")
    private String QRCode;

    @SerializedName("AttendanceMarked")
    private boolean AttendanceMarked;

    /**
     * The argument order is email, userID, firstName, phone, secondaryEmail, lastName, studentID,
     * profilePic, QRCode, then attendanceMarked, so firstName and lastName are not adjacent. With
     * nine strings in a row, a swapped pair still compiles, so positional calls need care.
     */
    public WorkShopUserListItem(String email, String userID, String firstName, String phone, String secondaryEmail, String lastName, String studentID, String profilePic, String QRCode, boolean attendanceMarked) {
        this.email = email;
        this.userID = userID;
        this.firstName = firstName;
        this.phone = phone;
        this.secondaryEmail = secondaryEmail;
        this.lastName = lastName;
        this.studentID = studentID;
        this.ProfilePic = profilePic;
        this.QRCode = QRCode;
        this.AttendanceMarked = attendanceMarked;
    }

    public boolean isAttendanceMarked() {
        return AttendanceMarked;
    }

    /**
     * Changes only this object; nothing here sends the new value anywhere.
     */
    public void setAttendanceMarked(boolean attendanceMarked) {
        AttendanceMarked = attendanceMarked;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public String getQRCode() {
        return QRCode;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the parameter would
     * be assigned to itself and the field would stay unchanged.
     */
    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    /**
     * The str-named setters store the value unchanged, with no trimming or null check.
     */
    public void setEmail(String str)
    {
        this.email=str;
    }

    public String getEmail()
    {
        return email;
    }

    public void setUserID(String str)
    {
        this.userID=str;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setFirstName(String str)
    {
        this.firstName=str;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setPhone(String str)
    {
        this.phone=str;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setSecondaryEmail(String str)
    {
        this.secondaryEmail=str;
    }

    public String getSecondaryEmail()
    {
        return secondaryEmail;
    }

    public void setLastName(String str)
    {
        this.lastName=str;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setStudentID(String str)
    {
        this.studentID=str;
    }

    public String getStudentID()
    {
        return studentID;
    }
}
