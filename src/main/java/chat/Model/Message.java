/*
 * One chat message, filled from JSON by Gson through the SerializedName keys or by the full
 * constructor, plus fields without a SerializedName key for selection, sent state, progress, a
 * resource path and image dimensions. getType maps the messageType string to one of the
 * MessageTypeModel codes, while equality and hashing rest on messageID alone. clone gives a
 * shallow copy, and ordering by date comes from the parent class.
 */
package chat.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import models.ModelSharedConstants;

public class Message extends MessageTypeModel implements Serializable, Cloneable {

    @SerializedName("MessageID")
    String messageID;
    @SerializedName("Message")
    String message;
    @SerializedName("ThreadID")
    String threadID;
    @SerializedName("SenderID")
    String senderID;
    @SerializedName("SentOn")
    String messageDateTime;
    @SerializedName("MessageType")
    String messageType;

    @SerializedName("SenderName")
    String SenderName;
    @SerializedName("IsRead")
    Boolean IsRead;

    @SerializedName("IsDelivered")
    Boolean IsDelivered;
    @SerializedName("ReportedOn")
    String reportedOn;
    @SerializedName("IsDeleted")
    Boolean IsDeleted;
    /**
     * These carry no SerializedName key; issent starts true and progress at 0 until their setters
     * change them.
     */
    private boolean isselected = false;

    private boolean issent = true;

    private int progress = 0;

    private String Resource_path;


    public String getReportedOn() {
        return reportedOn;
    }

    public void setReportedOn(String reportedOn) {
        this.reportedOn = reportedOn;
    }

    /**
     * Returns the boxed value, which is null when the JSON lacked IsDeleted; unboxing that null
     * into a boolean throws.
     */
    public Boolean getDeleted() {
        return IsDeleted;
    }

    public void setDeleted(Boolean deleted) {
        IsDeleted = deleted;
    }

    private String image_dimensions;

    public Message() {

    }

    /**
     * Fills every field except reportedOn and IsDeleted, which stay null; isDelivered is boxed
     * into the Boolean field, so it is never null after this constructor.
     */
    public Message(String messageID, String message, String threadID, String senderID, String messageDateTime, String messageType, String resource_path, String SenderName, Boolean isread, String image_dimensions, boolean isDelivered) {
        this.messageID = messageID;
        this.message = message;
        this.threadID = threadID;
        this.senderID = senderID;
        this.messageDateTime = messageDateTime;
        this.messageType = messageType;
        this.Resource_path = resource_path;
        this.SenderName = SenderName;
        this.IsRead = isread;
        this.IsDelivered = isDelivered;
        this.image_dimensions = image_dimensions;
    }

    public boolean issent() {
        return issent;
    }

    public void setIssent(boolean issent) {
        this.issent = issent;
    }

    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public Boolean getRead() {
        return IsRead;
    }

    public void setRead(Boolean read) {
        IsRead = read;
    }


    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThreadID() {
        return threadID;
    }

    public void setThreadID(String threadID) {
        this.threadID = threadID;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getMessageDateTime() {
        return messageDateTime;
    }

    public void setMessageDateTime(String messageDateTime) {
        this.messageDateTime = messageDateTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getResource_path() {
        return Resource_path;
    }

    public void setResource_path(String resource_path) {
        Resource_path = resource_path;
    }

    public String getImage_dimensions() {
        return image_dimensions;
    }

    public void setImage_dimensions(String image_dimensions) {
        this.image_dimensions = image_dimensions;
    }

    public Boolean getDelivered() {
        return IsDelivered;
    }

    public void setDelivered(Boolean delivered) {
        IsDelivered = delivered;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses messageID only, so a null messageID on this side throws
        // NullPointerException; two copies of one message with different read flags are equal.
        if (obj instanceof Message) {
            Message mes = ((Message) obj);
            return messageID.equals(mes.getMessageID());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same messageID that equals compares, so it too needs a non-null ID.
        return messageID.hashCode();
    }

    /**
     * messageType is compared against the shared constants in order, and -1001 comes back when
     * none matches; a messageType equal to TYPE_Video yields TYPE_VIDEO, which is -105, and a null
     * messageType throws NullPointerException at the first comparison.
     */
    @Override
    public int getType(String a) {
        if (getMessageType().equals(ModelSharedConstants.getSingleton().TYPE_TEXT))
            return TYPE_TEXT;
        if (getMessageType().equals(ModelSharedConstants.getSingleton().TYPE_IMAGE))
            return TYPE_IMAGE;
        if (getMessageType().equals(ModelSharedConstants.getSingleton().TYPE_Location))
            return TYPE_LOCATION;
        if (getMessageType().equals(ModelSharedConstants.getSingleton().TYPE_Video))
            return TYPE_VIDEO;
        if (getMessageType().equals(ModelSharedConstants.getSingleton().TYPE_Audio))
            return TYPE_AUDIO;

        if (getMessageType().equals(ModelSharedConstants.getSingleton().TYPE_Label))
            return TYPE_LABEL;
        return -1001;
    }

    @Override
    public Message clone() {
        try {
            Message clone = (Message) super.clone();

            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
