/*
 * Serializable data holder for one bookable appointment slot, mapped by Gson from the JSON keys
 * named in its @SerializedName annotations. It carries the same thirteen keys as
 * GetAppointmentforSlots but has no ReasonID or AllowReschedule, and it keeps IsBooked as a
 * Boolean object rather than a primitive. Times stay as raw strings with no parsing.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or a Boolean, both serializable, so the whole object can be written with
 * Java serialization.
 */
public class GetBookAppointmentSlots implements Serializable {

    @SerializedName("AdminID")
    private String AdminID;
    @SerializedName("CampusID")
    private String CampusID;
    @SerializedName("Description")
    private String Description;
    @SerializedName("EndDateTime")
    private String EndDateTime;
    @SerializedName("ID")
    private String ID;
    /**
     * Boxed Boolean: when the key is missing or null it stays null, so unboxing getBooked() into a
     * boolean, as in an if test, throws NullPointerException.
     */
    @SerializedName("IsBooked")
    private Boolean IsBooked;
    @SerializedName("Reason")
    private String Reason;
    @SerializedName("StartDateTime")
    private String StartDateTime;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Venue")
    private String Venue;
    @SerializedName("CampusName")
    private String CampusName;
    @SerializedName("AdminName")
    private String AdminName;
    @SerializedName("CampusAddress")
    private String CampusAddress;

    /**
     * Gson uses this no-arg constructor and then fills fields from JSON; keys absent from the
     * response leave their field null.
     */
    public GetBookAppointmentSlots() {
    }

    /**
     * Copies each argument into the field of the same name; IsBooked may be passed as null.
     */
    public GetBookAppointmentSlots(String AdminID, String CampusID, String Description, String EndDateTime, String ID, Boolean IsBooked, String Reason, String StartDateTime, String Title, String Venue, String CampusName, String AdminName, String CampusAddress) {

        this.AdminID = AdminID;
        this.CampusID = CampusID;
        this.Description = Description;
        this.EndDateTime = EndDateTime;
        this.ID = ID;
        this.IsBooked = IsBooked;
        this.Reason = Reason;
        this.StartDateTime = StartDateTime;
        this.Title = Title;
        this.Venue = Venue;
        this.CampusName=CampusName;
        this.AdminName=AdminName;
        this.CampusAddress=CampusAddress;

    }


    public String getCampusAddress() {
        return CampusAddress;
    }

    public void setCampusAddress(String CampusAddress) {
        this.CampusAddress = CampusAddress;
    }


    public String getCampusName() {
        return CampusName;
    }

    public void setCampusName(String CampusName) {
        this.CampusName = CampusName;
    }

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String AdminName) {
        this.AdminName = AdminName;
    }




    public String getAdminID() {
        return AdminID;
    }

    public void setAdminID(String AdminID) {
        this.AdminID = AdminID;
    }

    public String getCampusID() {
        return CampusID;
    }

    public void setCampusID(String CampusID) {
        this.CampusID = CampusID;
    }


    /**
     * Returns the boxed value unchanged; check it for null before using it as a condition.
     */
    public Boolean getBooked() {
        return IsBooked;
    }

    public void setBooked(Boolean IsBooked) {
        this.IsBooked = IsBooked;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String EndDateTime) {
        this.EndDateTime = EndDateTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String StartDateTime) {
        this.StartDateTime = StartDateTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String Venue) {
        this.Venue = Venue;
    }
}
