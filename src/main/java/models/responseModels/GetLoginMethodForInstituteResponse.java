/*
 * Describes how a user may log in to or register with an institute. Gson fills the fields from the
 * JSON keys in each @SerializedName, and callers read them through the getters, except
 * privacyNote, which is public. The class implements Serializable, so an instance can travel
 * through Java serialization. For that to succeed, every non-null field value, including
 * ErrorType, must itself be serializable.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import models.ErrorType;

public class GetLoginMethodForInstituteResponse implements Serializable {
    @SerializedName("LoginDescription")
    private String loginDescription;

    @SerializedName("LoginIconPath")
    private String loginIconPath;

    /**
     * Gson fills this list from a JSON array of strings and keeps the array's order. The list is
     * null when the key is missing.
     */
    @SerializedName("LoginMethod")
    private ArrayList<String> loginMethod;

    @SerializedName("RegisterDescription")
    private String registerDescription;

    /**
     * The JSON key is "SSO_URL", and the accessors are getSSOURL and setSSOURL.
     */
    @SerializedName("SSO_URL")
    private String sSOURL;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    /**
     * Both booleans keep Java's default of false when the reply lacks the key.
     */
    @SerializedName("SignupAllowed")
    private boolean signupAllowed;

    @SerializedName("Status")
    private boolean status;

    /**
     * This value is a String rather than a boolean, so callers compare it as text.
     */
    @SerializedName("DisplaySIDOnRegistration")
    private String displaySIDOnRegistration;


    /**
     * Unlike the other fields, this one is public and has no getter or setter, so callers read it
     * directly.
     */
    @SerializedName("PrivacyNote")
    public String privacyNote;

    public void setStatus(boolean status){
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setSSOURL(String sSOURL){
        this.sSOURL = sSOURL;
    }

    public String getSSOURL() {
        return sSOURL;
    }

    public void setLoginIconPath(String loginIconPath){
        this.loginIconPath = loginIconPath;
    }

    public String getLoginIconPath(){
        return loginIconPath;
    }

    public void setRegisterDescription(String registerDescription){
        this.registerDescription = registerDescription;
    }

    public String getRegisterDescription(){
        return registerDescription;
    }

    public void setLoginMethod(ArrayList<String> loginMethod){
        this.loginMethod = loginMethod;
    }

    public ArrayList<String> getLoginMethod(){
        return loginMethod;
    }

    public void setErrorType(ErrorType errorType){
        this.errorType = errorType;
    }

    public ErrorType getErrorType(){
        return errorType;
    }

    public void setSignupAllowed(boolean signupAllowed){
        this.signupAllowed = signupAllowed;
    }

    public boolean isSignupAllowed() {
        return signupAllowed;
    }

    public void setLoginDescription(String loginDescription){
        this.loginDescription = loginDescription;
    }

    public String getLoginDescription(){
        return loginDescription;
    }

    public void setDisplaySIDOnRegistration(String displaySIDOnRegistration){
        this.displaySIDOnRegistration = displaySIDOnRegistration;
    }

    public String getDisplaySIDOnRegistration(){
        return displaySIDOnRegistration;
    }
}
