/*
 * Callbacks from a message list; the check and uncheck callbacks also pass the adapter position of
 * the row.
 */
package helper;

import chat.Model.Message;

/**
 * Told of taps, long presses and selection changes on the messages of a conversation.
 */
public interface OnAdapterItemlongClickListner {
    void onRowClicked(Message message);

    void onRowLongClicked(Message message);

    void onItemCheck(Message message, int position);

    void onItemUncheck(Message message, int position);
}
