/*
 * Semester option whose equality and hash follow its ID alone, while toString yields the name, so
 * views that print items by toString show the name.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class SemesterListItem {
    @SerializedName("SemesterName")
    private String SemesterName;
    @SerializedName("SemesterID")
    private String SemesterID;

    public SemesterListItem(String SemesterName, String SemesterID) {
        this.SemesterName = SemesterName;
        this.SemesterID = SemesterID;
    }

    public SemesterListItem() {
    }

    public void setSemesterName(String SemesterName) {
        this.SemesterName = SemesterName;
    }

    public String getSemesterName() {
        return this.SemesterName;
    }

    public void setSemesterID(String SemesterID) {
        this.SemesterID = SemesterID;
    }

    public String getSemesterID() {
        return this.SemesterID;
    }

    /**
     * Calls getSemesterID on this object, so an item built by the empty constructor throws here
     * and in hashCode; the same ID with different names compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SemesterListItem) && getSemesterID().equals(((SemesterListItem) obj).getSemesterID());
    }

    @Override
    public int hashCode() {
        return getSemesterID().hashCode();
    }

    @Override
    public String toString() {
        return getSemesterName();
    }
}
