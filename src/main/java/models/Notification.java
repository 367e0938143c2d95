package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notification as the service sends it. Gson fills the fields from the JSON names given in the
 * annotations, and the class is Serializable so it can be passed between Android components.
 */
public class Notification implements Serializable {
	@SerializedName("ActionLinkPayload")
	private String	ActionLinkPayload;	
	@SerializedName("NotificationID")
	private String	NotificationID;		
	@SerializedName("IsDelivered")
	private boolean IsDelivered;	
	@SerializedName("IsRead")
	private boolean IsRead;		
	@SerializedName("Message")
	private String Message;
	@SerializedName("SentDate")
	private String SentDate;
	@SerializedName("SentTime")
	private String SentTime;
	/**
	 * Sent separately from SentDate and SentTime; nothing in this class keeps the three fields
	 * consistent.
	 */
	@SerializedName("SentDateTime")
	private String SentDateTime;	
	@SerializedName("Subject")
	private String Subject;
	/**
	 * @return the actionLinkPayload
	 */
	public String getActionLinkPayload() {
		return ActionLinkPayload;
	}

	/**
	 * @param actionLinkPayload the actionLinkPayload to set
	 */
	public void setActionLinkPayload(String actionLinkPayload) {
		ActionLinkPayload = actionLinkPayload;
	}
	
	/**
	 * @return the notificationID
	 */
	public String getNotificationID() {
		return NotificationID;
	}

	/**
	 * @param notificationID the notificationID to set
	 */
	public void setNotificationID(String notificationID) {
		NotificationID = notificationID;
	}

	/**
	 * @return the isDelivered
	 */
	public boolean isDelivered() {
		return IsDelivered;
	}

	/**
	 * @param isDelivered the isDelivered to set
	 */
	public void setDelivered(boolean isDelivered) {
		IsDelivered = isDelivered;
	}

	/**
	 * @return the isRead
	 */
	public boolean isRead() {
		return IsRead;
	}

	/**
	 * @param isRead the isRead to set
	 */
	public void setRead(boolean isRead) {
		IsRead = isRead;
	}	
	
	/**
	 * No-argument constructor used when the object is built empty and filled later; NotificationID
	 * stays null until it is set.
	 */
	public Notification(){};
		
	/**
	 * Leaves NotificationID null, and equals and hashCode below fall back to object identity for
	 * such an object until setNotificationID is called.
	 */
	public Notification(String message, String sentDate, String sentTime, String subject) {
		super();
		this.Message = message;
		this.SentDate = sentDate;
		this.SentTime = sentTime;
		this.Subject = subject;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getSentDate() {
		return SentDate;
	}

	public void setSentDate(String sentDate) {
		this.SentDate = sentDate;
	}

	public String getSentTime() {
		return SentTime;
	}

	public void setSentTime(String sentTime) {
		this.SentTime = sentTime;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		this.Subject = subject;
	}
	
	/**
	 * Two notifications are equal only when their NotificationID values match; message, dates and
	 * read state are ignored, so sets and lists treat a refreshed copy as the same notification.
	 */
	@Override
	public boolean equals(Object o) {
		// When the ID of this object is null, only the same object is equal; the other object's
		// ID may be null, which only makes the result false.
		if (getNotificationID() == null) {
			return this == o;
		}
		return o instanceof Notification && getNotificationID().equals(((Notification) o).getNotificationID());
    }
	 /**
	  * Kept in line with equals: uses the same ID, or object identity if the ID is null.
	  */
	 @Override
	 public int hashCode() {
	        return getNotificationID() == null ? System.identityHashCode(this) : getNotificationID().hashCode();
	    }
	   
	public String getSentDateTime() {
		return SentDateTime;
	}

	public void setSentDateTime(String sentDateTime) {
		this.SentDateTime = sentDateTime;
	}
   
}
