/*
 * Top-level Gson model for an ad hoc form: status, name, category and button type strings, an
 * acknowledgement message, and the list of GetFormFields found under the JSON key "Fields". That
 * list is reached through getFieldArray and setFieldArray, whose names differ from the field
 * formArray, and the same reference is stored and returned.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetInstituteAdhocForm {


    @SerializedName("Status")
    private String Status;
    @SerializedName("FormName")
    private String FormName;
    @SerializedName("FormCategory")
    private String FormCategory;
    @SerializedName("Fields")
    private ArrayList<GetFormFields> formArray;
    @SerializedName("ButtonType")
    private String ButtonType;
    /**
     * Public field with no accessors and not a constructor parameter; it is filled only from JSON
     * or by direct assignment.
     */
    @SerializedName("AcknowledgementMessage")
    public String acknowledgementMessage;

    public GetInstituteAdhocForm() {

    }

    /**
     * Sets five values; acknowledgementMessage is not a parameter and stays null.
     */
    public GetInstituteAdhocForm(String Status, String FormName, String FormCategory, String ButtonType, ArrayList<GetFormFields> formArray) {
        this.Status = Status;
        this.FormName = FormName;
        this.FormCategory = FormCategory;
        this.ButtonType = ButtonType;
        this.formArray = formArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    public String getFormCategory() {
        return FormCategory;
    }

    public void setFormCategory(String formCategory) {
        FormCategory = formCategory;
    }

    public String getButtonType() {
        return ButtonType;
    }

    public void setButtonType(String buttonType) {
        ButtonType = buttonType;
    }

    public ArrayList<GetFormFields> getFieldArray() {
        return formArray;
    }

    public void setFieldArray(ArrayList<GetFormFields> list) {
        formArray = list;
    }


}
