/*
 * Holds a reply with the user's notifications, a String status and an error type. Gson fills the
 * fields from the JSON keys, or code passes all three to the constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.Notification;

public class GetUserNotifications {

    @SerializedName("Status")
    private String Status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    /**
     * The list comes from the JSON key "Notifications" and is null when that key is absent.
     */
    @SerializedName("Notifications")
    private ArrayList<Notification> notification;

    public GetUserNotifications() {

    }

    /**
     * The constructor takes status, error type and notifications in that order. This order differs
     * from the videos and profile picture replies.
     */
    public GetUserNotifications(String status, ErrorType errorType, ArrayList<Notification> notification) {
        this.Status = status;
        this.errorType = errorType;
        this.notification = notification;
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

    public ArrayList<Notification> getNotification() {
        return notification;
    }

    public void setNotification(ArrayList<Notification> notification) {
        this.notification = notification;
    }
}
