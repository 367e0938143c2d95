/*
 * Holds one school entry mapped by Gson from SchoolCode, SchoolName and SchoolID. Its identity
 * rests on the ID alone and its string form is the name.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class AcademicSchoolListItem 
{
  @SerializedName("SchoolCode")
  private String schoolCode;
  @SerializedName("SchoolName")
  private String schoolName;
  @SerializedName("SchoolID")
  private String schoolID;

  public AcademicSchoolListItem()
  {
  }

  public AcademicSchoolListItem(final String schoolCode, final  String schoolName, final  String schoolID){

    this.schoolCode=schoolCode;
    this.schoolName=schoolName;
    this.schoolID=schoolID;

  }

  public void setSchoolCode(String schoolCode)
  {
    this.schoolCode = schoolCode;
  }
  public String getSchoolCode()
  {
    return this.schoolCode;
  }

  public void setSchoolName(String schoolName)
  {
    this.schoolName = schoolName;
  }
  public String getSchoolName()
  {
    return this.schoolName;
  }

  public void setSchoolID(String schoolID)
  {
    this.schoolID = schoolID;
  }
  public String getSchoolID()
  {
    return this.schoolID;
  }

  /**
   * Hashing and equality both use only schoolID, so two entries with the same ID but different
   * names are equal. schoolID must be non-null, or these methods throw NullPointerException.
   */
  @Override
    public int hashCode() {
        return getSchoolID().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
         return obj instanceof AcademicSchoolListItem && getSchoolID().equals(((AcademicSchoolListItem) obj).getSchoolID());
    }

    @Override
    public String toString() {
        // Returns null when SchoolName was absent from the JSON.
        return getSchoolName();
    }
}
