/*
 * Gson target for one category: its display style, a more-button flag and its TopicInfo list.
 * Items compare by category ID and print as the category name.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryTopicItem
{
    @SerializedName("CategoryID")
    private String CategoryID;
    @SerializedName("DisplayStyle")
    private String DisplayStyle;

    /**
     * It is a primitive, so an absent key leaves it false.
     */
    @SerializedName("MorButtonDisplay")
    private boolean MorButtonDisplay;

    /**
     * The getter returns this same list reference, so changes made through it alter the item. It
     * is null when the key is absent.
     */
    @SerializedName("CategoryTopicList")
    private ArrayList<TopicInfo> categoryTopicList;

    @SerializedName("CategoryName")
    private String categoryName;

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getDisplayStyle() {
        return DisplayStyle;
    }

    public void setDisplayStyle(String displayStyle) {
        DisplayStyle = displayStyle;
    }

    public boolean isMorButtonDisplay() {
        return MorButtonDisplay;
    }

    public void setMorButtonDisplay(boolean morButtonDisplay) {
        MorButtonDisplay = morButtonDisplay;
    }
    public void setCategoryTopicList(ArrayList<TopicInfo> categoryTopicList)
    {
        this.categoryTopicList = categoryTopicList;
    }

    public ArrayList<TopicInfo> getCategoryTopicList()
    {
        return this.categoryTopicList;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public String getCategoryName()
    {
        return this.categoryName;
    }

    @Override
    public String toString() {
        return getCategoryName();
    }

    /**
     * Equality and hashing use only CategoryID. It must be non-null, or both methods throw
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return getCategoryID().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CategoryTopicItem && (getCategoryID().equals(((CategoryTopicItem) obj).getCategoryID()));
    }
}
