/*
 * Gson model of a profile request. Every field comes from JSON, with getters for all but the
 * gender list, which is read through its public field.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import models.ErrorType;
import models.Field;
import models.Gender;
import models.UserProfile;

/**
 * Gson response of GetUserProfile: the profile, whether the user has filled it, the institute's
 * extra profile fields and the gender choices.
 */
public class UserProfileResponse {

    @SerializedName("Status")
    private boolean status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("UserProfile")
    private UserProfile userProfile;

    /**
     * Defaults to false when the key is absent, the same value as a profile the user has not
     * filled.
     */
    @SerializedName("UserProfileFilled")
    private boolean userProfileFilled;

    /**
     * Null, not empty, when DynamicFieldList is missing from the JSON.
     */
    @SerializedName("DynamicFieldList")
    private List<Field> dynamicFieldList;

    @SerializedName("GenderList")
    public ArrayList<Gender> genderList;

    public boolean isStatus() {
        return status;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isUserProfileFilled() {
        return userProfileFilled;
    }

    public List<Field> getDynamicFieldList() {
        return dynamicFieldList;
    }
}
