/*
 * Describes one field of a dynamic form as Gson reads it: identifier, name, type, maximum length,
 * mandatory flag, description, two ordering values, current and user values, and a list of
 * GetFieldOptions. Identity rests on FieldID alone, so two instances with the same FieldID are
 * equal and hash alike even when the rest differs. GetInstituteAdhocForm holds a list of these
 * under its Fields key.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetFormFields {

    @SerializedName("FieldID")
    private String FieldID;
    @SerializedName("FieldName")
    private String FieldName;
    @SerializedName("FieldType")
    private String FieldType;
    /**
     * Maximum length arrives as a string; callers needing a number must parse it, and nothing here
     * checks it.
     */
    @SerializedName("FieldMaxLength")
    private String FieldMaxLength;
    /**
     * Boxed Boolean that is null when the key is absent, so unboxing getMandate() in a condition
     * then throws NullPointerException.
     */
    @SerializedName("IsMandate")
    private Boolean IsMandate;
    @SerializedName("FieldDescription")
    private String FieldDescription;
    /**
     * Two ordering values exist: Sequence as a string and FormOrder as a boxed Integer that may be
     * null; nothing in this class sorts by either.
     */
    @SerializedName("Sequence")
    private String Sequence;

    @SerializedName("FieldValue")
    private String FieldValue;

    @SerializedName("FormOrder")
    private Integer formOrder;

    @SerializedName("UserData")
    private String userData;

    public String getFieldValue() {
        return FieldValue;
    }

    public void setFieldValue(String fieldValue) {
        FieldValue = fieldValue;
    }

    @SerializedName("FieldOptions")
    private ArrayList<GetFieldOptions> fieldoptionArray;


    public GetFormFields() {

    }

    /**
     * Sets ten fields in this order; FieldValue is not a parameter and stays null until Gson or
     * setFieldValue fills it.
     */
    public GetFormFields(String FieldID, String FieldName, String FieldType, String FieldMaxLength, Boolean IsMandate, String FieldDescription, String Sequence, Integer formOrder, String userData, ArrayList<GetFieldOptions> fieldoptionArray) {

        this.FieldID = FieldID;
        this.FieldName = FieldName;
        this.FieldType = FieldType;
        this.FieldMaxLength = FieldMaxLength;
        this.IsMandate = IsMandate;
        this.FieldDescription = FieldDescription;
        this.Sequence = Sequence;
        this.formOrder = formOrder;
        this.userData = userData;
        this.fieldoptionArray = fieldoptionArray;

    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public Integer getFormOrder() {
        return formOrder;
    }

    public void setFormOrder(Integer formOrder) {
        this.formOrder = formOrder;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String FieldID) {
        this.FieldID = FieldID;
    }

    public String getFieldName() {
        return FieldName;
    }

    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String FieldType) {
        this.FieldType = FieldType;
    }

    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    public String getFieldMaxLength() {
        return FieldMaxLength;
    }

    public void setFieldMaxLength(String FieldMaxLength) {
        this.FieldMaxLength = FieldMaxLength;
    }

    public Boolean getMandate() {
        return IsMandate;
    }

    public void setMandate(Boolean IsMandate) {
        this.IsMandate = IsMandate;
    }

    public String getFieldDescription() {
        return FieldDescription;
    }

    public void setFieldDescription(String FieldDescription) {
        this.FieldDescription = FieldDescription;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String Sequence) {
        this.Sequence = Sequence;
    }

    public ArrayList<GetFieldOptions> getFieldoptionArray() {
        return fieldoptionArray;
    }

    public void setFieldoptionArray(ArrayList<GetFieldOptions> fieldoptionArray) {
        this.fieldoptionArray = fieldoptionArray;
    }


    public int hashCode() {
        // FieldID must be non-null before hashing or comparing, or NullPointerException is thrown.
        // Because setFieldID can change it, changing it while the object is stored in a HashSet or
        // used as a HashMap key stops lookups from finding it.
        return getFieldID().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetFormFields) {
            GetFormFields c = (GetFormFields) obj;
            return (getFieldID().equals(c.getFieldID()));
        } else {
            return false;
        }
    }

}
