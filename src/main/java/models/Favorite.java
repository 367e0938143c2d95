/*
 * Favorite menu entry read from JSON that overrides the Menus accessors to return this class's own
 * fields. Code written against Menus therefore gets the favorite's ID, icon URL, page URL, adhoc
 * form ID, page path and image list. Child entries nest as further Favorite objects under
 * ChildMenuInfo, which allows a tree of any depth.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Favorite extends Menus{
    @SerializedName("MenuID")
    private String menuID;
    @SerializedName("IconURL")
    private String iconURL;
    @SerializedName("PageURL")
    private String pageURL;
    @SerializedName("ChecklistID")
    private String checklistID;
    @SerializedName("AdhocFormID")
    private String adhocFormID;
    @SerializedName("ChecklistStatus")
    private String checklistStatus;
    @SerializedName("PageURLPath")
    private String pageURLPath;
    @SerializedName("ImageList")
    private ArrayList<String> imageList;
    @SerializedName("ChildMenuInfo")
    private ArrayList<Favorite> childMenuInfo;

    @Override
    public String getMenuIconUrl() {
        return iconURL;
    }

    @Override
    public String getMenuId() {
        return menuID;
    }

    @Override
    public String getMenuPageURL() {
        return pageURL;
    }

    public String getChecklistID() {
        return checklistID;
    }

    @Override
    public String getAdhoc_Form_ID() {
        return adhocFormID;
    }

    public String getChecklistStatus() {
        return checklistStatus;
    }

    @Override
    public String getFile_path() {
        return pageURLPath;
    }

    @Override
    public ArrayList<String> getImage_array() {
        return imageList;
    }

    public ArrayList<Favorite> getChildMenuInfo() {
        return childMenuInfo;
    }

    /**
     * Fixed at true, so every instance reports itself as a favorite regardless of its data.
     */
    @Override
    public boolean isFavorite() {
        return true;
    }
}
