/*
 * Gender option read from JSON as a code and a display name. Equality and hashing use the code
 * only, and toString returns the name.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class Gender {
    @SerializedName("GenderCode")
    private String Code;

    @SerializedName("Gender")
    private String Name;
    
    public Gender(){}

    public Gender(String code, String name) {
        Code = code;
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Compares codes only, so a null code on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Gender) {
            Gender gender = (Gender) o;
            return this.getCode().equals(gender.getCode());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.getCode().hashCode();
    }

    /**
     * Returns the name, so converting a Gender to a string shows its label rather than its code.
     */
    @Override
    public String toString() {
        return this.getName();
    }
}
