/*
 * Holds one institute's offline content list as read from JSON, with equality based only on the
 * institute ID.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfflineData {
	@SerializedName("InstituteID") public String instituteID;
	@SerializedName("InstituteName") public String instituteName;
	@SerializedName("ContentList") public ArrayList<OfflineDataContent> contentList;
	
	public boolean partneroffline;
	
	public OfflineData (String instituteID) {
		this.instituteID = instituteID;
	}
	
	/**
	 * Hashes and compares by instituteID alone, so two objects for one institute count as equal
	 * even when their content differs; a null ID here throws.
	 */
	@Override
	public int hashCode() {
		return instituteID.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OfflineData && instituteID.equals(((OfflineData) o).instituteID);
    }
}
