/*
 * Gson-mapped wrapper holding the appointment-slot list found under the JSON key
 * "AppointmentSlots". The list is stored and returned as the same reference, so changes made
 * through the getter change this object's contents.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAppointmentSlots4Date {

    @SerializedName("AppointmentSlots")
    private ArrayList<GetAppointmentforSlots> getappointmentforSlots;

    public GetAppointmentSlots4Date(){}


    public GetAppointmentSlots4Date(ArrayList<GetAppointmentforSlots> getappointmentforSlots) {
        this.getappointmentforSlots = getappointmentforSlots;

    }


    public ArrayList<GetAppointmentforSlots> getGetappointmentforSlots() {
        return getappointmentforSlots;
    }

    public void setGetappointmentforSlots(ArrayList<GetAppointmentforSlots> getappointmentforSlots) {
        this.getappointmentforSlots = getappointmentforSlots;
    }


}
