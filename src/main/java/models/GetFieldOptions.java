/*
 * Value/Text option in a form field's option list. equals and hashCode depend only on Value and
 * toString returns Text, so a list of these prints as Text while lookups match by Value.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetFieldOptions {


    @SerializedName("Value")
    private String Value;

    @SerializedName("Text")
    private String Text;

    public GetFieldOptions() {

    }

    public GetFieldOptions(String Value, String Text) {

        this.Value = Value;
        this.Text = Text;
    }


    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }


    public int hashCode() {
        // A null Value makes hashCode and equals throw NullPointerException, and a null Text makes
        // toString return null.
        return getValue().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetFieldOptions) {
            GetFieldOptions c = (GetFieldOptions) obj;
            return (getValue().equals(c.getValue()));
        } else {
            return false;
        }
    }

    public String toString() {
        return getText();
    }
}
