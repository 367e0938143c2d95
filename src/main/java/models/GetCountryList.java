/*
 * Country entry made of a code and a name, whose equality and hashing follow only the code and
 * whose toString gives the name, so it suits list display and hash-based lookups.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetCountryList {
    /**
     * Public selection flag that starts false; it plays no part in equals or hashCode.
     */
    public boolean isselected = false;

    public GetCountryList() {

    }

    public GetCountryList(String Code, String Name) {

        this.Code = Code;
        this.Name = Name;
    }

    @SerializedName("Code")
    private String Code;


    @SerializedName("Name")
    private String Name;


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


        if (obj instanceof GetCountryList) {
            GetCountryList c = (GetCountryList) obj;
            // Throws NullPointerException if this entry's code is null; a null code on the other
            // entry gives false.
            return getCode().equals(c.getCode());
        }

        return false;
    }

    public int hashCode() {
        return getCode().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
