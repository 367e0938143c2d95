/*
 * Serializable appointment reason read from JSON, holding an ID and reason text plus a linked
 * adhoc form ID, a list of linked user IDs and a block length in minutes. Identity uses ID alone,
 * and toString returns the reason text.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAppointmentReasons implements Serializable {
    @SerializedName("ID")
    private String ID;

    @SerializedName("Reason")
    private String Reason;

    @SerializedName("AdhocFormID")
    public String adhocFormID;

    @SerializedName("LinkedUserIDList")
    public ArrayList<String> linkedUserIDList;

    /**
     * Because this is an int, a missing AdhocFormBlockMinutes key leaves it at 0.
     */
    @SerializedName("AdhocFormBlockMinutes")
    public int adhocFormBlockMinutes;


    public GetAppointmentReasons(){}

    /**
     * Sets only ID and Reason; the three public fields stay at null or 0.
     */
    public GetAppointmentReasons(String id, String reason) {
        ID = id;
        Reason = reason;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }


    @Override
    public int hashCode() {
        return this.getID().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GetAppointmentReasons) {
            GetAppointmentReasons reasons = (GetAppointmentReasons) o;
            return this.getID().equals(reasons.getID());
        }
        return false;
    }

    @Override
    public String toString() {
        return this.getReason();
    }
}
