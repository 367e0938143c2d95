/*
 * Holds one video entry of an institute as read from JSON: its id, owning institute id, category,
 * date, URL, caption and a separate image URL. Gson fills the fields through @SerializedName after
 * the no-argument constructor, and the seven-argument constructor sets them all in code.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetInstituteVideos {
    @SerializedName("Id")
    private String Id;

    @SerializedName("InstituteID")
    private String InstituteID;

    @SerializedName("Category")
    private String Category;

    /**
     * The date is kept as the raw String from the JSON with no parsing, so any ordering or
     * formatting by date is left to callers.
     */
    @SerializedName("Date")
    private String Date;

    @SerializedName("Url")
    private String Url;

    @SerializedName("Caption")
    private String Caption;

    /**
     * Url and ImageUrl are independent Strings under separate keys, and setting one never changes
     * the other.
     */
    @SerializedName("ImageUrl")
    private String ImageUrl;

    public GetInstituteVideos(){}
    public GetInstituteVideos(String Id, String InstituteID, String Category, String Date, String Url, String Caption,
                              String ImageUrl){
        this.Id=Id;
        this.InstituteID=InstituteID;
        this.Category=Category;
        this.Date=Date;
        this.Url=Url;
        this.Caption=Caption;
        this.ImageUrl=ImageUrl;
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

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
