/*
 * Holds one chat thread as Gson reads it from the server, each field filled from the JSON key
 * named in its SerializedName. The constructors build threads locally and leave the user, student,
 * blocked and unread fields at their defaults until setters fill them. As a ThreadTypeModel it can
 * sit in a mixed search list beside users and headers, and it reports its row type, selection
 * state and search text there.
 */
package chat.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat thread (one-to-one or group) as the thread lists show it: its name, picture and status,
 * its last message, and the unread count. It travels to the conversation screen as an extra, so it
 * is Serializable.
 */
public class ThreadModel extends ThreadTypeModel implements Serializable {
    /**
     * The annotation values must match the server's JSON keys; a field can be renamed freely, but
     * changing a value breaks parsing of that field.
     */
    @SerializedName("ThreadID")
    String ThreadID;
    @SerializedName("ThreadType")
    String ThreadType;
    @SerializedName("ConversationName")
    String ConversationName;
    @SerializedName("ConversationPic")
    String ConversationPic;
    @SerializedName("ConversationStatus")
    String ConversationStatus;
    @SerializedName("LastMessage")
    String LastMessage;
    @SerializedName("LastMessageOn")
    String LastMessageOn;
    @SerializedName("MessageType")
    String MessageType;
    @SerializedName("UserType")
    String UserType;
    @SerializedName("UserID")
    String UserID;
    @SerializedName("StudentID")
    String StudentID;
    /**
     * Primitive fields default to false and 0 when the JSON lacks them or when a local constructor
     * made the thread.
     */
    @SerializedName("IsBlocked")
    boolean IsBlocked;
    @SerializedName("UnReadMessageCount")
    int UnReadMessageCount;
    /**
     * Local selection state of the row; not sent by the server.
     */
    boolean isselected = false;

    /**
     * Fills only the display fields; UserType, UserID and StudentID stay null, and the unread
     * count stays 0.
     */
    public ThreadModel(String threadID, String threadType, String conversationName, String conversationPic,
                       String conversationStatus, String lastMessage, String lastMessageOn, String messageType) {
        ThreadID = threadID;
        ThreadType = threadType;
        ConversationName = conversationName;
        ConversationPic = conversationPic;
        ConversationStatus = conversationStatus;
        LastMessage = lastMessage;
        LastMessageOn = lastMessageOn;
        MessageType = messageType;
    }

    /**
     * Delegates to the eight-argument constructor, then sets the user type.
     */
    public ThreadModel(String threadID, String threadType, String conversationName, String conversationPic,
                       String conversationStatus, String lastMessage, String lastMessageOn, String messageType, String userType) {
        this(threadID, threadType, conversationName, conversationPic, conversationStatus, lastMessage, lastMessageOn, messageType);
        UserType = userType;
    }

    public String getThreadID() {
        return ThreadID;
    }

    public String getThreadType() {
        return ThreadType;
    }

    public String getConversationName() {
        return ConversationName;
    }

    public String getConversationPic() {
        return ConversationPic;
    }

    public String getConversationStatus() {
        return ConversationStatus;
    }

    public String getLastMessage() {
        return LastMessage;
    }

    public String getLastMessageOn() {
        return LastMessageOn;
    }

    public String getMessageType() {
        return MessageType;
    }

    public String getStudentID() {
        return StudentID;
    }

    public int getUnReadMessageCount() {
        return UnReadMessageCount;
    }

    /**
     * Lets the list change or clear the unread badge locally without reloading the thread.
     */
    public void setUnReadMessageCount(int unReadMessageCount) {
        UnReadMessageCount = unReadMessageCount;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setBlocked(boolean blocked) {
        IsBlocked = blocked;
    }

    /**
     * Implements ThreadTypeModel, so a search list can read the user type of any row.
     */
    @Override
    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    @Override
    public boolean isselected() {
        return isselected;
    }

    @Override
    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    @Override
    public String searchableString() {
        return ConversationName + StudentID;
    }

    /**
     * -101 tells a thread row apart from user rows (-102) and headers (-103).
     */
    @Override
    public int getType() {
        return -101;
    }
}
