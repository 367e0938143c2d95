/*
 * Gson-mapped result of a reschedule request, holding only an error type and a status string.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class RescheduleAppointmentSlot {

    @SerializedName("ErrorType")
    private ErrorType errorType;
    @SerializedName("Status")
    private String Status;

    public RescheduleAppointmentSlot(ErrorType errorType, String Status) {
        this.errorType = errorType;
        this.Status = Status;
    }

    /**
     * The no-argument form leaves both fields null until set, so callers reading the status must
     * allow for null.
     */
    public RescheduleAppointmentSlot() {
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
