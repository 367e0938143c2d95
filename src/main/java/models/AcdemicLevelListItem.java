/*
 * Holds one academic level mapped by Gson from AcdemicLevelID and AcdemicLevelName. It equals
 * another entry exactly when the IDs match, and prints as its name.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class AcdemicLevelListItem 
{
    @SerializedName("AcdemicLevelID")
    private String acdemicLevelID;
    @SerializedName("AcdemicLevelName")
    private String acdemicLevelName;

    public AcdemicLevelListItem()
    {
    }
    public AcdemicLevelListItem(final String acdemicLevelID, final String acdemicLevelName){
        this.acdemicLevelID=acdemicLevelID;
        this.acdemicLevelName=acdemicLevelName;
    }

    public void setAcdemicLevelID(String acdemicLevelID)
    {
        this.acdemicLevelID = acdemicLevelID;
    }
    public String getAcdemicLevelID()
    {
        return this.acdemicLevelID;
    }

    public void setAcdemicLevelName(String acdemicLevelName)
    {
        this.acdemicLevelName = acdemicLevelName;
    }
    public String getAcdemicLevelName()
    {
        return this.acdemicLevelName;
    }


    /**
     * Only the level ID counts for equality and hashing, so set and list lookups ignore the name.
     * A null ID makes both methods throw NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AcdemicLevelListItem && getAcdemicLevelID().equals(((AcdemicLevelListItem) obj).getAcdemicLevelID());
    }

    @Override
    public int hashCode() {
        return getAcdemicLevelID().hashCode();
    }

    @Override
    public String toString() {
        return getAcdemicLevelName();
    }
}
