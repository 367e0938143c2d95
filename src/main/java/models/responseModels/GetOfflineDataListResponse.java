/*
 * Receives the offline data list from the server through Gson. Only the list is public; errorType
 * and status are private and have no accessors.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.OfflineData;

public class GetOfflineDataListResponse {
    @SerializedName("OfflineDataList")
    public ArrayList<OfflineData> offlineDataList;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("Status")
    private boolean status;
}
