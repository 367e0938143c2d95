/*
 * Form field settings made of a field code and read-only and mandatory flags taken from JSON, plus
 * a length value. The length has no annotation, so it maps only from a JSON key spelled
 * filedlength.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class Field {

    @SerializedName("FieldCode")
    private String fieldCode;
    @SerializedName("IsReadonly")
    private boolean isReadonly;
    @SerializedName("IsMandate")
    private boolean isMandate;
    /**
     * Package-private, so other classes in models can read it directly as well as through the
     * getter.
     */
    int filedlength;
    public int getFiledlength() {
        return filedlength;
    }

    public void setFiledlength(int filedlength) {
        this.filedlength = filedlength;
    }

    /**
     * Sets the length and both flags; fieldCode stays null until setFieldCode or Gson fills it.
     */
    public Field(int filedlength,boolean isReadonly,boolean isMandate) {
        this.filedlength = filedlength;
        this.isReadonly = isReadonly;
        this.isMandate = isMandate;
    }

    public boolean isMandate() {
        return isMandate;
    }

    public void setMandate(boolean mandate) {
        isMandate = mandate;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public boolean isReadonly() {
        return isReadonly;
    }

    public void setReadonly(boolean readonly) {
        isReadonly = readonly;
    }
}
