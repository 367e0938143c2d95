/*
 * Turns the server's state list into a list ready for a picker. Gson fills stateArray, and
 * getStateArray builds a fresh list on each call. Outside the adhoc form activity, that list
 * starts with a "select state" placeholder followed by the server's states.
 */
package models.responseModels;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetStateList;
import models.ModelSharedConstants;

public class GetStateListResponse {

    @SerializedName("Status")
    private String Status;

    /**
     * This list holds only server states. The placeholder is added by the getter each time it is
     * called and is not stored here.
     */
    @SerializedName("stateList")
    private ArrayList<GetStateList> stateArray;

    public GetStateListResponse() {

    }

    public GetStateListResponse(String status, ArrayList<GetStateList> stateArray) {
        this.Status = status;
        this.stateArray = stateArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns a new list each call. Outside the adhoc form activity, index 0 is a placeholder with
     * an empty code. A null stateArray adds no states, and a missing current activity counts as
     * outside the adhoc form activity.
     */
    public ArrayList<GetStateList> getStateArray() {

        Context mContext = ICentApplication.getContext();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "ExactPreference", Context.MODE_PRIVATE);
        // String.valueOf turns a null activity into the text "null", which does not contain the
        // adhoc name. A null activity therefore takes the placeholder branch, and the check
        // matches on the object's string form.
        String currentActivity = String.valueOf(ICentApplication.currentActivity);

        ArrayList<GetStateList> groups = new ArrayList<GetStateList>();

        sharedPreferences.getString(ModelSharedConstants.getSingleton().ADHOC_FORM_STATELIST_FEILDNAME, "");


        GetStateList state = new GetStateList();

        // For example, with three server states outside the adhoc form, the list has four items,
        // and item 0 has an empty code. Inside the adhoc form the list has three items, so callers
        // must not assume index 0 is a placeholder.
        if(!currentActivity.contains("Adhoc_Form_Activity")) {
            state.setCode("");
            state.setName(ICentApplication.getSingleton().getString(R.string.select_state));
            groups.add(state);
        }


        // A null stateArray adds nothing. Outside the adhoc form the result then holds only the
        // placeholder, and inside it the result is empty.
        if (stateArray != null) {
            groups.addAll(stateArray);
        }
        return groups;

    }

    public void setStateArray(ArrayList<GetStateList> stateArray) {
        this.stateArray = stateArray;
    }
}
