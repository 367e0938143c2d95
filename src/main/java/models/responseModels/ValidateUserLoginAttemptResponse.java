/*
 * Gson model of a login check. The session and profile fields are public, while status and error
 * type are private with no accessor, so only Gson sets them.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.AppVersion;
import models.ErrorType;
import models.UserProfile;

/**
 * Gson response of ValidateUserLoginAttempt: the new session of the user, their profile and the
 * app versions the store offers.
 */
public class ValidateUserLoginAttemptResponse {

    @SerializedName("Status")
    private boolean status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("UserID")
    public String userID;

    @SerializedName("SessionID")
    public String sessionID;

    @SerializedName("UserProfile")
    public UserProfile userProfile;

    @SerializedName("AppVersion")
    public AppVersion appVersion;
}
