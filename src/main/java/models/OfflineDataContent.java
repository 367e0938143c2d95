/*
 * Holds one titled piece of offline content and its data type, filled from JSON.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class OfflineDataContent {	
	@SerializedName("Title") public String title;
	@SerializedName("DataType") public String dataType;
	@SerializedName("Data") public String data;
}
