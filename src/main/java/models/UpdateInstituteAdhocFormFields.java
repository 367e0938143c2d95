/*
 * Pairs one field ID with its value, mapped to the JSON keys "FieldID" and "FieldValue", for the
 * Fields list of UpdateInstituteAdhocForm.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class UpdateInstituteAdhocFormFields
{
    @SerializedName("FieldID")
    private String FieldID;
    @SerializedName("FieldValue")
    private String FieldValue;

    /**
     * Leaves both values null until the setters run.
     */
    public UpdateInstituteAdhocFormFields()
    {

    }

    public UpdateInstituteAdhocFormFields(String fieldID, String fieldValue) {
        FieldID = fieldID;
        FieldValue = fieldValue;
    }

    public String getFieldID(String s, String edtAdhocFormResponse5) {
        return FieldID;
    }

    public void setFieldID(String fieldID) {
        FieldID = fieldID;
    }

    public String getFieldValue(String s, String email) {
        return FieldValue;
    }

    public void setFieldValue(String fieldValue) {
        FieldValue = fieldValue;
    }
}
