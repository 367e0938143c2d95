/*
 * Holds an announcements reply: Gson maps the "announcements" array into a list of
 * GetAnnouncement, alongside a status string and an ErrorType under "errorType". The constructor
 * and setters keep the list reference they are given rather than copying it.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetAnnouncement;

public class GetAnnouncementResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * The JSON key is plural while the field and accessors are singular; the field can be renamed
     * freely, but the annotation value must stay "announcements".
     */
    @SerializedName("announcements")
    private ArrayList<GetAnnouncement> announcement;
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetAnnouncementResponse() {
    }

    public GetAnnouncementResponse(String status, ArrayList<GetAnnouncement> announcement, ErrorType errorType) {
        Status = status;
        this.announcement = announcement;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public ArrayList<GetAnnouncement> getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(ArrayList<GetAnnouncement> announcement) {
        this.announcement = announcement;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
