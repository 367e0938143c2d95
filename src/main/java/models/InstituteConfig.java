/*
 * Gson-mapped code and value text pair, with public fields read directly.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class InstituteConfig {
    @SerializedName("Code")
    public String code;
    @SerializedName("Value")
    public String value;
}
