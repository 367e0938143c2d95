/*
 * Holds a chat reply with two lists: users from "UsersList" as BUser items and conversations from
 * "ConversationList" as ThreadModel items. Gson also fills a String status and an error type, and
 * callers read everything through the getters.
 */
package models.responseModels;

import chat.Model.BUser;
import chat.Model.ThreadModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;

public class GetOnlineStudents4ChatResponse {
    @SerializedName("Status")
    private String Status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    /**
     * The JSON key "UsersList" lands in this field, which the accessors expose as StudentList.
     */
    @SerializedName("UsersList")
    private ArrayList<BUser> StudentList;

    @SerializedName("ConversationList")
    private ArrayList<ThreadModel> ConversationList;

    public ArrayList<ThreadModel> getConversationList() {
        return ConversationList;
    }

    public void setConversationList(ArrayList<ThreadModel> conversationList) {
        ConversationList = conversationList;
    }

    /**
     * This is the only constructor. It takes status, error type, users and conversations in that
     * order, so code must pass all four to build an instance itself.
     */
    public GetOnlineStudents4ChatResponse(String status, ErrorType errorType, ArrayList<BUser> studentList, ArrayList<ThreadModel> conversationList) {
        Status = status;
        this.errorType = errorType;
        StudentList = studentList;
        ConversationList = conversationList;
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

    public ArrayList<BUser> getStudentList() {
        return StudentList;
    }

    public void setStudentList(ArrayList<BUser> studentList) {
        StudentList = studentList;
    }
}
