/*
 * Holds a single chat flag mapped to the JSON key "ChatFlag"; it reads false whenever the key is
 * absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class UserSettings {

    @SerializedName("ChatFlag")
    private boolean chatFlag;

    public void setChatFlag(boolean chatFlag) {
        this.chatFlag = chatFlag;
    }

    public boolean isChatFlag() {
        return chatFlag;
    }
}
