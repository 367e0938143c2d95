/*
 * Holds a reply that carries a user's profile picture as a String, plus a status and an error
 * type. Gson fills the fields, or code can build an instance with the three-argument constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.ErrorType;

public class GetProfilePictureResponse {

    @SerializedName("Status")
    private String Status;

    /**
     * The JSON key is snake case, "profile_picture". Nothing in this class checks or parses the
     * value.
     */
    @SerializedName("profile_picture")
    private String ProfilePicture;

    /**
     * The key is the lowercase "errorType", so a reply that uses "ErrorType" leaves this field
     * null.
     */
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetProfilePictureResponse() {

    }

    public GetProfilePictureResponse(String status, String profilePicture, ErrorType errorType) {
        this.Status = status;
        this.ProfilePicture = profilePicture;
        this.errorType = errorType;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
