/*
 * Gson-mapped language entry: a code and a name, as public fields.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("Code")
    public String code;
    @SerializedName("Name")
    public String name;
}
