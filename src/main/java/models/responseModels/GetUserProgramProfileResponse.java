package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import models.AcademicSchoolListItem;
import models.AcdemicLevelListItem;
import models.AdmitTermListItem;
import models.ErrorType;
import models.Field;
import models.ProgramProfileItem;
import models.ProgramYearsItem;
import models.SemesterListItem;
import models.StudentCategoryListItem;

/**
 * Holds the user's program profile reply. Gson fills the fields from JSON keys, and callers read
 * them through the getters and setters.
 */
public class GetUserProgramProfileResponse {
    /**
     * The key "DynamicFieldList" holds the dynamic fields. This list is an ArrayList, while the
     * other lists are typed as List.
     */
    @SerializedName("DynamicFieldList")
    private ArrayList<Field> DynamicFieldList;

    /**
     * This flag is false when the key is missing, so a missing key reads the same as an unfilled
     * profile.
     */
    @SerializedName("ProgramProfileFilled")
    private boolean ProgramProfileFilled;

    /**
     * The student category ID is kept as a String. It is separate from the category list further
     * down.
     */
    @SerializedName("StudentCategoryID")
    private String studentCategoryID;

    @SerializedName("StudentCategoryList")
    private List<StudentCategoryListItem> studentCategoryList;

    public boolean isProgramProfileFilled() {
        return ProgramProfileFilled;
    }

    public void setProgramProfileFilled(boolean programProfileFilled) {
        this.ProgramProfileFilled = programProfileFilled;
    }

    public ArrayList<Field> getDynamicFieldList() {
        return DynamicFieldList;
    }

    public void setDynamicFieldList(ArrayList<Field> dynamicFieldList) {
        DynamicFieldList = dynamicFieldList;
    }

    /**
     * This field is declared after the methods above. For Gson only the key matters, so its
     * position in the class has no effect.
     */
    @SerializedName("Status")
    private boolean status;

    /**
     * The keys "programProfile" and "programYears" are camelCase, while most other keys here start
     * with a capital letter. Each must match the server exactly.
     */
    @SerializedName("programProfile")
    private List<ProgramProfileItem> programProfile;

    @SerializedName("AdmitTermList")
    private List<AdmitTermListItem> admitTermList;

    @SerializedName("SemesterList")
    private List<SemesterListItem> semesterList;

    /**
     * The error key is the lowercase "errorType". A reply that uses "ErrorType" leaves this field
     * null.
     */
    @SerializedName("errorType")
    private ErrorType errorType;

    @SerializedName("programYears")
    private List<ProgramYearsItem> programYears;

    @SerializedName("AcademicSchoolList")
    private List<AcademicSchoolListItem> academicSchoolList;

    /**
     * The key is spelled "AcdemicLevelList". Changing the spelling would leave the list null
     * unless the server uses the same spelling.
     */
    @SerializedName("AcdemicLevelList")
    private List<AcdemicLevelListItem> acdemicLevelList;

    public void setStatus(boolean status){
        this.status = status;
    }

    public boolean isStatus(){
        return status;
    }

    public void setProgramProfile(List<ProgramProfileItem> programProfile){
        this.programProfile = programProfile;
    }

    public List<ProgramProfileItem> getProgramProfile(){
        return programProfile;
    }

    public void setAdmitTermList(List<AdmitTermListItem> admitTermList){
        this.admitTermList = admitTermList;
    }

    public List<AdmitTermListItem> getAdmitTermList(){
        return admitTermList;
    }

    public void setSemesterList(List<SemesterListItem> semesterList){
        this.semesterList = semesterList;
    }

    public List<SemesterListItem> getSemesterList(){
        return semesterList;
    }

    public void setStudentCategoryID(String studentCategoryID){
        this.studentCategoryID = studentCategoryID;
    }

    public String getStudentCategoryID(){
        return studentCategoryID;
    }

    public void setErrorType(ErrorType errorType){
        this.errorType = errorType;
    }

    public ErrorType getErrorType(){
        return errorType;
    }

    public void setStudentCategoryList(List<StudentCategoryListItem> studentCategoryList){
        this.studentCategoryList = studentCategoryList;
    }

    public List<StudentCategoryListItem> getStudentCategoryList(){
        return studentCategoryList;
    }

    public void setProgramYears(List<ProgramYearsItem> programYears){
        this.programYears = programYears;
    }

    public List<ProgramYearsItem> getProgramYears(){
        return programYears;
    }

    public void setAcademicSchoolList(List<AcademicSchoolListItem> academicSchoolList){
        this.academicSchoolList = academicSchoolList;
    }

    public List<AcademicSchoolListItem> getAcademicSchoolList(){
        return academicSchoolList;
    }

    public void setAcdemicLevelList(List<AcdemicLevelListItem> acdemicLevelList){
        this.acdemicLevelList = acdemicLevelList;
    }

    public List<AcdemicLevelListItem> getAcdemicLevelList(){
        return acdemicLevelList;
    }
}
