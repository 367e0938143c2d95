/*
 * Holds an institute's social-media reply: a status string, a list of GetInstituteSocialMedia
 * entries from "socialMediaList", and an ErrorType from "errorType", filled by Gson or by the
 * constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetInstituteSocialMedia;

public class GetInstituteSocialMediaResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Exposed through getInstituteSocialMedias and setInstituteSocialMedias; it is null when the
     * key is absent, and both the constructor and the setter store the given list reference
     * itself.
     */
    @SerializedName("socialMediaList")
    private ArrayList<GetInstituteSocialMedia> fList;
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetInstituteSocialMediaResponse() {
    }

    public GetInstituteSocialMediaResponse(String status, ArrayList<GetInstituteSocialMedia> fList, ErrorType errorType) {
        Status = status;
        this.fList = fList;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public ArrayList<GetInstituteSocialMedia> getInstituteSocialMedias() {
        return fList;
    }

    public void setInstituteSocialMedias(ArrayList<GetInstituteSocialMedia> fList) {
        this.fList = fList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
