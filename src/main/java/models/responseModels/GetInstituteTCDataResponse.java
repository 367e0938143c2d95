/*
 * Holds an institute's TC data list with a boolean status and an error value, each bound by Gson
 * from a capitalised key.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.InstituteTCDataListItem;

public class GetInstituteTCDataResponse{

	@SerializedName("Status")
	private boolean status;

	/**
	 * Typed as Object, so Gson builds whatever the JSON holds, such as a map for a JSON object or
	 * null for null, and callers must check the type before using it.
	 */
	@SerializedName("ErrorType")
	private Object errorType;

	@SerializedName("InstituteTCDataList")
	private List<InstituteTCDataListItem> instituteTCDataList;

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	public void setErrorType(Object errorType){
		this.errorType = errorType;
	}

	public Object getErrorType(){
		return errorType;
	}

	public void setInstituteTCDataList(List<InstituteTCDataListItem> instituteTCDataList){
		this.instituteTCDataList = instituteTCDataList;
	}

	public List<InstituteTCDataListItem> getInstituteTCDataList(){
		return instituteTCDataList;
	}
}
