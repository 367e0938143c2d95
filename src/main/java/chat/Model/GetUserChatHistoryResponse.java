/*
 * Carries the server's reply to a chat-history request, mapped from JSON by Gson through the
 * SerializedName keys. It holds a status flag and error type, the list of messages, the thread's
 * members and creator details, and flags for user availability and loading more messages. The
 * constructor fills only status, error type and messages. getStudentList and setStudentList read
 * and write the MessageList field, which holds Message objects.
 */
package chat.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import models.ErrorType;

public class GetUserChatHistoryResponse implements Serializable {
    @SerializedName("IsUserAvailable")
    private boolean isUserAvailable;

    /**
     * Unlike isUserAvailable, this flag also has a setter, so callers can change it after parsing.
     */
    @SerializedName("LoadMoreMessage")
    private  boolean loadMoreMessage;

    public boolean isUserAvailable() {
        return isUserAvailable;
    }

    public boolean isLoadMoreMessage() {
        return loadMoreMessage;
    }

    public void setLoadMoreMessage(boolean loadMoreMessage) {
        this.loadMoreMessage = loadMoreMessage;
    }

    public String getThreadCreatedOn() {
        return ThreadCreatedOn;
    }

    public void setThreadCreatedOn(String threadCreatedOn) {
        ThreadCreatedOn = threadCreatedOn;
    }

    public String getThreadCreatedBy() {
        return ThreadCreatedBy;
    }

    public void setThreadCreatedBy(String threadCreatedBy) {
        ThreadCreatedBy = threadCreatedBy;
    }

    public ArrayList<ThreadModelMembers> getMemberList() {
        return MemberList;
    }

    public void setMemberList(ArrayList<ThreadModelMembers> memberList) {
        MemberList = memberList;
    }

    @SerializedName("Status")
    private boolean Status;
    @SerializedName("ErrorType")
    private ErrorType errorType;
    @SerializedName("MessageList")
    private ArrayList<Message> MessageList;

    @SerializedName("MemberList")
    private ArrayList<ThreadModelMembers> MemberList;

    @SerializedName("ThreadCreatedOn")
    private String ThreadCreatedOn;

    @SerializedName("ThreadCreatedBy")

    private String ThreadCreatedBy;


    /**
     * ThreadCreatedByID is public and has no accessor, and studentID has only a getter; within
     * this class both are filled only from JSON.
     */
    @SerializedName("ThreadCreatedByID")
    public String ThreadCreatedByID;

    @SerializedName("StudentID")
    String studentID;

    /**
     * Fields not passed here, such as the member list, the creator details and both flags, stay
     * null or false.
     */
    public GetUserChatHistoryResponse(boolean status, ErrorType errorType, ArrayList<Message> studentList) {
        Status = status;
        this.errorType = errorType;
        MessageList = studentList;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * response.
     */
    public ArrayList<Message> getStudentList() {
        return MessageList;
    }

    public void setStudentList(ArrayList<Message> studentList) {
        MessageList = studentList;
    }

    public String getStudentID() {
        return studentID;
    }
}
