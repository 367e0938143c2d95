/*
 * Holds an airport-arrival reply: a status string, an ErrorType and one GetDataList under
 * "DataList". Gson fills it, or the three-argument constructor does, taking status first, then
 * error type, then the data list.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.ErrorType;
import models.GetDataList;

public class GetAirportArrival {

    @SerializedName("errorType")
    private ErrorType errorType;

    @SerializedName("Status")
    private String Status;

    /**
     * Despite the name, this is a single GetDataList object, so the JSON "DataList" value must be
     * an object and not an array, or Gson fails to parse it.
     */
    @SerializedName("DataList")
    private GetDataList dataListArray;

    public GetAirportArrival() {
    }

    public GetDataList getDataListArray() {
        return dataListArray;
    }

    public void setDataListArray(GetDataList dataListArray) {
        this.dataListArray = dataListArray;
    }

    public GetAirportArrival(String status, ErrorType errorType, GetDataList dataListArray) {
        this.errorType = errorType;
        Status = status;
        this.dataListArray=dataListArray;
    }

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
}
