package com.welnetix.icent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import helper.Network.HttpPutDefaultConstants;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import models.CheckListModel;
import models.GetAppointmentReasons;
import models.GetAppointmentforSlots;
import models.Menus;
import models.ModelSharedConstants;
import models.PrerequisiteChecklist;
import models.PrerequisiteConfigStatusItem;

public class FlutterEmbeddingActivity extends FlutterActivity {
    FlutterEngine flutterEngine;
    MethodChannel initialSetUpChannel;
    MethodChannel fileManagerChannel;
    Bundle extras;
    String institute_id;

    public String pageUrl;

    SharedPreferences mSharePref;
    SharedPreferences.Editor mlocalEditor;
    GetAppointmentReasons selectedReason;
    GetAppointmentforSlots selectedApptSlot;
    PrerequisiteChecklist prerequisite;

    String fileManagerAction;
    String fileManagerFileID;
    String fileMangerAssociatedID;
    HashMap<String, Object> uploadedFilesInFlutter;
    boolean updateFilePathToFlutter = false;

    int i = 0;
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {

            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity Provide flutter engine called",this);
        // The application keeps one shared engine, so this activity reuses it instead of making a
        // new one, and state on the Dart side lives past the activity.
        flutterEngine = ((ICentApplication) this.getApplication()).flutterEngine;


        // The channels must exist before any routing call, because invokeOtherPageRoutes and
        // updateStoredFiles use them directly.
        initiMainChannel();

        ControlCentre.adjustFontScale(this);

        return flutterEngine;
    }
    public void invokeSplash() {
        extras = getIntent().getExtras();
        if(extras==null){
            extras = new Bundle();
        }

    }
    public void invokeOtherPageRoutes(){
        Intent intent =  getIntent();
        institute_id =  intent.getStringExtra("InstituteID");
        mSharePref = getSharedPreferences("ExactPreference",0);
        HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity flutter engine "+pageUrl,this);
        // "Home" only triggers invokeHome and sends none of the menu, checklist, prerequisite or
        // adhoc data; pageUrl must be set before this call or equals throws.
        if(pageUrl.equals("Home")){
            initialSetUpChannel.invokeMethod("invokeHome",null);
        }else{
            ControlCentre.adjustFontScale(this);
            HashMap<String,Object> urlPages = new HashMap<>();
            urlPages.put("route",pageUrl);
            // The menu and checklist items are read from extras, so invokeSplash must have filled
            // extras before this method runs.
            Menus menuItem = (Menus) extras.get("MenuItem");
            CheckListModel item = (CheckListModel) extras.get("checkListItem");
            if(menuItem!=null){
                HashMap<String,Object> menuMap = new HashMap<>();
                menuMap.put("IsFavorite",menuItem.isFavorite());
                menuMap.put("IsLive",menuItem.isLive());
                menuMap.put("ParentID",menuItem.getParentId());
                menuMap.put("Adhoc_Form_ID",menuItem.getAdhoc_Form_ID());
                menuMap.put("Id",menuItem.getMenuId());
                menuMap.put("InstituteID",menuItem.getInstituteID());
                menuMap.put("Name",menuItem.Name);
                menuMap.put("Description",menuItem.Description);
                menuMap.put("DescriptionID",menuItem.getMenuDescId());
                menuMap.put("ImageUrl",menuItem.getMenuIconUrl());
                menuMap.put("PageUrl",menuItem.getMenuPageURL());
                menuMap.put("PageUrlID",menuItem.getPageUrlID());
                menuMap.put("MasterPageUrl",menuItem.MasterPageUrl);
                menuMap.put("file_path",menuItem.getFile_path());
                menuMap.put("Image_List",menuItem.getImage_array());
                urlPages.put("MenuItem",menuMap);
            }
            if(item != null){
                HashMap<String,Object> checkListMap = new HashMap<>();
                checkListMap.put("Id",item.getId());
                checkListMap.put("Name",item.getName());
                checkListMap.put("DescriptionID",item.getDescriptionID());
                checkListMap.put("Status",item.getStatus());
                checkListMap.put("SequenceNo",item.getSequenceNo());
                checkListMap.put("InstituteID",item.getInstituteID());
                checkListMap.put("MenuID",item.getMenuID());
                checkListMap.put("UserID",item.getUserID());
                checkListMap.put("PageUrl",item.getPageUrl());
                checkListMap.put("ImageUrl",item.getImageUrl());
                checkListMap.put("AdhocFormID",item.getAdhocFormID());
                checkListMap.put("IsFavorite",item.isFavorite());
                urlPages.put("checkListItem",checkListMap);
            }

            if(prerequisite != null){
                HashMap<String,Object> preRequisiteMap = new HashMap<>();
                preRequisiteMap.put("TermsConditionAgreed",prerequisite.isTermsConditionAgreed());
                preRequisiteMap.put("UserProfileFilled",prerequisite.isUserProfileFilled());
                preRequisiteMap.put("ProgramProfileFilled",prerequisite.isProgramProfileFilled());
                preRequisiteMap.put("ArrivalInfoFilled",prerequisite.isArrivalInfoFilled());
                preRequisiteMap.put("skipPreRequiste",prerequisite.skipPreRequiste);
                if(prerequisite.getUserPrerequisiteStatusResponse != null){
                    // The status list is added only when it has entries; Dart sees no
                    // PrerequisiteConfigStatus key when the list is null or empty.
                    if(prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus != null && prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus.size()>0) {
                        List<HashMap> statusArray = new ArrayList<>();
                        for(PrerequisiteConfigStatusItem status: prerequisite.getUserPrerequisiteStatusResponse.prerequisiteConfigStatus){
                            HashMap<String,Object> statusMap = new HashMap<>();
                            statusMap.put("IsFormFilled",status.isFormFilled);
                            statusMap.put("AssosiatedMenuName",status.assosiatedMenuName);
                            statusMap.put("Message",status.message);
                            statusMap.put("FormID",status.formID);
                            statusMap.put("formCode", status.formCode);
                            statusArray.add(statusMap);
                        }
                        preRequisiteMap.put("PrerequisiteConfigStatus",statusArray);
                    }
                }
                urlPages.put("preRequisite",preRequisiteMap);
            }


            // Adhoc data is built only for these three routes; every other route gets no
            // adhocFormData key.
            if(pageUrl.equals("AdhocForm") || pageUrl.equals("ChecklistAdhocForm") || pageUrl.equals("BookAppointmentScreen")){
                String Adhoc_Form_ID =  getIntent().getStringExtra("Adhoc_Form_ID");
                String menu_name =  getIntent().getStringExtra("MENU_NAME");
                String adhocLinkType =  getIntent().getStringExtra("AdhocFormLinkTypeID");
                String adhocLinkTypeName =  getIntent().getStringExtra("AdhocFormLinkType");
                String adhocComponentID = getIntent().getStringExtra("ComponentID");
                String adhocComponentType = getIntent().getStringExtra("ComponentType");

                selectedReason = (GetAppointmentReasons) getIntent().getSerializableExtra("SelectedReason");
                selectedApptSlot = (GetAppointmentforSlots) getIntent().getSerializableExtra("SelectedApptSlot");
                int defaultTimer = getIntent().getIntExtra("DefaultTimer",0);

                HashMap<String,Object> adhocMap = new HashMap<>();
                adhocMap.put("AdhocFormID",Adhoc_Form_ID);
                adhocMap.put("AdhocMenuName",menu_name);
                adhocMap.put("pageUrl",pageUrl);
                // Missing link-type and component extras are sent as "" rather than null, so the
                // Dart side always gets strings for these keys.
                adhocMap.put("AdhocFormLinkTypeID",adhocLinkType == null? "":adhocLinkType);
                adhocMap.put("AdhocFormLinkType",adhocLinkTypeName == null? "":adhocLinkTypeName);
                adhocMap.put("AdhocFormComponentID",adhocComponentID == null? "":adhocComponentID);
                adhocMap.put("AdhocFormComponentType",adhocComponentType == null? "":adhocComponentType);

                // Normalised to "" so the equals checks below cannot throw when the extra is
                // absent.
                if(adhocLinkTypeName == null) adhocLinkTypeName = "";

                if(adhocLinkTypeName.equals("AppointmentCalendarBooking")){

                    if(selectedReason != null){
                        HashMap<String,Object> selectedReasonMap = new HashMap<>();
                        selectedReasonMap.put("ID",selectedReason.getID());
                        selectedReasonMap.put("Reason",selectedReason.getReason());
                        selectedReasonMap.put("LinkedUserIDList", selectedReason.linkedUserIDList);
                        selectedReasonMap.put("AdhocFormID", selectedReason.adhocFormID);
                        selectedReasonMap.put("AdhocFormBlockMinutes", selectedReason.adhocFormBlockMinutes);
                        boolean selectedReasonExists = false;
                        // Whether the reason is still offered is decided by equals on the shared
                        // reasonArray; a null or empty array always gives false.
                        if(ICalendarViewActivity.reasonArray != null && ICalendarViewActivity.reasonArray.size()>0){
                            selectedReasonExists = ICalendarViewActivity.reasonArray.contains(selectedReason);
                        }
                        selectedReasonMap.put("selectedReasonExits", selectedReasonExists);
                        adhocMap.put("SelectedReason",selectedReasonMap);
                    }
                    if(selectedApptSlot != null){
                        HashMap<String,Object> selectedApptSlotMap = new HashMap<>();
                        selectedApptSlotMap.put("AdminID",selectedApptSlot.getAdminID());
                        selectedApptSlotMap.put("CampusID",selectedApptSlot.getCampusID());
                        selectedApptSlotMap.put("Description",selectedApptSlot.getDescription());
                        selectedApptSlotMap.put("EndDateTime",selectedApptSlot.getEndDateTime());
                        selectedApptSlotMap.put("ID",selectedApptSlot.getID());
                        selectedApptSlotMap.put("IsBooked",selectedApptSlot.getBooked());
                        selectedApptSlotMap.put("Reason",selectedApptSlot.getReason());
                        selectedApptSlotMap.put("ReasonID",selectedApptSlot.getReasonID());
                        selectedApptSlotMap.put("StartDateTime",selectedApptSlot.getStartDateTime());
                        selectedApptSlotMap.put("CampusName",selectedApptSlot.getCampusName());
                        selectedApptSlotMap.put("AdminName",selectedApptSlot.getAdminName());
                        selectedApptSlotMap.put("Title",selectedApptSlot.getTitle());
                        selectedApptSlotMap.put("Venue",selectedApptSlot.getVenue());
                        selectedApptSlotMap.put("CampusAddress",selectedApptSlot.getCampusAddress());
                        selectedApptSlotMap.put("AllowReschedule",selectedApptSlot.isAllowReschedule());
                        adhocMap.put("SelectedApptSlot",selectedApptSlotMap);
                    }
                    adhocMap.put("DefaultTimer", defaultTimer);




                    // Reschedule details come from shared preferences rather than the intent, with
                    // false and "" as defaults when nothing was stored.
                    adhocMap.put("rescheduleMode",mSharePref.getBoolean(ModelSharedConstants.getSingleton().CALENDAR_RESCHEDULE_MODE,false));
                    adhocMap.put("rescheduleAdminID",mSharePref.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_ADMINID,""));
                    adhocMap.put("rescheduleApptSlotID", mSharePref.getString(ModelSharedConstants.getSingleton().SCHEDULED_BOOK_APPOINTMENT_APPT_SLOT_ID,""));
                    adhocMap.put("rescheduleDesc", mSharePref.getString(ModelSharedConstants.getSingleton().SCHEDULED_DESC,""));
                }
                if(adhocLinkTypeName.equals("WorkshopFeedback") || adhocLinkTypeName.equals("WorkshopQuestionnaire")){
                    // maintainStack is sent only for workshop feedback and questionnaire forms.
                    urlPages.put("maintainStack",true);
                }
                urlPages.put("adhocFormData",adhocMap);
            }

            // The close button defaults to shown when the caller does not pass the extra.
            boolean showCloseButton = getIntent().getBooleanExtra("ShowCloseButton", true);
            urlPages.put("instituteID",institute_id == null ? "":institute_id);
            urlPages.put("showclosebutton",showCloseButton);
            initialSetUpChannel.invokeMethod("initSetup&Route", urlPages, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    try {
                        // The Dart handler answers false while it cannot route yet; a null or
                        // non-Boolean result throws here and is only printed, so no retry happens
                        // in that case.
                        if((boolean) result){
                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity flutter engine "+pageUrl+" success",FlutterEmbeddingActivity.this);
                        }else{
                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity flutter engine "+pageUrl+" retried",FlutterEmbeddingActivity.this);
                            // Flutter side not ready yet, retry the routing shortly
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageUrl is re-read when the retry runs, so a value cleared
                                    // in the meantime sends the retry to invokeSplash instead of
                                    // routing.
                                    if(pageUrl != null){
                                        invokeOtherPageRoutes();
                                    }else{
                                        invokeSplash();
                                    }
                                }
                            }, 500);
                        }
                        Log.d("splashMethod","success" + result.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                    HttpPutDefaultConstants.appendLog("FlutterEmbedActivity invoke route "+pageUrl+" : "+errorMessage,FlutterEmbeddingActivity.this);
                }
                @Override
                public void notImplemented() {
                    HttpPutDefaultConstants.appendLog("FlutterEmbedActivity invoke route "+pageUrl+" : not implemented",FlutterEmbeddingActivity.this);
                    // notImplemented is treated as the Dart handler not being registered yet, so
                    // routing is retried every 200 ms with no limit until it answers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            invokeOtherPageRoutes();
                        }
                    }, 200);
                }
            });
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(uploadedFilesInFlutter != null){
            Gson gson  = new Gson();
            String fileNames = gson.toJson(uploadedFilesInFlutter);
            // mlocalEditor is never assigned in this class, so these writes depend on it being set
            // elsewhere before the first save; otherwise this throws.
            mlocalEditor.putString("flutterUploadedFiles",fileNames);

            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity onsavedInstanceStateCalled flutterUploadedFiles :"+fileNames,this);
        }

        if(fileMangerAssociatedID != null)
            mlocalEditor.putString("flutterFileUploadAssociatedID",fileMangerAssociatedID);
        if(fileManagerAction != null)
            mlocalEditor.putString("flutterFileUploadAction",fileManagerAction);
        if(fileManagerFileID != null)
            mlocalEditor.putString("flutterFileUploadFileID",fileManagerFileID);
        // The cache file name and counter are saved together so a recreated activity can rebuild
        // the same name, e.g. i = 3 gives "iCent_Image_3.jpg".
        mlocalEditor.putString("fileCacheName","iCent_Image_"+i+".jpg");
        mlocalEditor.putInt("fileCacheNum",i);
        try {
            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity onsavedInstanceStateCalled image name"+"iCent_Image_"+i+".jpg",this);
        } catch (Exception e) {
           e.printStackTrace();
        }

        // apply() writes asynchronously, but the in-memory preferences already hold the values, so
        // updateStoredFiles in the same process reads them back.
        mlocalEditor.apply();
        try {
            HttpPutDefaultConstants.appendLog(new Date().toString()+"FlutterEmbedActivity onsavedInstanceStateCalled "+extras.toString(),this);
        } catch (Exception e) {
           e.printStackTrace();
        }
        // extras is only set by invokeSplash; if that never ran, this throws, and the logging try
        // above does not guard this line.
        outState.putAll(extras);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            // This is set before the files are pushed back, so other code can tell that the Dart
            // side needs file paths from a restored session.
            updateFilePathToFlutter = true;
            try {
                updateStoredFiles();
            }catch (Exception e){
                e.printStackTrace();
            }
            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled "+savedInstanceState.toString(),this);
        }else{
            // With no saved state there is nothing to restore, so stored upload data left from an
            // earlier session is discarded.
            removedUploadedFiles();
            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled bundle is null",this);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }
    private void updateStoredFiles(){
        Type type2 = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        String values = mSharePref.getString("flutterUploadedFiles","");
        HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled flutterUploadedFiles :"+values,this);
        // An empty string is the default meaning nothing was saved; it is checked first because
        // Gson does not give a usable map for it.
        if(!values.equals("")){
            Gson gson  = new Gson();
            HashMap<String, Object> flutterUploadedFiles = gson.fromJson(values,type2);
            // Only a non-empty map is sent, so an empty saved map never starts the retry loop
            // below.
            if(flutterUploadedFiles != null && flutterUploadedFiles.size() >0){
                fileManagerChannel.invokeMethod("updateSavedFiles", flutterUploadedFiles, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object result) {
                        try {
                            // A true result means Flutter took the restored file list, so the
                            // stored copy is cleared to keep it from being sent again on a later
                            // restore.
                            if((result != null && (boolean) result)){
                                removedUploadedFiles();
                                HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter successful",FlutterEmbeddingActivity.this);
                            }else{
                                HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter unsuccessfull",FlutterEmbeddingActivity.this);
                                // False means Flutter could not take the files yet; the same
                                // stored JSON is re-read and re-sent every 500 ms until it
                                // succeeds, with no upper bound.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        updateStoredFiles();
                                    }
                                }, 500);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void notImplemented() {
                        HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter not implemented",FlutterEmbeddingActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                updateStoredFiles();
                            }
                        }, 200);
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onRestoreInstanceCalled update files to flutter error :"+errorMessage,FlutterEmbeddingActivity.this);
                    }
                });
            }
        }
    }
}
