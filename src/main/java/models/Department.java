/*
 * Serializable description of one institute department, filled by Gson from the JSON keys in the
 * annotations or by the six-argument constructor, with a getter and setter for each annotated
 * field. Java serialization also carries the public loginMethodForInstituteResponse field. When
 * that field is non-null, its GetLoginMethodForInstituteResponse type must itself be serializable,
 * or writing the object throws NotSerializableException.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import models.responseModels.GetLoginMethodForInstituteResponse;

public class Department implements Serializable {
    @SerializedName("InstituteDepartmentName")
    private String instituteDepartmentName;
    @SerializedName("ParentInstituteID")
    private String parentInstituteID;
    @SerializedName("InstituteDepartmentDescription")
    private String instituteDepartmentDescription;
    @SerializedName("InstituteDepartmentID")
    private String instituteDepartmentID;
    @SerializedName("InstituteDepartmentApiLocalUrl")
    private String instituteDepartmentApiLocalUrl;
    /**
     * Set from the constructor's instituteDepartmentLogo argument and reached through
     * getInstituteDepartmentLogo and setInstituteDepartmentLogo.
     */
    @SerializedName("InstituteDepartmentLogo")
    private String InstituteDepartmentLogo;
    /**
     * Not annotated, so Gson fills it only from a JSON key literally named
     * loginMethodForInstituteResponse. The constructor leaves it null, and because it is public,
     * callers assign it directly.
     */
    public GetLoginMethodForInstituteResponse loginMethodForInstituteResponse;

    /**
     * Takes values in field order with the logo last; no argument is checked, so nulls are stored
     * as given.
     */
    public Department(String instituteDepartmentName, String parentInstituteID, String instituteDepartmentDescription, String instituteDepartmentID, String instituteDepartmentApiLocalUrl, String instituteDepartmentLogo) {
        this.instituteDepartmentName = instituteDepartmentName;
        this.parentInstituteID = parentInstituteID;
        this.instituteDepartmentDescription = instituteDepartmentDescription;
        this.instituteDepartmentID = instituteDepartmentID;
        // The local API URL is kept exactly as passed, with no trimming or validation here.
        this.instituteDepartmentApiLocalUrl = instituteDepartmentApiLocalUrl;
        this.InstituteDepartmentLogo = instituteDepartmentLogo;
    }

    public void setInstituteDepartmentName(String instituteDepartmentName) {
        this.instituteDepartmentName = instituteDepartmentName;
    }

    public String getInstituteDepartmentName() {
        return instituteDepartmentName;
    }

    public void setParentInstituteID(String parentInstituteID) {
        this.parentInstituteID = parentInstituteID;
    }

    public String getParentInstituteID() {
        return parentInstituteID;
    }

    public void setInstituteDepartmentDescription(String instituteDepartmentDescription) {
        this.instituteDepartmentDescription = instituteDepartmentDescription;
    }

    public String getInstituteDepartmentDescription() {
        return instituteDepartmentDescription;
    }

    public void setInstituteDepartmentID(String instituteDepartmentID) {
        this.instituteDepartmentID = instituteDepartmentID;
    }

    public String getInstituteDepartmentID() {
        return instituteDepartmentID;
    }

    public void setInstituteDepartmentApiLocalUrl(String instituteDepartmentApiLocalUrl) {
        this.instituteDepartmentApiLocalUrl = instituteDepartmentApiLocalUrl;
    }

    public String getInstituteDepartmentApiLocalUrl() {
        return instituteDepartmentApiLocalUrl;
    }

    public String getInstituteDepartmentLogo() {
        return InstituteDepartmentLogo;
    }

    public void setInstituteDepartmentLogo(String instituteDepartmentLogo) {
        InstituteDepartmentLogo = instituteDepartmentLogo;
    }
    
    
}
