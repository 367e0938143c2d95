/*
 * Holds one server reply about an institute's videos. When Gson reads the JSON it maps the keys
 * "Status", "videos" and "errorType" to the three fields, and the second constructor lets code
 * build the same reply by hand. Callers read the fields through the getters.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetInstituteVideos;

public class GetInstituteVideosResponse {
    @SerializedName("Status")
    private String Status;

    /**
     * The JSON key is "videos", but the accessors call this list Institutevideo. If the key is
     * absent, Gson leaves the list null.
     */
    @SerializedName("videos")
    private ArrayList<GetInstituteVideos> videoList;

    /**
     * The key here is the lowercase "errorType". It must match the server's spelling exactly.
     */
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetInstituteVideosResponse() {

    }

    public GetInstituteVideosResponse(String status, ArrayList<GetInstituteVideos> videoList, ErrorType errorType) {
        this.Status = status;
        this.videoList = videoList;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<GetInstituteVideos> getInstitutevideo() {
        return videoList;
    }

    public void setInstitutevideo(ArrayList<GetInstituteVideos> videoList) {
        this.videoList = videoList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
