/*
 * Gson-mapped tag with an ID and a name; equality and hashing use the ID with surrounding
 * whitespace trimmed, so " 7" equals "7", and a null ID throws NullPointerException.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuTag implements Serializable {
    @SerializedName("TagID")
    private String id;
    @SerializedName("TagName")
    private String name;

    public boolean isChecked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MenuTag) && this.getId().trim().equals(((MenuTag) obj).getId().trim());
    }

    @Override
    public int hashCode() {
        return this.getId().trim().hashCode();
    }

    @Override
    public String toString() {
        return this.getName();
    }

}
