/*
 * Reports which prerequisites a user has completed. Gson fills a boolean status, the
 * per-prerequisite list and an overall completion flag, which are public fields. The class is
 * Serializable, and errorType is private with no accessor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import models.ErrorType;
import models.PrerequisiteConfigStatusItem;

public class GetUserPrerequisiteStatusResponse implements Serializable {
    @SerializedName("Status")
    public boolean status;

    @SerializedName("PrerequisiteConfigStatus")
    public List<PrerequisiteConfigStatusItem> prerequisiteConfigStatus;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("UserCompletedPrerequisite")
    public boolean userCompletedPrerequisite;


}
