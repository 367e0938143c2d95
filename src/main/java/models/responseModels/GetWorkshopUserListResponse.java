/*
 * Holds one page of the users in a workshop. Gson fills a "PageLoadMore" flag, a String status, an
 * error type and the user list, and callers read them through the accessors.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.WorkShopUserListItem;

public class GetWorkshopUserListResponse{

	/**
	 * The flag is false when the key is absent, so a reply without the key reads as having no more
	 * pages.
	 */
	@SerializedName("PageLoadMore")
	private boolean pageLoadMore;

	@SerializedName("Status")
	private String status;

	@SerializedName("ErrorType")
	private ErrorType errorType;

	/**
	 * The user list comes from "UserList" and is null if that key is missing.
	 */
	@SerializedName("UserList")
	private ArrayList<WorkShopUserListItem> userList;

	public boolean isPageLoadMore(){
		return pageLoadMore;
	}

	public void setPageLoadMore(boolean pageLoadMore){
		this.pageLoadMore = pageLoadMore;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setErrorType(ErrorType errorType){
		this.errorType = errorType;
	}

	public ErrorType getErrorType(){
		return errorType;
	}

	public void setUserList(ArrayList<WorkShopUserListItem> userList){
		this.userList = userList;
	}

	public ArrayList<WorkShopUserListItem> getUserList(){
		return userList;
	}

}
