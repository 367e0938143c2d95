/*
 * Gson-mapped status string plus error type, settable by constructor or setters.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class StatusModel {
    @SerializedName("Status")
    private String Status;
    /**
     * The key is lowercase errorType, unlike the ErrorType key in the other response models, and
     * Gson matches keys by exact case.
     */
    @SerializedName("errorType")
    private ErrorType errorType;

    public StatusModel() {
    }

    public StatusModel(String Status, ErrorType errorType) {
        this.Status = Status;
        this.errorType = errorType;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
