/*
 * Describes one academic program offered by an institute, as received from JSON via Gson, with its
 * level, stream, type, duration, university approval, campus and several ids. Identity rests on
 * InstituteProgramId alone: equals and hashCode compare only that id, so lists and sets treat two
 * records with the same id as one program even when titles or campuses differ. toString returns
 * the title, so anything that renders these objects as text shows Title. The public isselected
 * flag sits beside the JSON data and takes no part in equality.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetInstituteProgramList {

    @SerializedName("Level")
    private String Level;

    @SerializedName("Stream")
    private String Stream;

    /**
     * Public flag that starts false on every new object and is read and written directly rather
     * than through accessors. Changing it never affects equals or hashCode, so a selected copy and
     * an unselected copy with the same id still compare equal.
     */
    public boolean isselected =false;

    @SerializedName("Title")
    private String Title;

    @SerializedName("Code")
    private String Code;

    @SerializedName("Type")
    private String Type;

    @SerializedName("Duration")
    private String Duration;

    /**
     * Internship and UniversityApproved are primitive booleans, so a JSON object that lacks either
     * key leaves them false rather than null.
     */
    @SerializedName("Internship")
    private boolean Internship;

    @SerializedName("UniversityApproved")
    private boolean UniversityApproved;

    @SerializedName("UniversityName")
    private String UniversityName;

    @SerializedName("StartDate")
    private String StartDate;

    @SerializedName("Campus")
    private String Campus;

    @SerializedName("MasterProgramId")
    private String MasterProgramId;

    @SerializedName("InstituteProgramId")
    private String InstituteProgramId;

    @SerializedName("InstituteId")
    private String InstituteId;

    @SerializedName("InstituteName")
    private String InstituteName;

    /**
     * The JSON key is "LinkedCampusID" while the field and its accessors say CampusID. Gson
     * matches only the annotation.
     */
    @SerializedName("LinkedCampusID")
    private String CampusID;

    public String getCampusID() {
        return CampusID;
    }

    public void setCampusID(String campusID) {
        CampusID = campusID;
    }

    /**
     * After this constructor runs, every String field is null and both booleans are false until
     * Gson or a setter fills them.
     */
    public GetInstituteProgramList(){}

    /**
     * Leaves InstituteProgramId null, so hashCode and equals fall back to null-id handling on
     * objects built this way.
     */
    public GetInstituteProgramList(String Title, String Code){
        this.Title=Title;
        this.Code=Code;
    }

    /**
     * Sets every field passed in, including Stream.
     */
    public GetInstituteProgramList(String Level, String Type,  String Stream,String Title, String Duration, boolean Internship, boolean UniversityApproved, String UniversityName, String Code, String StartDate, String Campus, String InstituteProgramId, String InstituteId,String MasterProgramId, String InstituteName){
        // CampusID is not among the parameters, so it stays null here until setCampusID is called.
        // The argument order (Level, Type, Stream, Title, Duration, ...) differs from the field
        // order, so callers must follow the signature.
        this.Level=Level;
        this.Type=Type;
        this.Stream=Stream;
        this.Duration=Duration;
        this.Internship=Internship;
        this.UniversityApproved=UniversityApproved;
        this.UniversityName=UniversityName;
        this.StartDate=StartDate;
        this.Campus=Campus;
        this.MasterProgramId= MasterProgramId;
        this.Title= Title;
        this.Code=Code;
        this.InstituteProgramId=InstituteProgramId;
        this.InstituteId=InstituteId;
        this.InstituteName=InstituteName;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getStream() {
        return Stream;
    }

    public void setStream(String stream) {
        Stream = stream;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public boolean getInternship() {
        return Internship;
    }

    public void setInternship(boolean internship) {
        Internship = internship;
    }

    public boolean getUniversityApproved() {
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

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getCampus() {
        return Campus;
    }

    public void setCampus(String campus) {
        Campus = campus;
    }

    public String getInstituteProgramId() {
        return InstituteProgramId;
    }

    public void setInstituteProgramId(String instituteProgramId) {
        InstituteProgramId = instituteProgramId;
    }

    public String getMasterProgramId() {
        return MasterProgramId;
    }

    public void setMasterProgramId(String masterProgramId) {
        MasterProgramId = masterProgramId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getInstituteID() {
        return InstituteId;
    }

    public void setInstituteID(String instituteID) {
        InstituteId = instituteID;
    }

    public String getInstituteName() {
        return InstituteName;
    }

    public void setInstituteName(String instituteName) {
        InstituteName = instituteName;
    }

    /**
     * Hash from InstituteProgramId only, matching equals; returns 0 when that id is null.
     */
    @Override
    public int hashCode() {
        return getInstituteProgramId() == null ? 0 : getInstituteProgramId().hashCode();
    }

    /**
     * Two programs are equal when their InstituteProgramId strings match, whatever their other
     * fields; an object with a null id equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetInstituteProgramList) {
            GetInstituteProgramList tmp = (GetInstituteProgramList) obj;
            if (getInstituteProgramId() == null) {
                return this == tmp;
            }
            // Only the ids are compared: a program with id "7" titled A equals one with id "7"
            // titled B. If tmp's id is null while this one's is not, String.equals returns false.
            return getInstituteProgramId().equals(tmp.getInstituteProgramId());
        } else {
            return false;
        }
    }


    @Override
    public String toString() {
        // Returns Title unchanged, which is null until a title is set.
        return getTitle();
    }
}
