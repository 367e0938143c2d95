/*
 * Holds the reply to a booking request: Gson fills the two fields from the JSON keys named in the
 * annotations, and callers read them through the getters.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.ErrorType;

public class BookAppointmentSlot {


    /**
     * Gson matches key names case-sensitively, so this field binds only to "ErrorType" with a
     * capital E, not "errorType".
     */
    @SerializedName("ErrorType")
    private ErrorType errorType;
    @SerializedName("Status")
    private String Status;

    public BookAppointmentSlot() {
    }

    public BookAppointmentSlot(ErrorType errorType, String status) {
        this.errorType = errorType;
        Status = status;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
