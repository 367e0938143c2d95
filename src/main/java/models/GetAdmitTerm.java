/*
 * Gson-mapped value and text pair for one admit term choice. It has an empty constructor that
 * leaves both fields null and a two-argument one for building entries directly.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetAdmitTerm {

    @SerializedName("Value")
    private String Value;

    @SerializedName("Text")
    private String Text;

    public GetAdmitTerm(){}

    public GetAdmitTerm(String value, String text) {
        Value = value;
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
