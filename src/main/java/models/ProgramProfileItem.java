/*
 * Gson-mapped profile of a user's program enrolment: institute, campus, program, term, level and
 * work details, plus category and role. Private fields go through matching getters and setters,
 * while four later fields are public and read directly. Most values, even years, counts and
 * sequence numbers, are kept as strings exactly as received, so any numeric handling happens in
 * callers.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class ProgramProfileItem {
    @SerializedName("InstituteName")
    private String instituteName;
    /**
     * Gson matches JSON keys by exact case, so StudentId here and StudentID below are separate
     * keys filling separate fields.
     */
    @SerializedName("StudentId")
    private String studentId;
    @SerializedName("StartDate")
    private String startDate;
    /**
     * InstituteProgramId is stored as received; nothing here checks it against instituteId or
     * programId.
     */
    @SerializedName("InstituteProgramId")
    private String instituteProgramId;
    @SerializedName("StartYear")
    private String startYear;
    @SerializedName("CampusID")
    private String campusID;
    @SerializedName("UniversityName")
    private String universityName;
    @SerializedName("Stream")
    private String stream;
    @SerializedName("InstituteId")
    private String instituteId;
    /**
     * SemesterID and AdmitTermID are held as separate ID strings with no link between them
     * checked.
     */
    @SerializedName("SemesterID")
    private String semesterID;
    @SerializedName("Title")
    private String title;
    @SerializedName("Duration")
    private String duration;
    @SerializedName("InstituteCode")
    private String instituteCode;
    @SerializedName("ProgramId")
    private String programId;
    @SerializedName("AcademicSchoolID")
    private String academicSchoolID;
    /**
     * Primitive booleans default to false when the key is missing, so false can mean either absent
     * or explicitly false.
     */
    @SerializedName("Internship")
    private boolean internship;
    @SerializedName("Code")
    private String code;
    /**
     * AllowOtherInstitute is a string, not a boolean, so callers compare its text rather than test
     * it.
     */
    @SerializedName("AllowOtherInstitute")
    private String allowOtherInstitute;
    @SerializedName("Type")
    private String type;
    @SerializedName("AdmitTermID")
    private String admitTermID;
    /**
     * MaxPrograms and SequenceNo are strings, so comparing or sorting them needs parsing first; as
     * text, "10" sorts before "9".
     */
    @SerializedName("MaxPrograms")
    private String maxPrograms;
    @SerializedName("AcademicLevelID")
    private String academicLevelID;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a String, a
     * Double for a number, or a map for an object; callers must check the type before casting.
     */
    @SerializedName("UserId")
    private Object userId;
    /**
     * StartYear and EndYear are strings with no ordering enforced between them.
     */
    @SerializedName("EndYear")
    private String endYear;
    @SerializedName("Level")
    private String level;
    @SerializedName("UniversityApproved")
    private boolean universityApproved;
    @SerializedName("SequenceNo")
    private String sequenceNo;
    /**
     * Organization, Position and ProgramLevel, unlike most fields here, keep capitalised Java
     * names that equal their keys.
     */
    @SerializedName("Organization")
    private String Organization;
    @SerializedName("Position")
    private String Position;
    @SerializedName("ProgramLevel")
    private String ProgramLevel;
    @SerializedName("UserBio")
    private String UserBio;

    /**
     * ProgramID is a distinct key from ProgramId above; both fields can be set from one response
     * with different values.
     */
    @SerializedName("ProgramID")
    public String programID;

    /**
     * Public field read directly; its Java name differs from its StudentID key, so a search by key
     * finds it here.
     */
    @SerializedName("StudentID")
    public String instconfigstudentId;

    @SerializedName("UserCategoryID")
    public String userCategoryID;

    /**
     * Primitive int, so an absent UserRole reads as 0.
     */
    @SerializedName("UserRole")
    public int userRole;

    /**
     * No setter exists for UserBio, so its value comes only from deserialization.
     */
    public String getUserBio() {
        return UserBio;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String Organization) {
        this.Organization = Organization;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getProgramLevel() {
        return ProgramLevel;
    }

    public void setProgramLevel(String ProgramLevel) {
        this.ProgramLevel = ProgramLevel;
    }

    /**
     * Setters store the given value as is, with no trimming or null check.
     */
    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setInstituteProgramId(String instituteProgramId) {
        this.instituteProgramId = instituteProgramId;
    }

    public String getInstituteProgramId() {
        return instituteProgramId;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setCampusID(String campusID) {
        this.campusID = campusID;
    }

    public String getCampusID() {
        return campusID;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getStream() {
        return stream;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setSemesterID(String semesterID) {
        this.semesterID = semesterID;
    }

    public String getSemesterID() {
        return semesterID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setInstituteCode(String instituteCode) {
        this.instituteCode = instituteCode;
    }

    public String getInstituteCode() {
        return instituteCode;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setAcademicSchoolID(String academicSchoolID) {
        this.academicSchoolID = academicSchoolID;
    }

    public String getAcademicSchoolID() {
        return academicSchoolID;
    }

    public void setInternship(boolean internship) {
        this.internship = internship;
    }

    public boolean isInternship() {
        return internship;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAllowOtherInstitute(String allowOtherInstitute) {
        this.allowOtherInstitute = allowOtherInstitute;
    }

    public String getAllowOtherInstitute() {
        return allowOtherInstitute;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setAdmitTermID(String admitTermID) {
        this.admitTermID = admitTermID;
    }

    public String getAdmitTermID() {
        return admitTermID;
    }

    public void setMaxPrograms(String maxPrograms) {
        this.maxPrograms = maxPrograms;
    }

    public String getMaxPrograms() {
        return maxPrograms;
    }

    public void setAcademicLevelID(String academicLevelID) {
        this.academicLevelID = academicLevelID;
    }

    public String getAcademicLevelID() {
        return academicLevelID;
    }

    /**
     * Accepts any object, keeping the same loose typing as the JSON field.
     */
    public void setUserId(Object userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored object itself; a map built by Gson is the same instance the caller may
     * change.
     */
    public Object getUserId() {
        return userId;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setUniversityApproved(boolean universityApproved) {
        this.universityApproved = universityApproved;
    }

    public boolean isUniversityApproved() {
        return universityApproved;
    }
}
