/*
 * Holds an FAQ reply: a status string, a list of GetFaq entries read from the "faq" key, and an
 * ErrorType under lower-case "errorType". The list is reached only through getFaq and setFaq, and
 * both the constructor and the setter keep the caller's list reference.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetFaq;

public class GetFaqResponse {

    @SerializedName("Status")
    private String Status;
    /**
     * Null when the "faq" key is absent.
     */
    @SerializedName("faq")
    private ArrayList<GetFaq> fList;
    @SerializedName("errorType")
    private ErrorType errorType;

    public GetFaqResponse() {
    }

    public GetFaqResponse(String status, ArrayList<GetFaq> fList, ErrorType errorType) {
        Status = status;
        this.fList = fList;
        this.errorType = errorType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public ArrayList<GetFaq> getFaq() {
        return fList;
    }

    public void setFaq(ArrayList<GetFaq> fList) {
        this.fList = fList;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
