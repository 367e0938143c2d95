/*
 * Describes one field of an ad-hoc form template, parsed by Gson from each element of the
 * template's "Fields" list. Each field has an id, a name, a type, a current value and a sequence.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetTemplateFields {

    @SerializedName("FieldID")
    private String FieldID;

    @SerializedName("FieldName")
    private String FieldName;

    @SerializedName("FieldType")
    private String FieldType;

    /**
     * FieldValue is a plain String whatever FieldType says, so callers must interpret it according
     * to the type themselves.
     */
    @SerializedName("FieldValue")
    private String FieldValue;

    /**
     * Sequence is kept as a String, so ordering by it as text puts "10" before "2". A numeric
     * order needs the values parsed first.
     */
    @SerializedName("Sequence")
    private String Sequence;

    public GetTemplateFields(){}
    public GetTemplateFields(String FieldID, String FieldName, String FieldType, String FieldValue, String Sequence){
        this.FieldID=FieldID;
        this.FieldName=FieldName;
        this.FieldType=FieldType;
        this.FieldValue=FieldValue;
        this.Sequence=Sequence;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String fieldID) {
        FieldID = fieldID;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public String getFieldValue() {
        return FieldValue;
    }

    public void setFieldValue(String fieldValue) {
        FieldValue = fieldValue;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String sequence) {
        Sequence = sequence;
    }
}
