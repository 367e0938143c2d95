/*
 * Pairs a state Code with its Name as read from JSON. Two objects are equal when their Codes
 * match, the hash follows the Code, and toString returns the Name.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetStateList {
    @SerializedName("Code")
    private String Code;

    @SerializedName("Name")
    private String Name;

    public GetStateList(){}

    public GetStateList(String Code, String Name){
        this.Code=Code;
        this.Name=Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetStateList) {
            GetStateList tmp = (GetStateList) obj;
            // Code must be non-null on this object. Objects with the same Code but different Names
            // compare equal.
            return getCode().equals(tmp.getCode());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getCode().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
