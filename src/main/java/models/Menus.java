/*
 * Gson data holder for one menu entry: its ID, parent ID, owning institute, form ID, name,
 * description, icon and page URLs, a file path, an image list, tags, and live and favourite flags.
 * Several JSON keys differ from the field names, so fields must be matched to the JSON through the
 * annotations rather than by name. Instances come either from Gson or from the eleven-argument
 * constructor, and the remaining setters adjust single fields afterwards.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Menus implements Serializable {

    @SerializedName("Id")
    private String Id;

    @SerializedName("ParentID")
    private String ParentID;

    @SerializedName("InstituteID")
    private String InstituteID;

    @SerializedName("Adhoc_Form_ID")
    private String Adhoc_Form_ID;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Description")
    public String Description;

    @SerializedName("DescriptionID")
    private String DescriptionID;

    /**
     * The JSON key "ImageUrl" fills MenuIconURL, read through getMenuIconUrl, and the key
     * "PageUrl" below fills MenuPageURL.
     */
    @SerializedName("ImageUrl")
    public String MenuIconURL;

    @SerializedName("PageUrl")
    private String MenuPageURL;

    @SerializedName("PageUrlID")
    private String PageUrlID;

    @SerializedName("IsFavorite")
    private boolean isFavorite;

    @SerializedName("IsLive")
    private boolean isLive;

    @SerializedName("file_path")
    private String file_path;

    @SerializedName("Image_List")
    private ArrayList<String> image_array;

    @SerializedName("MasterPageUrl")
    public String MasterPageUrl;

    @SerializedName("MenuTagList")
    public ArrayList<MenuTag> menuTags;
    public String notificationid;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setMenuIconURL(String menuIconURL) {
        this.MenuIconURL = menuIconURL;
    }

    public void setMenuPageURL(String menuPageURL) {
        this.MenuPageURL = menuPageURL;
    }

    public void setPageUrlID(String pageUrlID) {
        this.PageUrlID = pageUrlID;
    }
    public void setMasterPageUrl(String masterPageUrl){
        this.MasterPageUrl=masterPageUrl;
    }

    public String getPageUrlID() {
        return PageUrlID;
    }
    /**
     * Hashes the Id through getMenuId, so a null Id throws NullPointerException; equals is not
     * overridden, so two instances with the same Id still compare unequal and a HashSet keeps
     * both.
     */
    @Override
    public int hashCode() {
        return getMenuId().hashCode();
    }

    public Menus() {
    }

    /**
     * parentId comes before adhoc_form_id and instituteID, and all are Strings, so swapped
     * arguments compile silently; DescriptionID, PageUrlID, the flags and the tag list are left at
     * null or false.
     */
    public Menus(String mId, String parentId, String adhoc_form_id,String instituteID, String Name, String Description,
                 String menuIconURL, String menuPageURL,String masterPageUrl, String file_path, ArrayList<String> image_array
    ) {
        this.Id = mId;
        this.Adhoc_Form_ID = adhoc_form_id;
        this.ParentID = parentId;
        this.InstituteID = instituteID;
        this.Name = Name;
        this.Description = Description;
        this.MenuIconURL = menuIconURL;
        this.MenuPageURL = menuPageURL;
        this.MasterPageUrl=masterPageUrl;
        this.file_path = file_path;
        this.image_array = image_array;
    }

    public String getAdhoc_Form_ID() {
        return Adhoc_Form_ID;
    }

    public String getMenuId() {
        return Id;
    }
    public void setInstituteID(String InstituteID) {
        this.InstituteID = InstituteID;
    }
    public String getInstituteID() {
        return InstituteID;
    }

    public String getParentId() {
        return ParentID;
    }

    public String getMenuDesc() {
        return Description;
    }

    /**
     * The setter and getter use the name MenuDescId while the field and JSON key are
     * DescriptionID.
     */
    public void setMenuDescId(String descriptionID) {
        this.DescriptionID = descriptionID;
    }

    public String getMenuDescId() {
        return DescriptionID;
    }

    public String getMenuIconUrl() {
        return MenuIconURL;
    }

    public String getMenuPageURL() {
        return MenuPageURL;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path() {
        return file_path;
    }

    /**
     * Named setImageArray while the getter is getImage_array; both work on the list read from the
     * Image_List JSON key.
     */
    public void setImageArray(ArrayList<String> image_array) {
        this.image_array = image_array;
    }

    public ArrayList<String> getImage_array() {
        return image_array;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * The constructor does not set it, so it starts false until setChildFav is called.
     */
    private boolean isChildFav;

    public boolean isChildFav() {
        return isChildFav;
    }

    public void setChildFav(boolean childFav) {
        this.isChildFav = childFav;
    }
}
