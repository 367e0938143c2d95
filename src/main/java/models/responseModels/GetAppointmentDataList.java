/*
 * Gathers everything needed to set up an appointment into one reply: appointment reasons,
 * campuses, staff, a block length in minutes, a status string and an ErrorType. Gson fills all six
 * fields from capitalised JSON keys. The five-argument constructor sets every field except the
 * block length, which stays 0 until assigned directly, because it is public and has no accessors.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.CampusList;
import models.ErrorType;
import models.GetAppointmentReasons;
import models.GetStaffList;

public class GetAppointmentDataList {


    /**
     * Each list is null when its key is missing from the JSON, so callers that iterate them should
     * check first.
     */
    @SerializedName("AppointmentReasons")
    private ArrayList<GetAppointmentReasons> appointmentReasonArray;
    @SerializedName("CampusList")
    private ArrayList<CampusList> campusListArray;

    @SerializedName("ErrorType")
    private ErrorType errorType;
    /**
     * A primitive int: an absent key leaves it at 0, and a fractional JSON value such as 30.5
     * makes Gson throw rather than round.
     */
    @SerializedName("AppointmentBlockMinutes")
    public int appointmentBlockMinutes;
    @SerializedName("StaffList")
    private ArrayList<GetStaffList> staffListArray;
    @SerializedName("Status")
    private String Status;

    public GetAppointmentDataList() {
    }

    /**
     * Parameter order differs from field order: status comes last, and the block minutes are not
     * taken at all.
     */
    public GetAppointmentDataList(ArrayList<GetAppointmentReasons> appointmentReasonArray, ArrayList<CampusList> campusListArray, ErrorType errorType, ArrayList<GetStaffList> staffListArray, String status) {
        this.appointmentReasonArray = appointmentReasonArray;
        this.campusListArray = campusListArray;
        this.errorType = errorType;
        this.staffListArray = staffListArray;
        Status = status;

    }

    public ArrayList<GetAppointmentReasons> getAppointmentReasonArray() {
        return appointmentReasonArray;
    }

    public void setAppointmentReasonArray(ArrayList<GetAppointmentReasons> appointmentReasonArray) {
        this.appointmentReasonArray = appointmentReasonArray;
    }

    public ArrayList<CampusList> getCampusListArray() {
        return campusListArray;
    }

    public void setCampusListArray(ArrayList<CampusList> campusListArray) {
        this.campusListArray = campusListArray;
    }


    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }


    public ArrayList<GetStaffList> getStaffListArray() {
        return staffListArray;
    }

    public void setStaffListArray(ArrayList<GetStaffList> staffListArray) {
        this.staffListArray = staffListArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
