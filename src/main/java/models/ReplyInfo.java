/*
 * Serializable forum reply, extending ForumModel, that Gson fills from reply JSON and that can
 * nest further replies of the same type in its reply list. Besides the mapped fields it carries
 * unannotated state: a subject string, a flag for whether more replies were requested, and a page
 * number. getType returns a constant that is the same for every reply.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyInfo extends ForumModel implements Serializable {

    /**
     * Primitive booleans here default to false when their keys are absent.
     */
    @SerializedName("Reply4ReplyMoreButtonDisplay")
    private boolean Reply4ReplyMoreButtonDisplay;
    /**
     * Holds attachment strings as given; null when no list arrives.
     */
    @SerializedName("ReplyAttachmentList")
    private ArrayList<String> ReplyAttachmentList;
    @SerializedName("UserReplyStatus")
    private String UserReplyStatus;
    @SerializedName("ReplyPostedUserStatus")
    private String ReplyPostedUserStatus;
    @SerializedName("ReplyPostedUserPic")
    private String ReplyPostedUserPic;
    @SerializedName("AllowReply4Reply")
    private boolean AllowReply4Reply;
    @SerializedName("ReplyID")
    private String ReplyID;
    @SerializedName("ReplyPostedUserName")
    private String ReplyPostedUserName;
    /**
     * Likes, dislikes and reply counts come as strings, so arithmetic on them needs parsing; a
     * count of "12" must be converted before adding 1.
     */
    @SerializedName("ReplyLikes")
    private String ReplyLikes;
    @SerializedName("ReplyDislikes")
    private String ReplyDislikes;
    @SerializedName("ReplyPostedOn")
    private String ReplyPostedOn;
    @SerializedName("ReplyPostedUserID")
    private String ReplyPostedUserID;
    /**
     * Replies to this reply, each a ReplyInfo that can hold its own list, so the structure is a
     * tree of any depth; null when the key is missing.
     */
    @SerializedName("Reply4ReplyList")
    private ArrayList<ReplyInfo> Reply4ReplyList;
    @SerializedName("ReplyDescription")
    private String ReplyDescription;
    @SerializedName("Reply4Replies")
    private String Reply4Replies;
    /**
     * Not annotated, so Gson uses the Java name replysub as the key; set only through setReplysub
     * in this class.
     */
    private String replysub;
    /**
     * Gson can create objects without running field initializers, but false is also the default
     * for an unset boolean, so the value is false either way until code sets it.
     */
    public boolean morereplyclicked = false;
    /**
     * Page number held for this reply; starts at 0 and nothing here updates it.
     */
    public int page_number;

    /**
     * Sets every mapped field from its argument, leaving replysub null, morereplyclicked false and
     * page_number 0; the lists are stored as passed, not copied.
     */
    public ReplyInfo(boolean Reply4ReplyMoreButtonDisplay, ArrayList<String> ReplyAttachmentList, String UserReplyStatus, String ReplyPostedUserStatus, String ReplyPostedUserPic, boolean AllowReply4Reply, String ReplyID, String ReplyPostedUserName, String ReplyLikes, String ReplyDislikes, String ReplyPostedOn, String ReplyPostedUserID, ArrayList<ReplyInfo> Reply4ReplyList, String ReplyDescription, String Reply4Replies) {
        this.Reply4ReplyMoreButtonDisplay = Reply4ReplyMoreButtonDisplay;
        this.ReplyAttachmentList = ReplyAttachmentList;
        this.UserReplyStatus = UserReplyStatus;
        this.ReplyPostedUserStatus = ReplyPostedUserStatus;
        this.ReplyPostedUserPic = ReplyPostedUserPic;
        this.AllowReply4Reply = AllowReply4Reply;
        this.ReplyID = ReplyID;
        this.ReplyPostedUserName = ReplyPostedUserName;
        this.ReplyLikes = ReplyLikes;
        this.ReplyDislikes = ReplyDislikes;
        this.ReplyPostedOn = ReplyPostedOn;
        this.ReplyPostedUserID = ReplyPostedUserID;
        this.Reply4ReplyList = Reply4ReplyList;
        this.ReplyDescription = ReplyDescription;
        this.Reply4Replies = Reply4Replies;
    }

    public String getReplysub() {
        return replysub;
    }

    public void setReplysub(String replysub) {
        this.replysub = replysub;
    }

    public void setReply4ReplyMoreButtonDisplay(boolean Reply4ReplyMoreButtonDisplay) {
        this.Reply4ReplyMoreButtonDisplay = Reply4ReplyMoreButtonDisplay;
    }

    public boolean isReply4ReplyMoreButtonDisplay() {
        return Reply4ReplyMoreButtonDisplay;
    }

    /**
     * Stores the given list reference; later changes to that list show through this reply.
     */
    public void setReplyAttachmentList(ArrayList<String> ReplyAttachmentList) {
        this.ReplyAttachmentList = ReplyAttachmentList;
    }

    /**
     * Returns the stored attachment list, not a copy.
     */
    public ArrayList<String> getReplyAttachmentList() {
        return ReplyAttachmentList;
    }

    public void setUserReplyStatus(String UserReplyStatus) {
        this.UserReplyStatus = UserReplyStatus;
    }

    public String getUserReplyStatus() {
        return UserReplyStatus;
    }

    public void setReplyPostedUserStatus(String ReplyPostedUserStatus) {
        this.ReplyPostedUserStatus = ReplyPostedUserStatus;
    }

    public String getReplyPostedUserStatus() {
        return ReplyPostedUserStatus;
    }

    public void setReplyPostedUserPic(String ReplyPostedUserPic) {
        this.ReplyPostedUserPic = ReplyPostedUserPic;
    }

    public String getReplyPostedUserPic() {
        return ReplyPostedUserPic;
    }

    public void setAllowReply4Reply(boolean AllowReply4Reply) {
        this.AllowReply4Reply = AllowReply4Reply;
    }

    public boolean isAllowReply4Reply() {
        return AllowReply4Reply;
    }

    public void setReplyID(String ReplyID) {
        this.ReplyID = ReplyID;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyPostedUserName(String ReplyPostedUserName) {
        this.ReplyPostedUserName = ReplyPostedUserName;
    }

    public String getReplyPostedUserName() {
        return ReplyPostedUserName;
    }

    public void setReplyLikes(String ReplyLikes) {
        this.ReplyLikes = ReplyLikes;
    }

    public String getReplyLikes() {
        return ReplyLikes;
    }

    public void setReplyDislikes(String ReplyDislikes) {
        this.ReplyDislikes = ReplyDislikes;
    }

    public String getReplyDislikes() {
        return ReplyDislikes;
    }

    public void setReplyPostedOn(String ReplyPostedOn) {
        this.ReplyPostedOn = ReplyPostedOn;
    }

    public String getReplyPostedOn() {
        return ReplyPostedOn;
    }

    public void setReplyPostedUserID(String ReplyPostedUserID) {
        this.ReplyPostedUserID = ReplyPostedUserID;
    }

    public String getReplyPostedUserID() {
        return ReplyPostedUserID;
    }

    public void setReply4ReplyList(ArrayList<ReplyInfo> Reply4ReplyList) {
        this.Reply4ReplyList = Reply4ReplyList;
    }

    /**
     * Returns the stored list itself, so adding a nested reply through it changes this reply's
     * list.
     */
    public ArrayList<ReplyInfo> getReply4ReplyList() {
        return Reply4ReplyList;
    }

    public void setReplyDescription(String ReplyDescription) {
        this.ReplyDescription = ReplyDescription;
    }

    public String getReplyDescription() {
        return ReplyDescription;
    }

    public void setReply4Replies(String Reply4Replies) {
        this.Reply4Replies = Reply4Replies;
    }

    public String getReply4Replies() {
        return Reply4Replies;
    }

    /**
     * Overrides the ForumModel type with a fixed -102, independent of any field.
     */
    @Override
    public int getType() {
        return -102;
    }
}
