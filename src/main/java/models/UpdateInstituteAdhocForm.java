/*
 * Carries a filled-in institute form as a Gson-mapped object made of four ID strings and a
 * "Fields" list of UpdateInstituteAdhocFormFields entries. It can be built with the full
 * constructor, or with the empty one followed by setters. Gson fills it from JSON through the
 * annotated fields.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateInstituteAdhocForm
{
    @SerializedName("FormID")
    private String FormID;
    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("UserID")
    private String UserID;
    @SerializedName("SessionID")
    private String SessionID;
    @SerializedName("Fields")
    private ArrayList<UpdateInstituteAdhocFormFields> fields;

    /**
     * Leaves every field null, including the fields list, so setFields must run before anything
     * iterates getFields.
     */
    public UpdateInstituteAdhocForm()
    {

    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show in
     * this form.
     */
    public UpdateInstituteAdhocForm(String formID, String instituteID, String userID, String sessionID, ArrayList<UpdateInstituteAdhocFormFields> fields) {
        FormID = formID;
        InstituteID = instituteID;
        UserID = userID;
        SessionID = sessionID;
        this.fields = fields;
    }

    public String getFormID() {
        return FormID;
    }

    public void setFormID(String formID) {
        FormID = formID;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        InstituteID = instituteID;
    }

    public String getUserID() {

        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public ArrayList<UpdateInstituteAdhocFormFields> getFields() {
        return fields;
    }

    public void setFields(ArrayList<UpdateInstituteAdhocFormFields> fields) {
        this.fields = fields;
    }
}
