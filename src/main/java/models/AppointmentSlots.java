/*
 * Serializable holder for an appointment date and the two boxed flags IsOnlyAvailable and
 * IsOnlyBooked, filled by Gson or by the three-argument constructor.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppointmentSlots  implements Serializable
{
    public AppointmentSlots(){}
    public AppointmentSlots(final String AppointmentDate, final Boolean IsOnlyAvailable, final Boolean IsOnlyBooked)
    {
        this.AppointmentDate=AppointmentDate;
        this.IsOnlyAvailable=IsOnlyAvailable;
        this.IsOnlyBooked=IsOnlyBooked;
    }

    @SerializedName("AppointmentDate")
    private String AppointmentDate;
    /**
     * These are Boolean rather than boolean, so a flag absent from the JSON stays null. Unboxing
     * that getter result into a primitive throws NullPointerException.
     */
    @SerializedName("IsOnlyAvailable")
    private Boolean IsOnlyAvailable;
    @SerializedName("IsOnlyBooked")
    private Boolean IsOnlyBooked;
    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    /**
     * The accessors drop the Is prefix: getOnlyAvailable reads IsOnlyAvailable.
     */
    public Boolean getOnlyAvailable() {
        return IsOnlyAvailable;
    }

    public void setOnlyAvailable(Boolean onlyAvailable) {
        IsOnlyAvailable = onlyAvailable;
    }

    public Boolean getOnlyBooked() {
        return IsOnlyBooked;
    }

    public void setOnlyBooked(Boolean onlyBooked) {
        IsOnlyBooked = onlyBooked;
    }






}
