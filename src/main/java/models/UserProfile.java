/*
 * Holds a user's profile as Gson maps it to and from JSON, each field bound to a key by
 * @SerializedName. Gson sets the fields directly, so missing keys leave strings null and the two
 * booleans false. The long constructor lets code assemble a profile without calling each setter.
 * It leaves out City, Gender, SecondaryPhoneNo, UserStatus, EnglishName, QRCode and
 * ProfilePicture, which must be set separately or come from JSON.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class UserProfile
{
    @SerializedName("UserID")
    private String UserID;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("Email")
    private String Email;
    /**
     * IsActive and IsLocked are the only primitive fields, so an absent key reads as false rather
     * than null.
     */
    @SerializedName("IsActive")
    private boolean IsActive;
    @SerializedName("RoleID")
    private String RoleID;
    @SerializedName("IsLocked")
    private boolean IsLocked;
    /**
     * LockedOn and DateOfBirth are plain strings; no date parsing or format check happens in this
     * class.
     */
    @SerializedName("LockedOn")
    private String LockedOn;
    @SerializedName("PhoneNo")
    private String PhoneNo;
    @SerializedName("CountryCode")
    private String CountryCode;
    @SerializedName("Address")
    private String Address;
    @SerializedName("StateCode")
    private String StateCode;
    @SerializedName("ZipCode")
    private String ZipCode;
    @SerializedName("DateOfBirth")
    private String DateOfBirth;
    /**
     * Public with no getter or setter, so it is read and written directly; ProfilePicture is the
     * same.
     */
    @SerializedName("QRCode")
    public String QRCode;
    @SerializedName("SecondaryEmail")
    private String SecondaryEmail;
    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("StudentCategoryID")
    private String StudentCategoryID;


    @SerializedName("City")
    private String City;
    @SerializedName("Gender")
    private String Gender;

    @SerializedName("ProfilePicture")
    public String ProfilePicture;
    /**
     * Bound to the key "CitizenShip", while its constructor parameter and accessors use the name
     * citizenShipCode.
     */
    @SerializedName("CitizenShip")
    private String CitizenShip;

    @SerializedName("SecondaryPhoneNo")
    private String SecondaryPhoneNo;

    /**
     * No setter or constructor here writes englishName, so it stays null unless filled from JSON.
     */
    public String getEnglishName() {
        return englishName;
    }

    @SerializedName("EnglishName")
    private String englishName;

    public String getSecondaryPhoneNo() {
        return SecondaryPhoneNo;
    }

    public void setSecondaryPhoneNo(String secondaryPhoneNo) {
        SecondaryPhoneNo = secondaryPhoneNo;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }



    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    @SerializedName("UserStatus")
    private String UserStatus;

    /**
     * Gson calls this no-argument constructor before writing fields, so every field starts null or
     * false.
     */
    public UserProfile()
    {

    }
    /**
     * The parameters put stateCode before address, the reverse of the assignment order below, so
     * positional callers must follow the parameter list: passing ..., "S1", "A1", ... sets
     * StateCode to "S1" and Address to "A1". All but two parameters are strings, so a swapped pair
     * still compiles.
     */
    public UserProfile(String userID, String firstName, String lastName, String email, boolean isActive, String roleID, boolean isLocked, String lockedOn, String phoneNo, String countryCode, String stateCode, String address, String zipCode, String dateOfBirth, String citizenShipCode, String instituteID, String secondaryEmail, String studentCategoryID) {
        UserID = userID;
        FirstName = firstName;
        LastName = lastName;
        Email = email;
        IsActive = isActive;
        RoleID = roleID;
        IsLocked = isLocked;
        LockedOn = lockedOn;
        PhoneNo = phoneNo;
        CountryCode = countryCode;
        Address = address;
        StateCode = stateCode;
        ZipCode = zipCode;
        DateOfBirth = dateOfBirth;
        CitizenShip = citizenShipCode;
        InstituteID = instituteID;
        SecondaryEmail = secondaryEmail;
        StudentCategoryID = studentCategoryID;


    }

    public String getSecondaryEmail() {
        return SecondaryEmail;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        SecondaryEmail = secondaryEmail;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        InstituteID = instituteID;
    }

    public String getStudentCategoryID() {
        return StudentCategoryID;
    }

    public void setStudentCategoryID(String studentCategoryID) {
        StudentCategoryID = studentCategoryID;
    }



    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public String getLockedOn() {
        return LockedOn;
    }

    public void setLockedOn(String lockedOn) {
        LockedOn = lockedOn;
    }

    /**
     * Returns false both when the JSON sent false and when it lacked IsActive; IsLocked behaves
     * the same way.
     */
    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public boolean getIsLocked() {
        return IsLocked;
    }

    public void setIsLocked(boolean isLocked) {
        IsLocked = isLocked;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    /**
     * Despite the Code suffix, this reads the CitizenShip field, bound to the key "CitizenShip".
     */
    public String getCitizenShipCode() {
        return CitizenShip;
    }

    public void setCitizenShipCode(String citizenShipCode) {
        CitizenShip = citizenShipCode;
    }



    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public void setDateOfBirth(String dateOfBirth)
    {
        this.DateOfBirth=dateOfBirth;
    }

    public String getDateOfBirth()
    {
        return DateOfBirth;
    }

}
