/*
 * Gson-mapped text description of an institute in one language, keyed by Id, InstituteID and
 * LanguageID. The no-argument constructor leaves every field null for later setting, while the
 * four-argument one fills them all.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class Description  {
    @SerializedName("Id")
    private String Id;

    @SerializedName("InstituteID")
    private String InstituteID;

    @SerializedName("Description")
    private String Description;

    @SerializedName("LanguageID")
    private String LanguageID;

    public Description(){}

    public Description(String id, String instituteID, String description, String languageID) {
        Id = id;
        InstituteID = instituteID;
        Description = description;
        LanguageID = languageID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription() {
        return Description;
    }

    public void setLanguageID(String languageID) {
        LanguageID = languageID;
    }

    public String getLanguageID() {
        return LanguageID;
    }

    public  String getInstituteID(){return InstituteID;}

    public void setInstituteID(String InstituteID){this.InstituteID = InstituteID;}

    /**
     * Returns Id even though its name reads like a setter; getDescriptionID below is the method
     * that assigns Id.
     */
    public  String setDescriptionID(){return Id;}

    public void getDescriptionID(String id){Id = id; }
}
