package models.responseModels;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetInstituteProgramList;

import utils.AppDyanamicLabel;

/**
 * Program list response for a picker. The getter adds a placeholder entry at the front.
 */
public class GetProgramListResponse {

    @SerializedName("Status")
    private String Status;

    @SerializedName("programList")
    private ArrayList<GetInstituteProgramList> programArray;

    public GetProgramListResponse() {

    }

    public GetProgramListResponse(String status, ArrayList<GetInstituteProgramList> programArray) {
        this.Status = status;
        this.programArray = programArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * This builds a new list on every call: a "Select <program label>" entry with an empty code
     * and an empty id, followed by the server's programs. Index 0 is never a real program. The
     * method reads the "ExactPreference" preferences each time it is called, and it adds no
     * programs if programArray is null.
     */
    public ArrayList<GetInstituteProgramList> getProgramArray() {

        GetInstituteProgramList program = new GetInstituteProgramList();
        Context mContext = ICentApplication.getContext();
        SharedPreferences preferences = mContext.getSharedPreferences(
                "ExactPreference", Context.MODE_PRIVATE);
        AppDyanamicLabel dynamicLabel = new AppDyanamicLabel(preferences);
        String program_label = dynamicLabel.getDynamicLabelProgramequals();

        ArrayList<GetInstituteProgramList> groups = new ArrayList<GetInstituteProgramList>();

            program.setCode("");
            program.setInstituteProgramId("");

            // The label comes from the dynamic program label stored in preferences, so the wording
            // follows the institute's configuration.
            program.setTitle(mContext.getResources().getString(R.string.select)+" "+program_label);
            groups.add(program);

        if (programArray != null) {
            groups.addAll(programArray);
        }
        return groups;

    }

    public void setProgramArray(ArrayList<GetInstituteProgramList> programArray) {
        this.programArray = programArray;
    }
}
