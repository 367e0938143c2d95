/*
 * Gson-mapped code and value pair, both public and read directly.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class DynamicLabel {
    @SerializedName("Code")
    public String code;

    @SerializedName("Value")
    public String value;
}
