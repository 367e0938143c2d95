/*
 * Holds a dynamic-label reply with a status string, an ErrorType and a list of DynamicLabel
 * entries, all under capitalised JSON keys. It has no explicit constructor, so Gson and callers
 * use the implicit no-argument one and fill the fields through setters.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.DynamicLabel;
import models.ErrorType;

public class GetDynamicLabels {

    @SerializedName("Status")
    private String Status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    /**
     * Null, not empty, when the JSON has no "DynamicLabel" key.
     */
    @SerializedName("DynamicLabel")
    private ArrayList<DynamicLabel> dynamicLabels;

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

    public ArrayList<DynamicLabel> getDynamicLabels() {
        return dynamicLabels;
    }

    public void setDynamicLabels(ArrayList<DynamicLabel> dynamicLabels) {
        this.dynamicLabels = dynamicLabels;
    }
}
