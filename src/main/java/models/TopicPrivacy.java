/*
 * Gson model of one topic audience rule. Both fields are filled only from JSON and stay null when
 * a key is absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One audience rule of a forum topic: a name such as "Campus" or "Program" and the ids it allows.
 */
public class TopicPrivacy {

    @SerializedName("Name")
    private String Name;

    @SerializedName("IdList")
    private ArrayList<String> IdList;

    public String getName() {
        return Name;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public ArrayList<String> getIdlist() {
        return IdList;
    }
}
