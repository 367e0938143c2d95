/*
 * Carries the user's consent list from the server. Gson fills the public list, while status and
 * errorType are private with no accessors.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;

public class GetUserConsentListResponse {

    @SerializedName("UserConsentList")
    public ArrayList<UserConsentListItem> userConsentList;

    @SerializedName("Status")
    private boolean status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

}
