/*
 * Holds one ad-hoc form template as parsed from JSON by Gson: a status, the form's name, category
 * and button type, plus the ordered list of field definitions found under the "Fields" key. Gson
 * fills the private fields through their @SerializedName keys after using the no-argument
 * constructor. The five-argument constructor builds the same shape directly in code.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetInstituteAdhocTemplate {
    @SerializedName("Status")
    private String Status;

    @SerializedName("FormName")
    private String FormName;

    @SerializedName("FormCategory")
    private String FormCategory;

    @SerializedName("ButtonType")
    private String ButtonType;

    /**
     * The JSON key is "Fields" but the Java name is templateArray, so renaming the field is
     * harmless only while the annotation keeps "Fields". Each element is a GetTemplateFields.
     */
    @SerializedName("Fields")
    private ArrayList<GetTemplateFields> templateArray;

    public GetInstituteAdhocTemplate(){}
    public GetInstituteAdhocTemplate(String Status, String FormName, String FormCategory, String ButtonType,  ArrayList<GetTemplateFields> templateArray){
        this.Status=Status;
        this.FormName=FormName;
        this.FormCategory=FormCategory;
        this.ButtonType=ButtonType;
        this.templateArray=templateArray;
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

    public ArrayList<GetTemplateFields> getTemplateArray() {
        return templateArray;
    }

    public void setTemplateArray(ArrayList<GetTemplateFields> templateArray) {
        this.templateArray = templateArray;
    }
}
