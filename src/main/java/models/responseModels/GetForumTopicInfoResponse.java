/*
 * Holds one forum topic's details with a boolean status and an ErrorType, each bound by Gson from
 * a capitalised key.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import models.ErrorType;
import models.TopicInfo;

public class GetForumTopicInfoResponse{

	/**
	 * A boolean, so Gson expects JSON true or false here, and an absent key reads as false.
	 */
	@SerializedName("Status")
	private boolean status;

	@SerializedName("ErrorType")
	private ErrorType errorType;

	@SerializedName("TopicInfo")
	private TopicInfo topicInfo;

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	public void setErrorType(ErrorType errorType){
		this.errorType = errorType;
	}

	/**
	 * Declared as Object, so callers that need ErrorType members must cast the result.
	 */
	public Object getErrorType(){
		return errorType;
	}

	public void setTopicInfo(TopicInfo topicInfo){
		this.topicInfo = topicInfo;
	}

	public TopicInfo getTopicInfo(){
		return topicInfo;
	}
}
