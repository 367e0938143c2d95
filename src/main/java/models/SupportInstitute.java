/*
 * Gson-mapped institute reference built from an ID only; it has no getters, so the name stays
 * private.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class SupportInstitute {
    @SerializedName("InstituteName")
    private String instituteName;

    @SerializedName("InstituteID")
    private String instituteID;

    public SupportInstitute(String instituteID) {
        this.instituteID = instituteID;
    }
}
