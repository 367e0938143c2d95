/*
 * JSON wrapper holding one UserProfile and a list of GetUserProgramProfile entries, read from the
 * UserProfile and ProgramProfile keys.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAny {

    @SerializedName("UserProfile")
    private UserProfile userProfile;

    @SerializedName("ProgramProfile")
    private ArrayList<GetUserProgramProfile> programArray;

    public GetAny(){}

    public GetAny(UserProfile userProfile, ArrayList<GetUserProgramProfile> programArray) {
        this.userProfile = userProfile;
        this.programArray = programArray;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * The accessors are named for ProgramProfile while the field is programArray. The list is
     * stored and returned by reference, so changes made through the returned list show up in this
     * object.
     */
    public void setProgramProfile(ArrayList<GetUserProgramProfile> programArray) {
        this.programArray = programArray;
    }


    public ArrayList<GetUserProgramProfile> getProgramProfile() {
        return programArray;
    }
}
