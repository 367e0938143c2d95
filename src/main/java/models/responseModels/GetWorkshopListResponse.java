/*
 * Holds one page of the server's workshop list. Gson fills the list, a String status, an error
 * type and the "PageLoadMore" flag, which tells callers whether more pages can be requested.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetWorkshopList;

public class GetWorkshopListResponse {
    @SerializedName("Status")
    private String Status;

    @SerializedName("workshopList")
    private ArrayList<GetWorkshopList> workshopList;

    @SerializedName("errorType")
    private ErrorType errorType;

    /**
     * The JSON key is "PageLoadMore", but the field and accessors use LoadMore. The value is false
     * when the key is missing.
     */
    @SerializedName("PageLoadMore")
    private boolean LoadMore;

    public boolean isLoadMore() {
        return LoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        LoadMore = loadMore;
    }

    public GetWorkshopListResponse() {

    }

    /**
     * This constructor does not set LoadMore, so an instance built this way reports false until
     * setLoadMore is called.
     */
    public GetWorkshopListResponse(String status, ArrayList<GetWorkshopList> workshopList, ErrorType errorType) {
        this.Status = status;
        this.workshopList = workshopList;
        this.errorType = errorType;

    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<GetWorkshopList> getWorkshopList() {
        return workshopList;
    }

    public void setWorkshopList(ArrayList<GetWorkshopList> workshopList) {
        this.workshopList = workshopList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
