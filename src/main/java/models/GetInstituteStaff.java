/*
 * Represents one staff member of an institute as parsed from JSON by Gson: ids for the institute,
 * campus and department, contact details, a photo URL, a position and an organization. All values
 * are Strings, with plain getters and setters that perform no checks.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetInstituteStaff {
    /**
     * Organization is declared ahead of the other fields but is absent from the eleven-argument
     * constructor. Objects built that way keep it null until setOrganization is called or Gson
     * fills it.
     */
    @SerializedName("Organization")
    private String Organization;

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    @SerializedName("Id")
    private String Id;

    @SerializedName("InstituteID")
    private String InstituteID;

    @SerializedName("CampusID")
    private String CampusID;

    @SerializedName("DepartmentID")
    private String DepartmentID;

    @SerializedName("Email")
    private String Email;

    /**
     * Extension and Phone are Strings, so leading zeros or symbols in the source JSON are kept
     * exactly as received.
     */
    @SerializedName("Extension")
    private String Extension;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("Phone")
    private String Phone;

    @SerializedName("PhotoURL")
    private String PhotoURL;

    @SerializedName("Position")
    private String Position;

    /**
     * Gson uses this constructor and then sets each annotated field whose key appears in the JSON.
     * Any key that is absent leaves its field null.
     */
    public GetInstituteStaff(){}
    /**
     * Arguments run Id, InstituteID, CampusID, DepartmentID, Email, Extension, FirstName,
     * LastName, Phone, PhotoURL, Position. Because all of them are Strings, swapping two still
     * compiles, so callers must keep this order.
     */
    public GetInstituteStaff(String Id, String InstituteID, String CampusID, String DepartmentID,String Email, String Extension, String FirstName, String LastName, String Phone, String PhotoURL, String Position){
        this.Id=Id;
        this.InstituteID=InstituteID;
        this.CampusID=CampusID;
        this.DepartmentID=DepartmentID;
        this.Email=Email;
        this.Extension=Extension;
        this.FirstName=FirstName;
        this.LastName=LastName;
        this.Phone=Phone;
        this.PhotoURL=PhotoURL;
        this.Position=Position;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        InstituteID = instituteID;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCampusID() {
        return CampusID;
    }

    public void setCampusID(String campusID) {
        CampusID = campusID;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        DepartmentID = departmentID;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }
}
