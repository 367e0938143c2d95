/*
 * Gson-mapped reply carrying a user list with status, error type and a chat flag; userList stays
 * null when the key is absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseAppUserList {
    @SerializedName("ErrorType")
    public ErrorType errorType;
    @SerializedName("UserList")
    public ArrayList<UserListItem> userList;
    @SerializedName("Status")
    public String status;
    @SerializedName("ChatFeatureEnabled")
    public boolean chatFeatureEnabled;
}
