/*
 * Holds an institute theme reply: a status string, an ErrorType from "errorType", and a list of
 * GetUIComponent entries from "UIComponent". With no explicit constructor, Gson uses the implicit
 * no-argument one and then sets the private fields.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.GetUIComponent;

public class GetInstituteThemeResponse {

    @SerializedName("Status")
    private String Status;

    @SerializedName("errorType")
    private ErrorType errorType;

    /**
     * Null, not empty, when the reply carries no "UIComponent" key.
     */
    @SerializedName("UIComponent")
    private ArrayList<GetUIComponent> uiComponents;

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

    public ArrayList<GetUIComponent> getUiComponents() {
        return uiComponents;
    }

    public void setUiComponents(ArrayList<GetUIComponent> uiComponents) {
        this.uiComponents = uiComponents;
    }
}
