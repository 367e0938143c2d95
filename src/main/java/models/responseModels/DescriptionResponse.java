/*
 * Wraps one Description object together with a status string and an ErrorType, which Gson binds
 * from "Status", "description" and "errorType". The description is reached through
 * getModelDescription and setModelDescription rather than through a getter named after the field.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.Description;
import models.ErrorType;

public class DescriptionResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Null when the reply has no "description" key, so callers must check it before reading.
     */
    @SerializedName("description")
    private Description description;
    @SerializedName("errorType")
    private ErrorType errorType;

    public DescriptionResponse() {
    }

    public DescriptionResponse(String status, Description description, ErrorType errorType) {
        Status = status;
        this.description = description;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public Description getModelDescription() {
        return description;
    }

    public void setModelDescription(Description description) {
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
