/*
 * Holds an institute-list reply: a status string, a list of InstituteList entries from the
 * "InstituteList" key, and an ErrorType from "errorType". The two-argument constructor sets only
 * the status and the list, leaving errorType null until setErrorType or Gson fills it.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.InstituteList;

public class GetInstituteListResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Reached through getCollegeArray and setCollegeArray; the JSON key, not the field name,
     * decides what Gson binds here.
     */
    @SerializedName("InstituteList")
    private ArrayList<InstituteList> collegeArray;

    @SerializedName("errorType")
    private ErrorType errorType;

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public GetInstituteListResponse() {
    }

    public GetInstituteListResponse(String status, ArrayList<InstituteList> collegeArray) {
        Status = status;
        this.collegeArray = collegeArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public ArrayList<InstituteList> getCollegeArray() {
        return collegeArray;
    }

    public void setCollegeArray(ArrayList<InstituteList> collegeArray) {
        this.collegeArray = collegeArray;
    }
}
