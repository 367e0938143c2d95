/*
 * Holds one social-media link of an institute: an id, the owning institute's id, a code, a URL and
 * a description, all read from JSON via Gson. An extra int, drawable, sits beside these and is set
 * only through the six-argument constructor or setDrawable.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetInstituteSocialMedia {
    @SerializedName("ID")
    private String ID;

    @SerializedName("InstituteId")
    private String InstituteId;

    @SerializedName("Code")
    private String Code;

    @SerializedName("Url")
    private String Url;

    @SerializedName("Description")
    private String Description;

    int drawable;


    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public GetInstituteSocialMedia(){}
    public GetInstituteSocialMedia(String ID, String InstituteId, String Code, String Url, String Description, int drawable){
        this.ID=ID;
        this.InstituteId=InstituteId;
        this.Code=Code;
        this.Url=Url;
        this.Description =Description;
        this.drawable=drawable;

    }

    /**
     * The accessors are named InstituteID and Id while the JSON keys are "InstituteId" and "ID".
     * Gson matches the annotated fields, not these names.
     */
    public String getInstituteID() {
        return InstituteId;
    }

    public void setInstituteID(String instituteID) {
        InstituteId = instituteID;
    }

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        ID = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
