/*
 * Identifies a staff member by ID, with a display StaffName and a public campusID. equals and
 * hashCode rest on ID alone, and toString shows StaffName.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetStaffList {
    @SerializedName("ID")
    private String ID;

    /**
     * Public and set by neither constructor, so it stays null unless Gson or a caller assigns it.
     * It plays no part in equality or hashing.
     */
    @SerializedName("CampusID")
    public String campusID;

    @SerializedName("StaffName")
    private String StaffName;

    public GetStaffList(){}

    public GetStaffList(String ID, String StaffName){
        this.ID=ID;
        this.StaffName=StaffName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String StaffName) {
        this.StaffName = StaffName;
    }

    @Override
    public int hashCode() {
        return getID().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GetStaffList) {
            GetStaffList tmp = (GetStaffList) obj;
            return getID().equals(tmp.getID());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getStaffName();
    }

}
