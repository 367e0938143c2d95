/*
 * Serializable checklist holding four Gson-mapped completion flags for arrival info, user profile,
 * program profile and terms. Alongside them sit unannotated public fields that carry extra data
 * for the next step: a skip flag, a language flag, a JSON extras object, a status response and a
 * page URL.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import models.responseModels.GetUserPrerequisiteStatusResponse;

import org.json.JSONObject;

public class PrerequisiteChecklist implements Serializable {
    /**
     * Each flag is a primitive boolean, so a key missing from the JSON leaves it false rather than
     * null.
     */
    @SerializedName("ArrivalInfoFilled")
    private boolean ArrivalInfoFilled;
    @SerializedName("UserProfileFilled")
    private boolean UserProfileFilled;
    @SerializedName("ProgramProfileFilled")
    private boolean ProgramProfileFilled;
    @SerializedName("TermsConditionAgreed")
    private boolean TermsConditionAgreed;
    /**
     * No SerializedName here, so Gson, if it handles these, keys them by their Java names.
     */
    public boolean skipPreRequiste;
    public boolean showlang;
    public JSONObject extras;
    public GetUserPrerequisiteStatusResponse getUserPrerequisiteStatusResponse;
    public String pageUrl;

    public void setArrivalInfoFilled(boolean ArrivalInfoFilled) {
        this.ArrivalInfoFilled = ArrivalInfoFilled;
    }

    public boolean isUserProfileFilled() {
        return UserProfileFilled;
    }

    public void setUserProfileFilled(boolean UserProfileFilled) {
        this.UserProfileFilled = UserProfileFilled;
    }

    public boolean isProgramProfileFilled() {
        return ProgramProfileFilled;
    }

    public void setProgramProfileFilled(boolean ProgramProfileFilled) {
        this.ProgramProfileFilled = ProgramProfileFilled;
    }

    public boolean isTermsConditionAgreed() {
        return TermsConditionAgreed;
    }

    public void setTermsConditionAgreed(boolean TermsConditionAgreed) {
        this.TermsConditionAgreed = TermsConditionAgreed;
    }

    public boolean isArrivalInfoFilled() {
        return ArrivalInfoFilled;
    }
}
