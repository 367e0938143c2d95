/*
 * Holds an institute-staff reply: a status string, a list of GetInstituteStaff entries from the
 * "staff" key, and an ErrorType from "errorType", filled by Gson or by the three-argument
 * constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetInstituteStaff;

public class GetInstituteStaffResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Exposed through getInstituteStaff and setInstituteStaff; it is null when "staff" is missing,
     * and the stored list is the caller's own reference, so changes to it show through the getter.
     */
    @SerializedName("staff")
    private ArrayList<GetInstituteStaff> staffsList;
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetInstituteStaffResponse() {
    }

    public GetInstituteStaffResponse(String status, ArrayList<GetInstituteStaff> staffsList, ErrorType errorType) {
        Status = status;
        this.staffsList = staffsList;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public ArrayList<GetInstituteStaff> getInstituteStaff() {
        return staffsList;
    }

    public void setInstituteStaff(ArrayList<GetInstituteStaff> staffsList) {
        this.staffsList = staffsList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
