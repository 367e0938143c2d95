/*
 * Holds a forum topic list as CategoryTopicItem entries, together with a boolean status and an
 * ErrorType, all filled by Gson from capitalised keys.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.CategoryTopicItem;
import models.ErrorType;

public class GetForumTopicListResponse{

	/**
	 * The fields are package-private, so classes in models.responseModels can read them without
	 * going through the accessors.
	 */
	@SerializedName("Status")
	boolean status;

	@SerializedName("ErrorType")
	ErrorType errorType;

	/**
	 * Null if "TopicList" is absent, so callers should check it before iterating.
	 */
	@SerializedName("TopicList")
	ArrayList<CategoryTopicItem> topicListList;

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	public void setErrorType(ErrorType errorType){
		this.errorType = errorType;
	}

	public ErrorType getErrorType(){
		return errorType;
	}


	public void setTopicListList(ArrayList<CategoryTopicItem> topicListList){
		this.topicListList = topicListList;
	}

	public ArrayList<CategoryTopicItem> getTopicListList(){
		return topicListList;
	}
}
