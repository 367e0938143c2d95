/*
 * Pairs a Value with display Text. Equality and hashing use Value alone, and toString shows Text.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetPeopleCountList {
    @SerializedName("Value")
    private String Value;

    @SerializedName("Text")
    private String Text;

    public GetPeopleCountList(){}

    public GetPeopleCountList(String Value, String Text){
        this.Value=Value;
        this.Text=Text;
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

    /**
     * Value must be non-null here because its hashCode is called directly. Equal Values give equal
     * hashes, as equals requires.
     */
    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetPeopleCountList) {
            GetPeopleCountList tmp = (GetPeopleCountList) obj;
            // Only Value is compared: ("2","Two") equals ("2","Pair"), and differences in Text
            // never matter.
            return getValue().equals(tmp.getValue());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getText();
    }
}
