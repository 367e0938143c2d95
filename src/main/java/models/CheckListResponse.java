/*
 * Gson target for a checklist reply: a Status string, the main checkList and a public
 * draftCheckList. Each list is null when its key is absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckListResponse
{
    public CheckListResponse() {

    }

    public CheckListResponse(final String Status,final ArrayList<CheckListModel> checkList) {

        this.Status=Status;
        this.checkList=checkList;
    }

    @SerializedName("Status")
    private String Status;
    @SerializedName("checkList")
    private ArrayList<CheckListModel> checkList;

    @SerializedName("DraftCheckList")
    public ArrayList<CheckListModel> draftCheckList;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The accessors say CheckListArray, while the field and JSON key are checkList.
     */
    public ArrayList<CheckListModel> getCheckListArray() {
        return checkList;
    }

    public void setCheckListArray(ArrayList<CheckListModel> checkListArray) {
        this.checkList = checkListArray;
    }
}
