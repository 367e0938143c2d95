/*
 * Serializable checklist entry mapped by Gson. It carries IDs, name, status, sequence, page and
 * image links and a favorite flag, all reached through plain accessors.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckListModel implements Serializable
{

    public CheckListModel() {

    }

    /**
     * It is a primitive, so an absent IsFavorite key gives false. Within this class only
     * setFavorite changes it after parsing.
     */
    @SerializedName("IsFavorite")
    private boolean isFavorite;

    @SerializedName("AdhocFormID")
    private String AdhocFormID;

    @SerializedName("Id")
    private String Id;

    @SerializedName("InstituteID")
    private String InstituteID;

    @SerializedName("Name")
    private String Name;

    /**
     * A free string; this class does not check its value.
     */
    @SerializedName("Status")
    private String Status;

    /**
     * The sequence number is kept as text, so sorting on it directly compares strings: "10" sorts
     * before "9".
     */
    @SerializedName("SequenceNo")
    private String SequenceNo;

    @SerializedName("DescriptionID")
    private String DescriptionID;

    @SerializedName("MenuID")
    private String MenuID;

    @SerializedName("UserID")
    private String UserID;

    @SerializedName("PageUrl")
    private String PageUrl;

    @SerializedName("ImageUrl")
    private String ImageUrl;

    public String getAdhocFormID() {
        return AdhocFormID;
    }
    public void setAdhocFormID(String adhocFormID) {
        this.AdhocFormID = adhocFormID;
    }

    /**
     * The setter parameters share the fields' names, so the this prefix is needed. Without it the
     * parameter is assigned to itself and the field stays unchanged.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return this.Id;
    }


    public void setInstituteID(String InstituteID) {
        this.InstituteID = InstituteID;
    }

    public String getInstituteID() {
        return this.InstituteID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return this.Name;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setSequenceNo(String SequenceNo) {
        this.SequenceNo = SequenceNo;
    }

    public String getSequenceNo() {
        return this.SequenceNo;
    }

    public void setDescriptionID(String DescriptionID) {
        this.DescriptionID = DescriptionID;
    }

    public String getDescriptionID() {
        return this.DescriptionID;
    }

    public void setMenuID(String MenuID) {
        this.MenuID = MenuID;
    }

    public String getMenuID() {
        return this.MenuID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserID() {
        return this.UserID;
    }

    public void setPageUrl(String PageUrl) {
        this.PageUrl = PageUrl;
    }

    public String getPageUrl() {
        return this.PageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getImageUrl() {
        return this.ImageUrl;
    }


    /**
     * These favorite accessors use the bean names setFavorite and isFavorite rather than the JSON
     * key name.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
