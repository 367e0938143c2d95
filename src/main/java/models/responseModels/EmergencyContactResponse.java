/*
 * Holds an emergency-contact reply: a status string, an ErrorType and one EmergencyContact, set by
 * Gson from JSON or by the constructor. The constructor takes the contact before the error type,
 * which is not the order the fields are declared in.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.EmergencyContact;
import models.ErrorType;

public class EmergencyContactResponse {

    @SerializedName("Status")
    private String Status;

    @SerializedName("errorType")
    private ErrorType errorType;

    /**
     * Has no SerializedName, so under Gson's default naming the JSON key must be exactly
     * "emergencyUserProfile"; renaming this field changes the key it reads.
     */
    private EmergencyContact emergencyUserProfile;

    public EmergencyContactResponse() {
    }

    public EmergencyContactResponse(String status, EmergencyContact emergencyUserProfile, ErrorType errorType) {
        Status = status;
        this.emergencyUserProfile = emergencyUserProfile;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public EmergencyContact getEmergencyUserProfile() {
        return emergencyUserProfile;
    }

    public void setEmergencyUserProfile(EmergencyContact emergencyUserProfile) {
        this.emergencyUserProfile = emergencyUserProfile;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
