/*
 * Holds the server's student category list and a String status. Gson fills them from the JSON
 * keys, or code uses the two-argument constructor.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.StudentCategoryListItem;

public class GetStudentCategoryResponse {

    @SerializedName("Status")
    private String Status;

    /**
     * The JSON key "StudentCategoryList" maps to a field spelled studentCategary. The accessors
     * keep that spelling.
     */
    @SerializedName("StudentCategoryList")
    private ArrayList<StudentCategoryListItem> studentCategary;

    public GetStudentCategoryResponse() {

    }

    public GetStudentCategoryResponse(String status, ArrayList<StudentCategoryListItem> studentCategary) {
        this.Status = status;
        this.studentCategary = studentCategary;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<StudentCategoryListItem> getStudentCategaryList() {
        return studentCategary;
    }

    public void setStudentCategaryList(ArrayList<StudentCategoryListItem> studentCategaryList) {
        this.studentCategary = studentCategaryList;
    }
}
