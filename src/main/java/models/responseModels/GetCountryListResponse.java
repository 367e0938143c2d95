/*
 * Holds a country-list reply: the JSON "Code" value and a list of GetCountryList entries under
 * "countryList", set by Gson or by the constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.GetCountryList;

public class GetCountryListResponse {

    /**
     * The status getter, the status setter and the constructor's status parameter all use this
     * field, so the value callers see as the status is the JSON "Code" value.
     */
    @SerializedName("Code")
    private String Code;
    @SerializedName("countryList")
    private ArrayList<GetCountryList> countryArray;

    public GetCountryListResponse() {
    }

    public GetCountryListResponse(String status, ArrayList<GetCountryList> countryArray) {
        Code = status;
        this.countryArray = countryArray;
    }

    public String getStatus() {
        return Code;
    }

    public void setStatus(String status) {
        this.Code = status;
    }

    public ArrayList<GetCountryList> getCountryArray() {
        return countryArray;
    }

    public void setCountryArray(ArrayList<GetCountryList> countryArray) {
        this.countryArray = countryArray;
    }
}
