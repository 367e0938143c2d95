/*
 * Holds the relative endpoint names of a remote service and builds full request addresses from a
 * base address that can be overridden on each install. One lazily created instance is reached
 * through getSingleton. Its base address is read on every call from the app's private preference
 * file, under a key taken from ModelSharedConstants, and falls back to the built-in BASE_URL when
 * nothing is stored there. Endpoint constants ending in a slash are path segments, while those
 * ending in a question mark are upload endpoints that take a query string. Each of the
 * question-mark endpoints has a getter that returns the base with that constant appended.
 */
package models;

import android.content.Context;

public class Model_Url {
	/**
	 * Created by the first getSingleton call and then reused; nothing in this class ever clears
	 * it.
	 */
	private static Model_Url sSingleton;
	/**
	 * Key under which an overriding base address is stored, copied from ModelSharedConstants when
	 * the single instance is built, so that class must be usable before the first getSingleton
	 * call.
	 */
	private String APILOCALURL = ModelSharedConstants.getSingleton().APILOCALURL;


	/**
	 * Fallback base used whenever the preference file holds no value under APILOCALURL; it ends
	 * with a slash because the endpoint names below have none at the start and are appended
	 * directly.
	 */
	public final String BASE_URL = "https://api.portal.example/AppService.svc/";
	
	/**
	 * Endpoint names only form a usable address once joined onto the base from getBASE_URL, so a
	 * stored override must also end with a slash. For example, with nothing stored, the default
	 * base followed by ValidateUserLoginAttempt/ gives the full path for that call.
	 */
	public final String VALIDATE_USER_LOGIN_ATTEMPT = "ValidateUserLoginAttempt/";
	public final String GET_OFFLINE_DATA_LIST = "GetOfflineDataList/";
	public final String GET_INSTITUTE_BANNER_LIST = "GetInstituteBannerList/";
	public final String GET_USER_SWITCH_DASHBOARD_LIST = "GetUserSwitchDashboardList/";
	public final String GET_INSTITUTE_CONFIG = "GetInstituteConfig/";
	public final String GET_LINKED_INSTITUTE_LIST = "GetLinkedInstituteList/";
	public final String ADD_USER_PROGRAM_PROFILE = "AddUserProgramProfile/";
	public final String GET_USER_FAVORITE_LIST = "GetUserFavoriteList/";
	public final String UPDATE_USER_FAVORITE_LIST = "UpdateUserFavoriteList/";
	public final String GET_USER_CONSENT_LIST = "GetUserConsentList/";
	/**
	 * The value differs from the constant's name: the endpoint is UpdateUserConsent/, without
	 * List, and it must match the service's spelling exactly.
	 */
	public final String UPDATE_USER_CONSENT_LIST = "UpdateUserConsent/";

	public final String INSTITUTE_MENU_URL = "GetInstituteMenu/";
	public final String INSTITUTE_LOGIN_METHOD = "GetLoginMethod4Institute/";
	public final String REGISTER_URL = "Register/";
	public final String GENERATE_PIN_FOR_LOGIN = "GeneratePinForLogin/";
	public final String UPDATE_USER_SSO_ACCESS_TOKEN = "UpdateUserSSOAccessToken/";
	public final String LOGIN_URL = "SignOn/";
	public final String REGISTER_PUSH_URL = "RegisterGCMPushNotification/";
	public final String DYNAMICLABEL_URL = "GetDynamicLabels/";
	public final String GETINSTITUTETHEME_URL = "GetInstituteTheme/";
	public final String GETPREREQUISITECHECKLIST = "GetPrerequisiteChecklist/";
	public final String GETUSERPREREQUISITESTATUS = "GetUserPrerequisiteStatus/";
	public final String GETINSTITUTETCDATA = "GetInstituteTCData/";
	public final String UPDATEUSERTCSTATUS = "UpdateUserTCStatus/";
	public final String UPDATE_INSTITUTE_ADHOC_FORM = "UpdateInstituteAdhocForm/";
	public final String NOTOFICATION_URL = "GetUserNotifications/";
	public final String CHANGE_PASSWORD_URL = "ChangePassword/";
	public final String GET_USER_QR_CODE = "GetUserQRCode/";
	public final String MASTER_MENU_URL = "GetMasterMenu/";
	public final String UPDATEUSERSTATUS = "UpdateUserStatus/";	
	public final String APPEXCEPTIONLOG = "AppExceptionLog/";
	public final String CREATE_SUPPORT_TICKET = "CreateSupportTicket/";
	public final String GETSUPPORTREASONLIST = "GetSupportReasonList/";
	public final String GETANDROIDDEVICEDETAILS = "GetAndroidDeviceDetails/";

	public final String GET_USER_PROFILE_URL = "GetUserProfile/";
	public final String UPDATE_USER_PROFILE_URL = "UpdateUserProfile/";
	public final String UPDATE_USER_PROGRAM_PROFILE_URL = "UpdateUserProgramProfile/";
	public final String GET_USER_PROGRAM_PROFILE_URL = "GetUserProgramProfile/";
	public final String UPDATE_USER_BIO = "UpdateUserBio/";
	public final String INSTITUTE_AIRPORT_ARRIVAL_DATA_LIST = "GetAirportArrival/";
	public final String INSTITUTE_UPDATE_AIRPORT_ARRIVAL_DATA_LIST = "UpdateAirportArrival/";
	public final String GET_PAYMENT_URL = "SubmitPayment4Process/";
	public final String GET_INSTITUTE_LIST_URL = "GetInstituteList/";
	public final String GET_CAMPUS_LIST_URL = "GetInstituteCampusList/";

	public final String SIGNOFF_URL = "SignOff/";
	public final String GET_PROGRAM_LIST_URL = "GetInstituteProgramList/";
	public final String GET_COUNTRY_LIST_URL = "GetCountryList/";
	public final String GET_INSTITUTE_LOCAL_API_URL = "GetInstituteLocalAPIURL/";
	public final String GET_STATE_LIST_URL = "GetStateList/";
	public final String GET_USER_SETTINGS_URL = "GetUserSettings/";
	public final String UPDATE_USER_SETTINGS_URL = "UpdateUserSettings/";
	public final String DEACTIVATE_USER_PROGRAM_URL = "DeactivateUserProgramProfile/";
	public final String FORGOT_PASSWORD_URL = "ForgotPassword/";
	public final String SOCIAL_MEDIA_URL = "GetInstituteSocialMedia/";
	/**
	 * Unlike the endpoint names, this is a complete page address, so it has to be used as it
	 * stands and never prefixed with a base.
	 */
	public final String TERMS_CONDITIONS_LINK = "https://www.portal.example/userterms.html";
	public final String GET_DESCRIPTION_URL = "GetDescription/";
	public final String GET_INSTITUTE_CHECK_LIST_URL = "GetInstituteCheckListWithUserStatus/";
	public final String GET_INSTITUTE_CHECK_LIST_STATUS_UPDATE_URL = "UpdateUserCheckListStatus/";
	/**
	 * Ends with a question mark rather than a slash, so whatever follows it is read as a query
	 * string; getUPDATE_INSTITUTE_SUBMENUFORM_IMAGE returns it already joined to the base.
	 */
	public final String UPDATE_INSTITUTE_SUBMENUFORM_IMAGE = "UploadUserFile?";
	public final String GET_EMERGENCY_CONTACT_URL = "GetUserEmergencyProfile/";
	public final String UPDATE_EMERGENCY_CONTACT_URL = "UpdateUserEmergencyContact/";
	public final String ADD_DROP_QUERY_URL = "AddDropQuery/";
	public final String GET_ANNOUNCEMENT_URL = "GetInstituteAnnouncement/";
	public final String GET_INSTITUTE_CALENDAR_URL = "GetInstituteCalendarEvents/";
	public final String GET_INSTITUTE_NEWS_URL = "GetInstituteNews/";
	public final String GET_FAQ_URL = "GetInstituteFAQ/";
	public final String GET_INSTITUTE_STAFF_URL = "GetInstituteStaff/";
	public final String GET_VIDEO_URL = "GetInstituteVideos/";
	public final String ADD_STUDENT_LOA_URL = "AddStudentLOA/";
	public final String ADD_FEEDBACK_URL = "AddFeedBack/";
	public final String ADD_APPOINTMENTS_URL = "AddAppointments/";
	public final String GET_PROFILE_PIC = "GetProfilePicture/";
	/**
	 * Another question-mark upload endpoint; getUPDATE_PROFILE_PIC pairs it with the current base.
	 */
	public final String UPDATE_PROFILE_PIC = "UpdateProfilePicture?";
	public final String ALL_WORKSHOP_LIST = "GetAllWorkshop/";
	public final String UPDATE_WORKSHOP_RSVP = "UpdateWorkshopRSVP/";
	public final String MARK_ATTENDANCE_WORKSHOP = "UpdateWorkshopAttendance/";
	public final String GET_WORKSHOP_USER_LIST =  "GetWorkshopUserList/";
	public final String GET_WORKSHOP_FBFORM = "GetWorkshopFeedbackForm/";
	public final String ADD_WORKSHOP_USER_FB = "AddWorkshopUserFeedback/";
	public final String INSTITUTE_STUDENT_CATEGORY_LIST = "GetInstituteStudentCategoryList/";
	/**
	 * This constant and the next both end in a question mark and have matching getters that join
	 * them to the current base.
	 */
	public final String UPLOADCHATGROUPLOGO = "UploadChatGroupLogo?";
	public final String UPDATECHATGROUPLOGO = "UpdateChatGroupLogo?";	
	//CHAT APIs
	public final String CHAT_MESSAGE_FORWARD = "ForwardChatMessage/";
	public final String CHAT_INITIATE_CHAT = "InitiateChat/";
	public final String CHAT_REMOVE_GROUP_MEMBER = "RemoveChatGroupMember/";
	public final String CHAT_MAKE_GROUP_ADMIN = "MakeChatGroupAdmin/";
	public final String CHAT_ADDGROUPMEMBERS = "AddChatGroupMember/";
	public final String CHAT_UPDATE_GROUP_NAME = "UpdateChatGroupName/";
	public final String CHAT_UPDATE_READ_STATUS = "UpdateChatReadStatus/";
	public final String CHAT_UPDATE_DELIVERY_STATUS = "UpdateChatDeliveryStatus/";
	public final String CHAT_DELETE_CHATMESSAGES = "DeleteChatMessages/";		  
	public final String CHAT_SENDCHATMESSAGE = "SendChatMessage/";
	public final String CHAT_GETUSERCHATHISTORY = "GetUserChatHistory/";
	public final String CHAT_UPADATEUSERCHATBLOCK = "UpdateUserChatBlock/";
	public final String UPDATE_CHAT_THREAD_READ_STATUS = "UpdateChatThreadReadStatus/";
	public final String GET_SPAM_REASON_LIST =  "GetSpamReasonList/";
	public final String REPORTSPAMCONTENT = "ReportSpamContent/";
	public final String GETSINGLENOTIFICATION = "GetSingleNotification/";
	public final String UPDATENOTIFICATIONDELIVERYSTATUS = "UpdateNotificationDeliveryStatus/";
	public final String UPDATEREADSTATUS =  "UpdateNotificationReadStatus/";
	public final String UPDATEUSERGEOLOCATION = "UpdateUserGeoLocation/";
	public final String UPDATENOTIFICATIONSENTSTATUS = "UpdateNotificationSentStatus/";
	public final String GETONLINEUSERS4CHAT = "GetOnlineUsers4Chat/";
	public final String UPDATEUSERCHATVISIBILITY = "UpdateUserChatVisibility/";
	public final String GETFORUMCATEGORYLIST = "GetForumCategoryList/";
	public final String CREATEUPDATEFORUMTOPIC = "CreateUpdateForumTopic/";
	public final String GETFORUMTOPICLIST = "GetForumTopicList/";
	public final String GETFORUMTOPICLIST4CATEGORY = "GetForumTopicList4Category/";
	public final String GETFORUMTOPICLIST4USER = "GetForumTopicList4User/";
	/**
	 * Query-style upload endpoint, joined to the base by getUploadForumTopicAttachment.
	 */
	public final String UPLOADFORUMTOPICATTACHMENT = "UploadForumTopicAttachment?";
	public final String POSTFORUMLIKEDISLIKE = "PostForumLikeDislike/";
	public final String DELETEFORUMLIKEDISLIKE = "DeleteForumLikeDislike/";
	public final String GETFORUMTOPICINFO = "GetForumTopicInfo/";
	public final String GETMOREFORUMREPLY = "GetMoreForumReply/";
	public final String POSTFORUMREPLY = "PostForumReply/";
	public final String DELETEFORUMTOPICREPLY = "DeleteForumTopicReply/";	
	public final String DELETEFORUMTOPIC = "DeleteForumTopic/";
	public final String GET_APP_USER_LIST = "GetAppUserList/";	
	
	//APPOINTMENT	
	public final String INSTITUTE_APPOINTMENT_DATA_LIST = "GetAppointmentDataList/";	
	public final String INSTITUTE_APPOINTMENT_SLOTS = "GetAppointmentSlots/" ;	 
	public final String INSTITUTE_MY_APPOINTMENT_SLOTS = "GetMyAppointmentSlots/";
	/**
	 * Endpoint names must match the service character for character, including digits such as the
	 * 4 here.
	 */
	public final String INSTITUTE_APPOINTMENT_SLOTS_FOR_DATE = "GetAppointmentSlots4Date/";
	public final String INSTITUTE_BOOK_APPOINTMENT_SLOTS = "BookAppointmentSlot/";
	public final String INSTITUTE_CANCEL_APPOINTMENT_SLOTS = "CancelAppointmentSlot/";
	public final String INSTITUTE_RESCHEDULE_APPOINTMENT_SLOTS =  "RescheduleAppointmentSlot/";
	public final String UPDATEAPPOINTMENTSLOTBLOCKSTATUS =  "UpdateAppointmentSlotBlockStatus/";
	public final String INSTITUTE_ADHOC_FORM= "GetInstituteAdhocForm/";	
	/**
	 * The last question-mark endpoint; getINSTITUTE_ADHOC_UPLOADIMAGE returns it prefixed with the
	 * base.
	 */
	public final String INSTITUTE_ADHOC_UPLOADIMAGE = "UploadInstituteAdhocFormFile?";
	
	/**
	 * Returns the single instance, building it on the first call, which is also when the
	 * preference key is copied from ModelSharedConstants.
	 */
	public static Model_Url getSingleton(){
		
		if(sSingleton == null){
			sSingleton = new Model_Url();
		}				
		return sSingleton;
		
	}
		
	/**
	 * Opens the app's private preference file named by ModelSharedConstants and returns the string
	 * stored under APILOCALURL, or BASE_URL when that key is absent. The file is read on every
	 * call rather than cached, so a base saved by other code takes effect on the next call. With
	 * nothing stored, the result is BASE_URL itself; with an override stored, every address built
	 * from this result points at the override instead.
	 */
	public String getBASE_URL(Context context) {				
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL);						
	}
	
	/**
	 * Same lookup as getBASE_URL, followed by the forum attachment endpoint. With nothing stored,
	 * the result is BASE_URL followed by UploadForumTopicAttachment?, ready for query parameters
	 * to be appended.
	 */
	public String getUploadForumTopicAttachment(Context context){
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL) + UPLOADFORUMTOPICATTACHMENT;						
	}	
	/**
	 * Base from the same preference lookup plus the adhoc form file upload endpoint; a stored base
	 * without a trailing slash would run straight into the endpoint name.
	 */
	public String getINSTITUTE_ADHOC_UPLOADIMAGE(Context context) {		
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL) + INSTITUTE_ADHOC_UPLOADIMAGE;
	}
	
	/**
	 * Joins the current base and the submenu form upload endpoint, reading the preference file
	 * again rather than reusing an earlier result.
	 */
	public String getUPDATE_INSTITUTE_SUBMENUFORM_IMAGE(Context context) {		
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL) + UPDATE_INSTITUTE_SUBMENUFORM_IMAGE;
	}
	/**
	 * Returns the profile picture upload address built on whichever base is stored at the moment
	 * of the call.
	 */
	public String getUPDATE_PROFILE_PIC(Context context) {		
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL) + UPDATE_PROFILE_PIC;
	}	
	/**
	 * Current base plus the chat group logo upload endpoint.
	 */
	public String getUPLOADCHATGROUPLOGO(Context context) {		
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL) + UPLOADCHATGROUPLOGO;
	}
	/**
	 * Current base plus the chat group logo update endpoint; it follows the same lookup and
	 * fallback as getBASE_URL.
	 */
	public String getUPDATECHATGROUPLOGO(Context context) {		
		return context.getSharedPreferences(ModelSharedConstants.getSingleton().APP_PREFERENCE, Context.MODE_PRIVATE).getString(APILOCALURL, BASE_URL) + UPDATECHATGROUPLOGO;
	}
	
}
