/*
 * A single value and text pair read from JSON. Equality and hashing use Value only, and toString
 * returns Text.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetAirlineList {
    @SerializedName("Value")
    private String Value;

    @SerializedName("Text")
    private String Text;

    public GetAirlineList(){}

    public GetAirlineList(String value, String text) {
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

    @Override
    public int hashCode() {
        return this.getValue().hashCode();
    }

    /**
     * Two entries with the same Value are equal even if their Text differs; a null Value on this
     * object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GetAirlineList){
            GetAirlineList list = (GetAirlineList) o;
            return this.getValue().equals(list.getValue());
        }
        return false;
    }

    /**
     * Returns Text, so string conversion shows the label rather than the value.
     */
    @Override
    public String toString() {
        return this.getText();
    }
}
