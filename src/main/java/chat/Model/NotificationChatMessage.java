/*
 * Holds a chat notification's text and thread ID, plus institute and message IDs that only the
 * four-argument constructor sets and that stay null otherwise. Equality and hashing use thread_id
 * alone, so notifications for one thread count as duplicates in sets and lists whatever their
 * text.
 */
package chat.Model;

public class NotificationChatMessage {
    String message;
    String thread_id;
    public String institute_id;
    public String messageid;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NotificationChatMessage(String message, String thread_id) {
        this.message = message;
        this.thread_id = thread_id;
    }

    public NotificationChatMessage(String message, String thread_id, String institute_id, String messageid) {
        this.message = message;
        this.thread_id = thread_id;
        this.institute_id = institute_id;
        this.messageid = messageid;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NotificationChatMessage) {
            NotificationChatMessage message = (NotificationChatMessage) obj;
            // Needs a non-null thread_id on this object; notifications "Hi" and "Bye" for thread
            // "t1" are equal.
            return this.thread_id.equals(message.getThread_id());

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes thread_id to match equals, so a null thread_id throws here as well.
        return thread_id.hashCode();
    }
}
