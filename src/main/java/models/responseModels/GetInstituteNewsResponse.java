/*
 * Holds an institute-news reply: a status string, a list of GetInstituteNews entries from the
 * "instituteNews" key, and an ErrorType from "errorType", filled by Gson or by the three-argument
 * constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetInstituteNews;

public class GetInstituteNewsResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Accessed through getInstituteNews and setInstituteNews; a missing key leaves it null, and
     * the setter keeps the caller's list rather than a copy.
     */
    @SerializedName("instituteNews")
    private ArrayList<GetInstituteNews> fList;
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetInstituteNewsResponse() {
    }

    public GetInstituteNewsResponse(String status, ArrayList<GetInstituteNews> fList, ErrorType errorType) {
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

    public ArrayList<GetInstituteNews> getInstituteNews() {
        return fList;
    }

    public void setInstituteNews(ArrayList<GetInstituteNews> fList) {
        this.fList = fList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
