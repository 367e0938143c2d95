/*
 * Calendar event record mapped by Gson that also supplies the two sort keys IcentSort requires: a
 * Date built from the start date and time, and the subject text. getdate joins FromDate and
 * FromTime and hands the result to DateUtils.getdateobject with one fixed pattern, so the start
 * fields must follow that pattern. ToDate and ToTime are stored but take no part in sorting.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import utils.DateUtils;

public class GetEventCalender implements IcentSort {

    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("Id")
    private String Id;
    @SerializedName("Subject")
    private String Subject;
    /**
     * Primitive boolean, false when the key is absent; it does not affect getdate, which falls
     * back to midnight only when FromTime is empty.
     */
    @SerializedName("AllDay")
    private boolean AllDay;
    @SerializedName("Category")
    private String Category;
    @SerializedName("Description")
    private String Description;
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("FromTime")
    private String FromTime;
    @SerializedName("ToDate")
    private String ToDate;
    @SerializedName("ToTime")
    private String ToTime;
    @SerializedName("CampusID")
    private String CampusID;
    @SerializedName("DepartmentID")
    private String DepartmentID;


    public boolean isAllDay() {
        return AllDay;
    }

    public void setAllDay(boolean allDay) {
        AllDay = allDay;
    }

    public GetEventCalender() {

    }

    /**
     * Sets eleven fields; AllDay is not a parameter and stays false.
     */
    public GetEventCalender(String Id, String InstituteID, String Subject, String Category, String Description, String FromDate, String FromTime, String ToDate, String ToTime, String CampusID, String DepartmentID) {

        this.Id = Id;
        this.InstituteID = InstituteID;
        this.Subject = Subject;
        this.Category = Category;
        this.Description = Description;
        this.FromDate = FromDate;
        this.FromTime = FromTime;
        this.ToDate = ToDate;
        this.ToTime = ToTime;
        this.CampusID = CampusID;
        this.DepartmentID = DepartmentID;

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

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String FromDate) {
        this.FromDate = FromDate;
    }

    public String getFromTime() {
        return FromTime;
    }

    public void setFromTime(String FromTime) {
        this.FromTime = FromTime;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String ToDate) {
        this.ToDate = ToDate;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String ToTime) {
        this.ToTime = ToTime;
    }

    public String getCampusID() {
        return CampusID;
    }

    public void setCampusID(String CampusID) {
        this.CampusID = CampusID;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String DepartmentID) {
        this.DepartmentID = DepartmentID;
    }


    /**
     * A null or empty FromTime is replaced by "12:00 AM", so a FromDate in MMM-dd-yyyy form
     * becomes midnight of that day. A FromTime such as "03:30 PM" is appended as is, giving that
     * date followed by " 03:30 PM", which matches the hh:mm a part of the pattern.
     */
    @Override
    public Date getdate() {
        String date = getFromDate() + " " + ((getFromTime() != null && !getFromTime().equals("")) ? getFromTime() : "12:00 AM");

        return DateUtils.getdateobject(date, "MMM-dd-yyyy hh:mm a");

    }

    /**
     * A null subject becomes the empty string so that callers always receive a non-null sort key.
     */
    @Override
    public String getAlphaSortString() {
        return (getSubject() == null ? "" : getSubject());
    }
}
