/*
 * Gson-mapped emergency contact record that also carries details of the main user it belongs to
 * (student ID, date of birth, first and last name) plus primary and secondary language
 * preferences. Each JSON key in an annotation fills the matching field, and the seventeen-argument
 * constructor sets every field at once. The no-argument constructor leaves all fields null for
 * filling one setter at a time. Every value, including phone numbers, codes and the date of birth,
 * is kept as a String exactly as given, with no parsing or validation in this class.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class EmergencyContact {
    @SerializedName("UserID")
    private String UserID;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("Email")
    private String Email;
    @SerializedName("AlternatePhoneNumber")
    private String AlternatePhoneNumber;
    /**
     * The JSON key must be spelled RelationShip with a capital S, since Gson matches keys
     * case-sensitively.
     */
    @SerializedName("RelationShip")
    private String RelationShip;
    @SerializedName("PhoneNo")
    private String PhoneNo;
    @SerializedName("CountryCode")
    private String CountryCode;
    @SerializedName("StateCode")
    private String StateCode;
    @SerializedName("Address")
    private String Address;
    @SerializedName("MainUserStudentID")
    private String MainUserStudentID;
    /**
     * Filled from the ZipCode key; setZipCode receives it under the parameter name pinCode but
     * stores it in this same field.
     */
    @SerializedName("ZipCode")
    private String ZipCode;
    /**
     * A String, not a date type, so whatever date format the server sends is kept unparsed.
     */
    @SerializedName("MainUserDateOfBirth")
    private String MainUserDateOfBirth;
    @SerializedName("MainUserFirstName")
    private String MainUserFirstName;
    @SerializedName("MainUserLastName")
    private String MainUserLastName;

    /**
     * Unlike the other keys, the two language keys are lower camel case, so the JSON must use
     * primaryLanguage and secondaryLanguage exactly.
     */
    @SerializedName("primaryLanguage")
    private String primaryLanguage;

    @SerializedName("secondaryLanguage")
    private String secondaryLanguage;


    public EmergencyContact(){}

    /**
     * Arguments map one-to-one onto the fields in declaration order; none are checked, so nulls
     * pass straight through.
     */
    public EmergencyContact(String userID, String firstName, String lastName, String email, String alternatePhoneNumber, String relationShip, String phoneNo, String countryCode, String stateCode, String address, String mainUserStudentID, String zipCode,String mainUserDateOfBirth,String mainUserFirstName,String mainUserLastName,String primaryLanguage,String secondaryLanguage) {
        UserID = userID;
        FirstName = firstName;
        LastName = lastName;
        Email = email;
        AlternatePhoneNumber = alternatePhoneNumber;
        RelationShip = relationShip;
        PhoneNo = phoneNo;
        CountryCode = countryCode;
        StateCode = stateCode;
        Address = address;
        MainUserStudentID = mainUserStudentID;
        ZipCode = zipCode;
        MainUserDateOfBirth = mainUserDateOfBirth;
        MainUserFirstName = mainUserFirstName;
        MainUserLastName = mainUserLastName;

        // The two language fields are assigned through this because their names match the
        // parameters, unlike the capitalised fields above.
        this.primaryLanguage = primaryLanguage;
        this.secondaryLanguage = secondaryLanguage;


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

    public String getAlternatePhoneNumber() {
        return AlternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        AlternatePhoneNumber = alternatePhoneNumber;
    }

    public String getRelationShip() {
        return RelationShip;
    }

    public void setRelationShip(String relationShip) {
        RelationShip = relationShip;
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

    public void setMainUserStudentID(String mainUserStudentID) {
        MainUserStudentID = mainUserStudentID;
    }

    public String getMainUserStudentID() {
        return MainUserStudentID;
    }

    public  String getZipCode(){ return ZipCode;}

    public void setZipCode(String pinCode) {
        this.ZipCode = pinCode;
    }

    public  String getMainUserDateOfBirth(){ return  MainUserDateOfBirth;}
    public  void setMainUserDateOfBirth(String dob){ MainUserDateOfBirth = dob;}

    public  String getMainUserFirstName(){ return  MainUserFirstName;}
    public  void setMainUserFirstName(String MainUserFirstName){ this.MainUserFirstName = MainUserFirstName; }

    /**
     * The accessor names spell language in lower case (getPrimarylanguage, setSecondarylanguage)
     * while the fields are primaryLanguage and secondaryLanguage, so callers must use these exact
     * method names.
     */
    public  String getPrimarylanguage(){ return primaryLanguage;}
    public  void setPrimarylanguage(String primarylanguage){ this.primaryLanguage = primarylanguage; }

    public  String getSecondarylanguage(){ return secondaryLanguage;}
    public  void setSecondarylanguage(String secondarylanguage){ this.secondaryLanguage = secondarylanguage; }
}
