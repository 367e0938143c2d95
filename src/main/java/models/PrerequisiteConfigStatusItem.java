/*
 * Serializable, Gson-mapped status of one prerequisite form: its ID, code, linked menu name, a
 * filled flag that is false when absent, and a message.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrerequisiteConfigStatusItem implements Serializable {
    @SerializedName("FormID")
    public String formID;
    @SerializedName("AssosiatedMenuName")
    public String assosiatedMenuName;
    @SerializedName("FormCode")
    public String formCode;
    @SerializedName("IsFormFilled")
    public boolean isFormFilled;
    @SerializedName("Message")
    public String message;
}
