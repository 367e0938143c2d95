/*
 * A day separator in a conversation's list; the adapter tells it from message rows by getType.
 */
package chat.Model;

/**
 * The date row that a conversation shows above the first message of each day. The date is kept
 * as "MM-dd-yyyy", the format the conversation adapter parses it with.
 */
public class MessageDateModel extends MessageTypeModel {
    private final String date;

    public MessageDateModel(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int getType(String type) {
        return TYPE_DATE;
    }
}
