/*
 * Carries a campus-list reply: Gson maps "Status", "campusList" and "errorType" onto the fields,
 * and the three-argument constructor builds the same shape by hand. The accessors store and return
 * the list reference itself, so edits to the returned list change this object.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.CampusList;
import models.ErrorType;

public class CampusListResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Stays null if the key is absent from the JSON; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("campusList")
    private ArrayList<CampusList> campusList;
    @SerializedName("errorType")
    private ErrorType errorType;

    public CampusListResponse() {
    }

    public CampusListResponse(String status, ArrayList<CampusList> campusList, ErrorType errorType) {
        Status = status;
        this.campusList = campusList;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public ArrayList<CampusList> getcampusList() {
        return campusList;
    }

    public void setcampusList(ArrayList<CampusList> campusList) {
        this.campusList = campusList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
