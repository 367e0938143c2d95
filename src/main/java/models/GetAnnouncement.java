/*
 * Gson-mapped announcement for an institute, holding an Id, the InstituteID, a category, subject,
 * description, a URL and a FromDate to ToDate range. Every field is a String, so the dates stay in
 * whatever format the server sends, and comparing them needs parsing first. The empty constructor
 * leaves all fields null, while the eight-argument one fills them in field order.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetAnnouncement {
    @SerializedName("Id")
    private String Id;
    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("Category")
    private String Category;
    @SerializedName("Description")
    private String Description;
    @SerializedName("Subject")
    private String Subject;
    @SerializedName("Url")
    private String Url;
    /**
     * FromDate and ToDate are never checked against each other, so a ToDate earlier than FromDate
     * is stored as given.
     */
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("ToDate")
    private String ToDate;

    public GetAnnouncement(){}

    /**
     * Takes arguments in the same order the fields are declared, with id first and toDate last.
     */
    public GetAnnouncement(String id, String instituteID, String category, String description, String subject, String url, String fromDate, String toDate) {
        Id = id;
        InstituteID = instituteID;
        Category = category;
        Description = description;
        Subject = subject;
        Url = url;
        FromDate = fromDate;
        ToDate = toDate;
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

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
