/*
 * Support reason with an ID, a separate reasonID key and reason text; toString returns the text
 * for display.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class SupportReason {
    @SerializedName("ID")
    private String ID;
    @SerializedName("ReasonID")
    private String reasonID;
    @SerializedName("Reason")
    private String Reason;

    public String getReasonID() {
        return reasonID;
    }

    public void setReasonID(String reasonID) {
        this.reasonID = reasonID;
    }

    /**
     * Sets ID and Reason but leaves reasonID null; the empty constructor leaves all three null,
     * and toString then returns null.
     */
    public SupportReason(String ID, String Reason) {
        this.ID = ID;
        this.Reason = Reason;
    }

    public SupportReason() {
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getReason() {
        return this.Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    @Override
    public String toString() {
        return getReason();
    }
}
