/*
 * Callbacks for selecting ThreadTypeModel rows, one for each direction of the change.
 */
package helper;

import chat.Model.ThreadTypeModel;

/**
 * Told when a row of the chat user lists is checked or unchecked.
 */
public interface OnItemCheckListener {
    void onItemCheck(ThreadTypeModel item);

    void onItemUncheck(ThreadTypeModel item);
}
