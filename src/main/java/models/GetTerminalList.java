/*
 * Pairs a terminal Value with display Text as read from JSON. Equality and hashing use Value
 * alone, and toString returns Text.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetTerminalList {
    @SerializedName("Value")
    private String Value;

    @SerializedName("Text")
    private String Text;

    public GetTerminalList(){}

    public GetTerminalList(String Value, String Text){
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

    @Override
    public int hashCode() {
        // Requires a non-null Value. Equal Values yield equal hashes, which keeps hash-based
        // collections consistent with equals.
        return getValue().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetTerminalList) {
            GetTerminalList tmp = (GetTerminalList) obj;
            // Text is ignored here, so ("5","A") equals ("5","B").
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
