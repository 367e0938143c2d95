/*
 * Base for items in a message list: subclasses report a type code drawn from the constants here,
 * and items sort by the Date they carry, oldest first.
 */
package chat.Model;

import java.util.Date;

public abstract class MessageTypeModel implements Comparable<MessageTypeModel> {


    public static final int TYPE_DATE = -101;
    public static final int TYPE_TEXT = -102;
    public static final int TYPE_IMAGE = -103;
    public static final int TYPE_LOCATION = -104;
    public static final int TYPE_VIDEO = -105;
    public static final int TYPE_AUDIO = -106;
    public static final int TYPE_LABEL = -107;
    private Date dateTime;


    public abstract int getType(String type);


    public Date getDateTime() {
        return dateTime;
    }


    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Sorts by date ascending; when either date is null the two items compare as equal, so an
     * undated item compares as equal to any other item.
     */
    @Override
    public int compareTo(MessageTypeModel message) {
        if (this.getDateTime() != null && message.getDateTime() != null)
            return this.getDateTime().compareTo(message.getDateTime());
        else return 0;
    }
}
