/*
 * Gson model for a menu request. Only Status and MenuArray have getters; DraftMenuArray is read
 * through its public field, and ErrorType is parsed but not exposed.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.ErrorType;
import models.Menus;

/**
 * Gson response of GetInstituteMenu: the institute's menus of the requested level, and the draft
 * menus that an administrator may preview. Status is sent as the string "true" or "false".
 */
public class MenuResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("ErrorType")
    private ErrorType errorType;

    @SerializedName("MenuArray")
    private ArrayList<Menus> menuArray;

    @SerializedName("DraftMenuArray")
    public ArrayList<Menus> draftMenuArray;

    /**
     * A string, so compare it with "true" rather than treating it as a boolean.
     */
    public String getStatus() {
        return status;
    }

    public ArrayList<Menus> getMenuArray() {
        return menuArray;
    }
}
