/*
 * Carries a reply with a boolean status, an error type and the linked institute list. Gson fills
 * the public fields directly, and there are no accessors.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.InstituteList;

public class GetLinkedInstituteResponse {
    @SerializedName("ErrorType")
    public ErrorType errorType;

    @SerializedName("Status")
    public boolean status;

    @SerializedName("LinkedInstituteList")
    public ArrayList<InstituteList> instituteList;
}
