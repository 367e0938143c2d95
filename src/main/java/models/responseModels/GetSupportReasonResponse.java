/*
 * Holds a support reply that can carry two lists of SupportReason items: "SupportReasonList" goes
 * to one field and "ReasonList" to another. Gson also fills a String status and an error type.
 * Either list may be null when its key is missing from the reply.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.SupportReason;

public class GetSupportReasonResponse {
    @SerializedName("Status")
    private String Status;

    @SerializedName("SupportReasonList")
    private ArrayList<SupportReason> SupportReason;

    /**
     * This list comes from the separate "ReasonList" key and has its own accessors. It is
     * independent of the list above.
     */
    @SerializedName("ReasonList")
    private ArrayList<SupportReason> chatSupportReason;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    public ArrayList<SupportReason> getChatSupportReason() {
        return chatSupportReason;
    }

    public void setChatSupportReason(ArrayList<SupportReason> chatSupportReason) {
        this.chatSupportReason = chatSupportReason;
    }

    public GetSupportReasonResponse() {

    }

    /**
     * This constructor sets only the "SupportReasonList" list. The chat list stays null until
     * setChatSupportReason is called.
     */
    public GetSupportReasonResponse(String status, ArrayList<SupportReason> supportReasonList, ErrorType errorType) {
        this.Status = status;
        this.SupportReason = supportReasonList;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<SupportReason> getSupportReasonList() {
        return SupportReason;
    }

    /**
     * Despite its name, this setter writes the same list that getSupportReasonList returns.
     */
    public void setAnnouncement(ArrayList<SupportReason> supportReasonList) {
        this.SupportReason = supportReasonList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
