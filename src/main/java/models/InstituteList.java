/*
 * Gson data holder for one institute: identity, name, logo and banner, location, a local API URL,
 * description, department list, and signup and login flags. A no-argument constructor serves Gson
 * and callers that fill fields later, and two further constructors set only the ID, the name and
 * either the signup flag or the logo. toString returns the name, so anything that renders the
 * object as text shows the institute name.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import models.responseModels.GetLoginMethodForInstituteResponse;

public class InstituteList implements Serializable {

    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("InstituteBanner")
    public String instituteBanner;
    @SerializedName("InstituteName")
    private String InstituteName;
    /**
     * Boxed Boolean, so it is null when the JSON omits it, unlike the primitive LoginAllowed
     * below, which falls back to false.
     */
    @SerializedName("SignupAllowed")
    private Boolean SignupAllowed;
    @SerializedName("InstituteLogo")
    private String InstituteLogo;
    @SerializedName("CountryCode")
    private String CountryCode;
    @SerializedName("CountryName")
    private String CountryName;
    @SerializedName("StateCode")
    private String StateCode;
    @SerializedName("StateName")
    private String StateName;
    @SerializedName("ApiLocalUrl")
    private String ApiLocalUrl;
    @SerializedName("InstituteDescription")
    private String InstituteDescription;
    @SerializedName("LoginAllowed")
    private boolean LoginAllowed;
    @SerializedName("DepartmentList")
    private ArrayList<Department> DepartmentList;

    public boolean isLoginAllowed() {
        return LoginAllowed;
    }

    public void setLoginAllowed(boolean loginAllowed) {
        LoginAllowed = loginAllowed;
    }

    public ArrayList<Department> getDepartmentList() {
        return DepartmentList;
    }

    public void setDepartmentList(ArrayList<Department> departmentList) {
        DepartmentList = departmentList;
    }

    public String getInstituteDescription() {
        return InstituteDescription;
    }

    public void setInstituteDescription(String instituteDescription) {
        InstituteDescription = instituteDescription;
    }

    public String getInstituteLogo() {
        return InstituteLogo;
    }

    public void setInstituteLogo(String instituteLogo) {
        InstituteLogo = instituteLogo;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        this.CountryName = countryName;
    }

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        this.StateCode = stateCode;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        this.StateName = stateName;
    }

    public String getApiLocalUrl() {
        return ApiLocalUrl;
    }

    public void setApiLocalUrl(String apiLocalUrl) {
        this.ApiLocalUrl = apiLocalUrl;
    }
    public InstituteList() {
    }

    /**
     * This and the next constructor differ only in the third parameter type, Boolean versus
     * String, so a call passing a bare null literal as the third argument is ambiguous and does
     * not compile; cast the null to pick one.
     */
    public InstituteList(String instituteID, String instituteName, Boolean signupAllowed) {
        InstituteID = instituteID;
        InstituteName = instituteName;
        SignupAllowed = signupAllowed;
    }

    public InstituteList(String instituteID, String instituteName, String instituteLogo) {
        InstituteID = instituteID;
        InstituteName = instituteName;
        InstituteLogo = instituteLogo;
    }

    public Boolean getSignupAllowed() {
        return SignupAllowed;
    }

    public void setSignupAllowed(Boolean signupAllowed) {
        SignupAllowed = signupAllowed;
    }


    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        InstituteID = instituteID;
    }

    public String getInstituteName() {
        return InstituteName;
    }

    public void setInstituteName(String instituteName) {
        InstituteName = instituteName;
    }

    /**
     * Returns null when no name has been set; String.valueOf and string concatenation then show
     * the text "null".
     */
    @Override
    public String toString() {
        return getInstituteName();
    }

    public GetLoginMethodForInstituteResponse loginMethodForInstituteResponse;


}
