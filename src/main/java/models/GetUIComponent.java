/*
 * Holds a code and value pair read from JSON under the keys "Code" and "Value", with plain getters
 * and setters and no equality override.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetUIComponent {
    @SerializedName("Code")
    private String Code;

    @SerializedName("Value")
    private String Value;

    public GetUIComponent(){}
    public GetUIComponent(String Code, String Value){
        this.Code=Code;
        this.Value=Value;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
