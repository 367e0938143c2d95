/*
 * Holds the reply to a cancellation request in the same shape as the booking reply: an ErrorType
 * under "ErrorType" and a text status under "Status", filled by Gson or by the constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.ErrorType;

public class CancelAppointmentSlot {


    /**
     * The key is capitalised, unlike the lower-case "errorType" used by several other replies
     * here, so a lower-case key would leave this null.
     */
    @SerializedName("ErrorType")
    private ErrorType errorType;
    @SerializedName("Status")
    private String Status;

    public CancelAppointmentSlot() {
    }

    public CancelAppointmentSlot(ErrorType errorType, String status) {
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
