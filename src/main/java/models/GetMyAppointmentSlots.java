/*
 * Wraps the list of appointment slots found under the JSON key "AppointmentSlots", each element a
 * GetAppointmentforSlots.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMyAppointmentSlots {

    @SerializedName("AppointmentSlots")
    private ArrayList<GetAppointmentforSlots> bookappointmentsArray;

    public GetMyAppointmentSlots(){}
    public GetMyAppointmentSlots(ArrayList<GetAppointmentforSlots> bookappointmentsArray){
       this.bookappointmentsArray=bookappointmentsArray;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object. The
     * result is null if the key was absent.
     */
    public ArrayList<GetAppointmentforSlots> getBookappointmentsArray() {
        return bookappointmentsArray;
    }

    public void setBookappointmentsArray(ArrayList<GetAppointmentforSlots> bookappointmentsArray) {
        this.bookappointmentsArray = bookappointmentsArray;
    }


}
