/*
 * Wraps one prerequisite checklist returned by the server. Gson fills the checklist, an error
 * value and a status from the JSON keys.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.PrerequisiteChecklist;

public class GetPrerequisiteChecklistResponse {
    @SerializedName("PrerequisiteChecklist")
    private PrerequisiteChecklist prerequisiteChecklist;

    /**
     * The error here is a plain String, not the ErrorType object used by the other replies.
     * Callers therefore compare it as text.
     */
    @SerializedName("ErrorType")
    private String errorType;

    /**
     * Status is also kept as a String, so callers must compare its text rather than test a
     * boolean.
     */
    @SerializedName("Status")
    private String status;

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

    public void setErrorType(String errorType){
        this.errorType = errorType;
    }

    public String getErrorType(){
        return errorType;
    }

    public void setPrerequisiteChecklist(PrerequisiteChecklist prerequisiteChecklist){
        this.prerequisiteChecklist = prerequisiteChecklist;
    }

    public PrerequisiteChecklist getPrerequisiteChecklist(){
        return prerequisiteChecklist;
    }
}
