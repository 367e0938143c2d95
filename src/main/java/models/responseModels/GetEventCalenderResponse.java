/*
 * Splits an event-calendar reply into two lists of the same GetEventCalender type, past and
 * upcoming, plus a status string and an ErrorType. Gson fills each list from its own key, so the
 * split comes from the server and not from any date check here.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetEventCalender;

public class GetEventCalenderResponse {


    /**
     * Either list can be null on its own when its key is missing, even if the other list is
     * present.
     */
    @SerializedName("PastEvents")
    private ArrayList<GetEventCalender> PastEvents;

    @SerializedName("Status")
    private String Status;
    @SerializedName("UpcomingEvents")
    private ArrayList<GetEventCalender> UpcomingEvents;
    @SerializedName("errorType")
    private ErrorType errorType;

    public ArrayList<GetEventCalender> getPastEvents() {
        return PastEvents;
    }

    /**
     * Stores the passed list itself, so later changes to that list show through getPastEvents.
     */
    public void setPastEvents(ArrayList<GetEventCalender> getEventCalenders) {
        this.PastEvents = getEventCalenders;
    }

    public ArrayList<GetEventCalender> getUpcomingEvents() {
        return UpcomingEvents;
    }

    public void setUpcomingEvents(ArrayList<GetEventCalender> getEventCalenders) {
        this.UpcomingEvents = getEventCalenders;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
