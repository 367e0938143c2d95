/*
 * Gson data holder for one workshop as the server lists it: subject, venue, presenter, schedule,
 * RSVP, feedback and questionnaire forms, attendance, attached files and payment details. Gson
 * fills the fields from the JSON keys in the @SerializedName annotations, and nearly all accessors
 * just read or write one field. Through IcentSort the class also supplies two derived values, a
 * Date built from the start date and start time text and a never-null subject used as an
 * alphabetical key, for code that orders IcentSort items by either. Serializable lets an instance
 * be written with Java serialization, which also requires every non-null referenced object,
 * including each merchant account entry, to be serializable.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import utils.DateUtils;

public class GetWorkshopList implements Serializable, IcentSort {
    @SerializedName("Id")
    private String Id;                                      //Workshop Id
    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("Description")
    private String Description;
    @SerializedName("Subject")
    private String Subject;
    @SerializedName("Venue")
    private String Venue;
    @SerializedName("VenueAddress")
    private String VenueAddress;
    @SerializedName("Presenter")
    private String Presenter;
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("EndDate")
    private String EndDate;
    /**
     * Expected as 12-hour time with an AM/PM marker, such as "09:30 AM", because getdate parses it
     * that way together with StartDate.
     */
    @SerializedName("StartTime")
    private String StartTime;
    @SerializedName("EndTime")
    private String EndTime;
    @SerializedName("UserInvited")
    private boolean UserInvited;
    @SerializedName("RSVPActive")
    private boolean RSVPActive;
    @SerializedName("RSVPResponse")
    private String RSVPResponse;
    @SerializedName("FeedbackActive")
    private boolean FeedbackActive;
    @SerializedName("FeedbackAdhocFormID")
    private String feedbackAdhocFormID;
    @SerializedName("QuestionnaireAdhocFormID")
    private String questionnaireAdhocFormID;
    @SerializedName("IsWorkshopCompleted")
    private boolean IsWorkshopCompleted;
    @SerializedName("IsQuestionnaireFilled")
    private boolean IsQuestionnaireFilled;
    @SerializedName("IsFeedbackFilled")
    private boolean IsFeedbackFilled;
    @SerializedName("AttendanceActive")
    private boolean AttendanceActive;
    /**
     * The JSON key "AttendanceType" fills this single string field, while the list field named
     * AttendanceType is filled from "AttendanceTypeList".
     */
    @SerializedName("AttendanceType")
    private String AttendanceTypestr;
    @SerializedName("AttendanceMarked")
    private boolean AttendanceMarked;
    @SerializedName("AttendanceTypeList")
    private ArrayList<String> AttendanceType;
    /**
     * Each entry is a map of string keys to string values for one file; the key names come from
     * the JSON and are not read by this class.
     */
    @SerializedName("FilePathList")
    private ArrayList<HashMap<String, String>> FilePathList;
    @SerializedName("WorkshopQRCode")
    private String WorkshopQRCode;
    @SerializedName("CollectPayment")
    private boolean CollectPayment;
    @SerializedName("PaymentAmount")
    private String PaymentAmount;
    @SerializedName("PaymentStatus")
    private boolean PaymentStatus;
    /**
     * The JSON key is spelled "MerchaneAccountList" and must match exactly for Gson to fill this
     * list; if the key is absent the list stays null.
     */
    @SerializedName("MerchaneAccountList")
    private ArrayList<GetMerchaneAccountList> merchaneAccountLists;

    public String getQuestionnaireAdhocFormID() {
        return questionnaireAdhocFormID;
    }

    public void setQuestionnaireAdhocFormID(String questionnaireAdhocFormID) {
        this.questionnaireAdhocFormID = questionnaireAdhocFormID;
    }

    public String getFeedbackAdhocFormID() {
        return feedbackAdhocFormID;
    }

    public void setFeedbackAdhocFormID(String feedbackAdhocFormID) {
        this.feedbackAdhocFormID = feedbackAdhocFormID;
    }

    public boolean isWorkshopCompleted() {
        return IsWorkshopCompleted;
    }

    public void setWorkshopCompleted(boolean workshopCompleted) {
        IsWorkshopCompleted = workshopCompleted;
    }

    public boolean isQuestionnaireFilled() {
        return IsQuestionnaireFilled;
    }

    public void setQuestionnaireFilled(boolean questionnaireFilled) {
        IsQuestionnaireFilled = questionnaireFilled;
    }

    public boolean isFeedbackFilled() {
        return IsFeedbackFilled;
    }

    public void setFeedbackFilled(boolean feedbackFilled) {
        IsFeedbackFilled = feedbackFilled;
    }

    public String getAttendanceTypestr() {
        return AttendanceTypestr;
    }

    public void setAttendanceTypestr(String attendanceTypestr) {
        AttendanceTypestr = attendanceTypestr;
    }

    public boolean isAttendanceMarked() {
        return AttendanceMarked;
    }

    public void setAttendanceMarked(boolean attendanceMarked) {
        AttendanceMarked = attendanceMarked;
    }

    public String getWorkshopQRCode() {
        return WorkshopQRCode;
    }

    public void setWorkshopQRCode(String workshopQRCode) {
        WorkshopQRCode = workshopQRCode;
    }

    public boolean isCollectPayment() {
        return CollectPayment;
    }

    public void setCollectPayment(boolean collectPayment) {
        CollectPayment = collectPayment;
    }

    public String getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.PaymentAmount = paymentAmount;
    }

    public boolean isPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(boolean paymentStatus) {
        this.PaymentStatus = paymentStatus;
    }

    public ArrayList<GetMerchaneAccountList> getMerchaneAccountLists() {
        return merchaneAccountLists;
    }

    public void setMerchaneAccountLists(ArrayList<GetMerchaneAccountList> merchaneAccountLists) {
        this.merchaneAccountLists = merchaneAccountLists;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        this.InstituteID = instituteID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String venue) {
        this.Venue = venue;
    }

    public String getVenueAddress() {
        return VenueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.VenueAddress = venueAddress;
    }

    public String getPresenter() {
        return Presenter;
    }

    public void setPresenter(String presenter) {
        this.Presenter = presenter;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public boolean getUserInvited() {
        return UserInvited;
    }

    public void setUserInvited(boolean userInvited) {
        this.UserInvited = userInvited;
    }

    /**
     * Accessors with underscores, such as getRSVP_Active and getFeedback_Active, are the only way
     * to read these flags; they return false when the JSON key was absent.
     */
    public boolean getRSVP_Active() {
        return RSVPActive;
    }

    public void setRSVP_Active(boolean RSVPActive) {
        this.RSVPActive = RSVPActive;
    }

    public String getRSVPResponse() {
        return RSVPResponse;
    }

    public void setRSVPResponse(String RSVPResponse) {
        this.RSVPResponse = RSVPResponse;
    }

    public boolean getFeedback_Active() {
        return FeedbackActive;
    }

    public void setFeedback_Active(boolean feedbackActive) {
        this.FeedbackActive = feedbackActive;
    }

    public boolean getAttendanceActive() {
        return AttendanceActive;
    }

    public void setAttendanceActive(boolean attendanceActive) {
        this.AttendanceActive = attendanceActive;
    }

    public ArrayList<String> getAttendanceType() {
        return AttendanceType;
    }

    public void setAttendanceType(ArrayList<String> attendanceType) {
        AttendanceType = attendanceType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<HashMap<String, String>> getfilePath_List() {
        return FilePathList;
    }

    public void setfilePath_List(ArrayList<HashMap<String, String>> filePathList) {
        FilePathList = filePathList;
    }

    /**
     * Joins StartDate and StartTime with one space and parses the result with the pattern
     * "MMM-dd-yyyy hh:mm a", so the date must use a three-letter month name, two-digit day and
     * four-digit year separated by dashes, and the time must be 12-hour with an AM/PM marker. If
     * either part is null, Java string concatenation inserts the text "null", so the input no
     * longer fits the pattern; what is returned then depends on DateUtils.getdateobject.
     */
    @Override
    public Date getdate() {
        return DateUtils.getdateobject(getStartDate() + " " + getStartTime(), "MMM-dd-yyyy hh:mm a");
    }

    /**
     * Substitutes an empty string for a null subject so comparisons on this key always get a
     * non-null String; a workshop without a subject therefore sorts ahead of any non-empty subject
     * in a plain ascending string comparison.
     */
    @Override
    public String getAlphaSortString() {
        return (getSubject() == null ? "" : getSubject());
    }
}
