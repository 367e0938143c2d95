/*
 * Plain Gson data holder for one user's enrolment in a program, carrying program details, the
 * university and institute it belongs to, campus, admit term and student identifiers. Gson fills
 * the fields by the JSON keys given in each @SerializedName, and each accessor only reads or
 * replaces one field, with no checks or derived values. Keys missing from the JSON leave String
 * fields null and boolean fields false, so callers must handle null text and cannot tell an absent
 * flag from an explicit false.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetUserProgramProfile {
    @SerializedName("Level")
     private String Level;
    @SerializedName("Type")
     private String Type;
    @SerializedName("Stream")
     private String Stream;
    @SerializedName("Title")
     private String Title;
    @SerializedName("Duration")
     private String Duration;
    @SerializedName("Internship")
     private boolean Internship;
    @SerializedName("UniversityApproved")
     private boolean UniversityApproved;
    @SerializedName("UniversityName")
     private String UniversityName;
    @SerializedName("Code")
     private String Code;
    @SerializedName("Campus")
     private String Campus;
    @SerializedName("ProgramId")
     private String ProgramId;
    @SerializedName("InstituteProgramId")
     private String InstituteProgramId;
    /**
     * The JSON key carries an "ID" suffix but the field and its accessors are named AdmitTerm, so
     * searching for the key alone will not find getAdmitTerm.
     */
    @SerializedName("AdmitTermID")
     private String AdmitTerm;
    @SerializedName("InstituteId")
     private String InstituteId;
    @SerializedName("StudentId")
     private String StudentId;
    @SerializedName("SequenceNo")
     private String SequenceNo;
    @SerializedName("UserId")
     private String UserId;
    @SerializedName("StartDate")
    private String StartDate;
    /**
     * Kept as the text received; callers needing a count must parse it themselves and handle null
     * or non-numeric values.
     */
    @SerializedName("MaxPrograms")
    private String MaxPrograms;
    @SerializedName("AllowOtherInstitute")
    private boolean AllowOtherInstitute;
    @SerializedName("InstituteName")
    private String InstituteName;
    @SerializedName("InstituteCode")
    private String InstituteCode;
    @SerializedName("CampusID")
    private String CampusID;


    /**
     * Lets Gson and other callers create an empty instance and fill it field by field instead of
     * supplying all twenty-three constructor arguments.
     */
    public GetUserProgramProfile() {
    }

    /**
     * Most arguments are Strings placed side by side, so the compiler cannot catch swapped
     * arguments, and the parameter order does not follow the field order: programInstituteID, the
     * twelfth argument, fills InstituteId, while InstituteProgramId is the fifteenth and fills its
     * own field, and studentID comes after sequenceNo.
     */
    public GetUserProgramProfile(String level, String type, String stream, String title, String duration, boolean internship, boolean universityApproved, String universityName, String code, String campus, String programID, String programInstituteID, String userId, String startDate,String InstituteProgramId,String admittermID,String sequenceNo,String studentID , String maxPrograms, boolean allowOtherInstitute, String instituteName, String instituteCode, String campusID ) {
        Level = level;
        Type = type;
        Stream = stream;
        Title = title;
        Duration = duration;
        Internship = internship;
        UniversityApproved = universityApproved;
        UniversityName = universityName;
        Code = code;
        Campus = campus;
        ProgramId = programID;
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // assignment reach the field; without it the parameter would be assigned to itself and the
        // field would stay null.
        this.InstituteProgramId=InstituteProgramId;
        AdmitTerm = admittermID;
        // programInstituteID lands in InstituteId, not in InstituteProgramId.
        InstituteId = programInstituteID;
        StudentId=studentID;
        SequenceNo = sequenceNo;
        UserId = userId;
        StartDate = startDate;
        MaxPrograms = maxPrograms;
        AllowOtherInstitute = allowOtherInstitute;
        InstituteName = instituteName;
        InstituteCode = instituteCode;
        CampusID = campusID;
    }

    public  String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStream() {
        return Stream;
    }

    public void setStream(String stream) {
        Stream = stream;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    /**
     * Returns false both when the JSON said false and when the key was absent.
     */
    public boolean getInternship() {
        return Internship;
    }

    public void setInternship(boolean internship) {
        Internship = internship;
    }

    public   boolean getUniversityApproved() {
        return UniversityApproved;
    }

    public void setUniversityApproved(boolean universityApproved) {
        UniversityApproved = universityApproved;
    }

    public String getUniversityName() {
        return UniversityName;
    }

    public void setUniversityName(String universityName) {
        UniversityName = universityName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCampus() {
        return Campus;
    }

    public void setCampus(String campus) {
        Campus = campus;
    }

    public String getProgramId() {
        return ProgramId;
    }

    public void setProgramId(String programId) {
        ProgramId = programId;
    }
    public String getInstituteProgramId() { return InstituteProgramId;}

    public void setInstituteProgramId(String InstituteProgramId) { this.InstituteProgramId = InstituteProgramId; }

    public String getAdmitTerm() {
        return AdmitTerm;
    }

    public void setAdmitTerm(String AdmitTerm) {
        this.AdmitTerm = AdmitTerm;
    }

    /**
     * The accessor is spelled InstituteID although the field and JSON key are InstituteId; the
     * same case difference applies to StudentID below.
     */
    public  String getInstituteID() {
        return InstituteId;
    }
    public void setInstituteID(String instituteID) {
        InstituteId = instituteID;
    }
    public String getStudentID() {
        return StudentId;
    }
    public void setStudentID(String studentID) {
        StudentId = studentID;
    }
    public String getSequenceNo() {
        return SequenceNo;
    }
    public void setSequenceNo(String sequenceNo) {
        SequenceNo = sequenceNo;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public boolean getAllowOtherInstitute() {
        return AllowOtherInstitute;
    }

    public void setAllowOtherInstitute(boolean allowOtherInstitute) {
        AllowOtherInstitute = allowOtherInstitute;
    }

    public String getMaxPrograms() {
        return MaxPrograms;
    }

    public void setMaxPrograms(String maxPrograms) {
        MaxPrograms = maxPrograms;
    }

    public String getInstituteName() {
        return InstituteName;
    }

    public void setInstituteName(String instituteName) {
        InstituteName = instituteName;
    }

    public String getInstituteCode() {
        return InstituteCode;
    }

    public void setInstituteCode(String instituteCode) {
        InstituteCode = instituteCode;
    }

    public String getCampusID() {
        return CampusID;
    }

    public void setCampusID(String campusID) {
        CampusID = campusID;
    }
}
