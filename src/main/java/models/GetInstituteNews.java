/*
 * Carries one news item for an institute, which Gson reads from JSON and writes back through the
 * @SerializedName keys. Every value, the date included, is kept as a raw String, so any parsing or
 * formatting is left to the caller.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetInstituteNews {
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

    @SerializedName("URL")
    private String URL;

    /**
     * This key is lowercase "date" while the other keys are capitalised. The annotation must keep
     * that exact spelling, or Gson will leave the field null.
     */
    @SerializedName("date")
    private String date;

    public GetInstituteNews(){}
    public GetInstituteNews(String Id, String InstituteID, String Category, String Description, String Subject, String URL, String date){
        this.Id=Id;
        this.InstituteID=InstituteID;
        this.Category=Category;
        this.Description=Description;
        this.Subject=Subject;
        this.URL=URL;
        this.date=date;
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

    public String getURL() {
        return URL;
    }

    /**
     * The setter spells "Url" while the getter spells "URL". Both touch the same field, so JSON
     * mapping is unaffected.
     */
    public void setUrl(String URL) {
        this.URL = URL;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

}
