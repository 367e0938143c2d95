/*
 * Data holder for one appointment slot, filled by Gson from the JSON keys named in each
 * @SerializedName and read through getters and setters. It implements Serializable, and every
 * field is a String or a boolean, so an instance can be written with Java serialization as it
 * stands. Start and end times stay as raw strings, and nothing here parses or checks them.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAppointmentforSlots implements Serializable {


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
     * Primitive boolean, so a response without "IsBooked" leaves it false; it is read and written
     * through getBooked and setBooked.
     */
    @SerializedName("IsBooked")
    private boolean IsBooked;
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
     * Has a getter but no setter, and the constructor does not set it, so it is filled only by
     * Gson and stays null on hand-built instances.
     */
    @SerializedName("ReasonID")
    private String reasonID;

    public boolean isAllowReschedule() {
        return AllowReschedule;
    }

    public void setAllowReschedule(boolean allowReschedule) {
        AllowReschedule = allowReschedule;
    }

    /**
     * Primitive boolean that defaults to false when the key is absent; the many-argument
     * constructor does not set it, so only Gson or setAllowReschedule change it.
     */
    @SerializedName("AllowReschedule")
    private boolean AllowReschedule;

    public String getReasonID() {
        return reasonID;
    }

    /**
     * No-arg constructor for Gson; all fields start null or false until the JSON values are
     * applied.
     */
    public GetAppointmentforSlots() {

    }

    /**
     * Sets thirteen fields in the order listed; reasonID and AllowReschedule are left at null and
     * false.
     */
    public GetAppointmentforSlots(String AdminID, String CampusID, String Description, String EndDateTime, String ID, boolean IsBooked, String Reason, String StartDateTime, String Title, String Venue,String CampusName,String AdminName,String CampusAddress) {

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

    public boolean getBooked() {
        return IsBooked;
    }

    public void setBooked(boolean IsBooked) {
        this.IsBooked = IsBooked;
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


    public String getCampusAddress() {
        return CampusAddress;
    }

    public void setCampusAddress(String CampusAddress) {
        this.CampusAddress = CampusAddress;
    }
}
