/*
 * Holds one forum topic as Gson maps it to and from JSON. Each field is bound to a JSON key by its
 * @SerializedName annotation, so a Java field name and its key can differ. Gson writes the fields
 * directly, so a key missing from the JSON leaves a field null, or false for a boolean. The
 * setters matter only to code that builds or edits a topic by hand. Replies travel inside the
 * topic as ReplyInfo objects and the audience as TopicPrivacy objects, and Java serialization of a
 * topic carries both lists along.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because the class implements Serializable, ReplyInfo and TopicPrivacy must also be serializable,
 * or writing a topic that holds replies or audience entries throws an exception.
 */
public class TopicInfo extends ForumModel implements Serializable
{
    @SerializedName("TopicDescription")
    private String topicDescription;

    public boolean isAllowReply4Reply() {
        return AllowReply4Reply;
    }

    public void setAllowReply4Reply(boolean allowReply4Reply) {
        AllowReply4Reply = allowReply4Reply;
    }

    /**
     * Kept apart from allowReply, which is bound to the separate "AllowReply" key, so JSON that
     * sends only one of the two leaves the other false.
     */
    @SerializedName("AllowReply4Reply")
    private boolean AllowReply4Reply;
    @SerializedName("TopicCategoryID")
    private String topicCategoryID;
    @SerializedName("TopicCategory")
    private String topicCategory;
    /**
     * Likes, dislikes and the reply count are held as strings, so a caller must parse them before
     * doing arithmetic and must handle null when a key is absent.
     */
    @SerializedName("TopicLikes")
    private String topicLikes;
    @SerializedName("TopicDislikes")
    private String topicDislikes;
    @SerializedName("TopicID")
    private String topicID;
    @SerializedName("TopicSubject")
    private String topicSubject;
    /**
     * Kept as the raw string from the JSON; nothing here parses it or checks its format.
     */
    @SerializedName("PostedOn")
    private String postedOn;
    @SerializedName("TopicReplies")
    private String topicReplies;
    @SerializedName("UserTopicStatus")
    private String userTopicStatus;
    @SerializedName("TopicPostedUserStatus")
    private String topicPostedUserStatus;
    @SerializedName("TopicPostedUserPic")
    private String topicPostedUserPic;
    @SerializedName("TopicPostedUserName")
    private String topicPostedUserName;
    /**
     * Null, not an empty list, when "TopicReplyList" is absent, so callers should check for null
     * before iterating; the same holds for the attachment and audience lists.
     */
    @SerializedName("TopicReplyList")
    private ArrayList<ReplyInfo> topicReplyList;
    @SerializedName("TopicAttachmentList")
    private ArrayList<String> topicAttachmentList;
    @SerializedName("TopicPostedUserID")
    private String topicPostedUserID;
    /**
     * Both of these booleans read false when their key is missing, which cannot be told apart from
     * an explicit false.
     */
    @SerializedName("ReplyMoreButtonDisplay")
    private boolean replyMoreButtonDisplay;
    @SerializedName("AllowReply")
    private boolean allowReply;
    /**
     * The Java name differs from the key "IsTopicApproved". Gson goes by the annotation, so
     * renaming the field leaves the JSON unchanged, but editing the annotation string does not.
     */
    @SerializedName("IsTopicApproved")
    private boolean IsIsTopicApproved;

    /**
     * Accessor pair for IsIsTopicApproved, named isIsTopicApproved and setIsTopicApproved.
     */
    public boolean isIsTopicApproved() {
        return IsIsTopicApproved;
    }

    public void setIsTopicApproved(boolean isTopicApproved) {
        IsIsTopicApproved = isTopicApproved;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes are seen by everything
     * else holding this topic.
     */
    public ArrayList<TopicPrivacy> getTopicPrivacy() {
        return topicPrivacy;
    }

    public void setTopicPrivacy(ArrayList<TopicPrivacy> topicPrivacy) {
        this.topicPrivacy = topicPrivacy;
    }

    /**
     * Bound to the key "TopicAudienceList" even though the field and its accessors are named
     * topicPrivacy.
     */
    @SerializedName("TopicAudienceList")
    private ArrayList<TopicPrivacy> topicPrivacy;



    public void setTopicSubject(String topicSubject)
    {
        this.topicSubject=topicSubject;
    }

    public String getTopicSubject()
    {
        return topicSubject;
    }

    public void setUserTopicStatus(String userTopicStatus)
    {
        this.userTopicStatus=userTopicStatus;
    }

    public String getUserTopicStatus()
    {
        return userTopicStatus;
    }

    public void setTopicPostedUserStatus(String topicPostedUserStatus)
    {
        this.topicPostedUserStatus=topicPostedUserStatus;
    }

    public String getTopicPostedUserStatus()
    {
        return topicPostedUserStatus;
    }

    public void setTopicReplies(String topicReplies)
    {
        this.topicReplies=topicReplies;
    }

    public String getTopicReplies()
    {
        return topicReplies;
    }

    public void setTopicCategory(String topicCategory)
    {
        this.topicCategory=topicCategory;
    }

    public String getTopicCategory()
    {
        return topicCategory;
    }

    public void setTopicCategoryID(String topicCategoryID)
    {
        this.topicCategoryID=topicCategoryID;
    }

    public String getTopicCategoryID()
    {
        return topicCategoryID;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getTopicReplyList.
     */
    public void setTopicReplyList(ArrayList<ReplyInfo> topicReplyList)
    {
        this.topicReplyList=topicReplyList;
    }

    public ArrayList<ReplyInfo> getTopicReplyList()
    {
        return topicReplyList;
    }

    public void setTopicPostedUserPic(String topicPostedUserPic)
    {
        this.topicPostedUserPic=topicPostedUserPic;
    }

    public String getTopicPostedUserPic()
    {
        return topicPostedUserPic;
    }

    public void setTopicLikes(String topicLikes)
    {
        this.topicLikes=topicLikes;
    }

    public String getTopicLikes()
    {
        return topicLikes;
    }

    public void setTopicAttachmentList(ArrayList<String> topicAttachmentList)
    {
        this.topicAttachmentList=topicAttachmentList;
    }

    public ArrayList<String> getTopicAttachmentList()
    {
        return topicAttachmentList;
    }

    public void setTopicPostedUserID(String topicPostedUserID)
    {
        this.topicPostedUserID=topicPostedUserID;
    }

    public String getTopicPostedUserID()
    {
        return topicPostedUserID;
    }

    public void setTopicID(String topicID)
    {
        this.topicID=topicID;
    }

    public String getTopicID()
    {
        return topicID;
    }

    public void setTopicDescription(String topicDescription)
    {
        this.topicDescription=topicDescription;
    }

    public String getTopicDescription()
    {
        return topicDescription;
    }

    public void setAllowReply(boolean allowReply)
    {
        this.allowReply=allowReply;
    }

    public boolean isAllowReply()
    {
        return allowReply;
    }

    public void setReplyMoreButtonDisplay(boolean replyMoreButtonDisplay)
    {
        this.replyMoreButtonDisplay=replyMoreButtonDisplay;
    }

    public boolean isReplyMoreButtonDisplay()
    {
        return replyMoreButtonDisplay;
    }

    public void setTopicPostedUserName(String topicPostedUserName)
    {
        this.topicPostedUserName=topicPostedUserName;
    }

    public String getTopicPostedUserName()
    {
        return topicPostedUserName;
    }

    public void setTopicDislikes(String topicDislikes)
    {
        this.topicDislikes=topicDislikes;
    }

    public String getTopicDislikes()
    {
        return topicDislikes;
    }

    public void setPostedOn(String postedOn)
    {
        this.postedOn=postedOn;
    }

    public String getPostedOn()
    {
        return postedOn;
    }

    // Model type code identifying a topic entry
    @Override
    public int getType() {
        // The value depends on no field, so every TopicInfo instance reports the same code
        // whatever its contents.
        return -101;
    }



}
