/*
 * Holds a reply with the user's favorites list, a String status and an error type. Gson fills the
 * fields from the JSON keys.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.Favorite;

public class GetUserFavoriteList {
    @SerializedName("Status")
    private String Status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("FavoriteList")
    private ArrayList<Favorite> favorites;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * The favorites list has a getter but no setter, so only Gson fills it, from "FavoriteList".
     */
    public ArrayList<Favorite> getFavorites() {
        return favorites;
    }
}
