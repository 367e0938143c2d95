/*
 * JSON wrapper for the list read from the AppointmentSlots key. The list is set and returned by
 * reference without copying, and it stays null if the key is absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAppointmentSlots {

    @SerializedName("AppointmentSlots")
    private ArrayList<AppointmentSlots> appointmentsArray;

    public GetAppointmentSlots(){}

    public GetAppointmentSlots(ArrayList<AppointmentSlots> appointmentsArray) {
        this.appointmentsArray = appointmentsArray;
    }

    public ArrayList<AppointmentSlots> getAppointmentsArray() {
        return appointmentsArray;
    }

    public void setAppointmentsArray(ArrayList<AppointmentSlots> appointmentsArray) {
        this.appointmentsArray = appointmentsArray;
    }
}
