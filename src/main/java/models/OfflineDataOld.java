/*
 * Gson-mapped pair of a Title string and a Data string, read and written only through plain
 * getters and setters, with no validation or defaults.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class OfflineDataOld {
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private String Data;


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
