/*
 * Category option identified by its ID: equals and hashCode use only the ID, and toString returns
 * the category text for display.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class StudentCategoryListItem {
    @SerializedName("Category")
    private String Category;
    @SerializedName("ID")
    private String ID;

    public StudentCategoryListItem(String Category, String ID) {
        this.Category = Category;
        this.ID = ID;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getCategory() {
        return this.Category;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    /**
     * A null ID throws here; entries with ID "2" and differing category names count as one item in
     * sets or lookups.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof StudentCategoryListItem) && getID().equals(((StudentCategoryListItem) obj).getID());
    }

    @Override
    public int hashCode() {
        return getID().hashCode();
    }

    @Override
    public String toString() {
        return getCategory();
    }
}
