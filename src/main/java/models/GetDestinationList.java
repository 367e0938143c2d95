/*
 * Value/Text option entry in which Value alone drives equality and hashing and toString returns
 * Text, so two entries with the same Value count as equal even when their Text differs.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetDestinationList {


    @SerializedName("Value")
    private String Value;

    @SerializedName("Text")
    private String Text;

    public GetDestinationList() {

    }

    public GetDestinationList(String Value, String Text) {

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
        // Throws NullPointerException when Value is null, as equals does when this entry's Value
        // is null.
        return getValue().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetDestinationList) {
            GetDestinationList c = (GetDestinationList) obj;
            return (getValue().equals(c.getValue()));
        } else {
            return false;
        }
    }

    public String toString() {
        return getText();
    }
}
