/*
 * Gson data holder for one terms-and-conditions entry of an institute: title, description and its
 * type, whether it is mandatory, and whether and when the user agreed. Identity is the TC_ID
 * alone: equals and hashCode both use it, so two entries with the same ID but different agreement
 * state count as the same item in sets and lookups.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class InstituteTCDataListItem {

    @SerializedName("AgreedOn")
    private String agreedOn;

    @SerializedName("Description")
    private String description;

    @SerializedName("DescriptionType")
    private String descriptionType;

    @SerializedName("Agreed")
    private boolean agreed;

    @SerializedName("TC_ID")
    private String tCID;

    @SerializedName("Title")
    private String title;

    @SerializedName("Mandate")
    private boolean mandate;

    /**
     * The only constructor, so every one of the seven values must be supplied; there is no empty
     * constructor to call.
     */
    public InstituteTCDataListItem(String agreedOn, String description, String descriptionType, boolean agreed, String tCID, String title, boolean mandate) {
        this.agreedOn=agreedOn;
        this.description=description;
        this.descriptionType=descriptionType;
        this.agreed=agreed;
        this.tCID=tCID;
        this.title=title;
        this.mandate=mandate;
    }

    public void setAgreedOn(String agreedOn){
        this.agreedOn=agreedOn;
    }
    public String getAgreedOn(){
        return agreedOn;
    }

    public void setDescription(String description){
        this.description=description;
    }
    public String getDescription(){
        return description;
    }

    public void setDescriptionType(String descriptionType){
        this.descriptionType=descriptionType;
    }
    public String getDescriptionType(){
        return descriptionType;
    }

    public void setAgreed(boolean agreed){
        this.agreed=agreed;
    }
    public boolean isAgreed(){
        return agreed;
    }

    public void setTCID(String tCID){
        this.tCID=tCID;
    }
    public String getTCID(){
        return tCID;
    }

    public void setTitle(String title){
        this.title=title;
    }
    public String getTitle(){
        return title;
    }


    public void setMandate(boolean mandate){
        this.mandate=mandate;
    }
    public boolean isMandate(){
        return mandate;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Throws NullPointerException when the TC ID is null, which happens as soon as such an item
     * goes into a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return getTCID().hashCode();
    }

    /**
     * Throws NullPointerException when this item's TC ID is null; a null ID on the other item just
     * yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InstituteTCDataListItem){
            return this.getTCID().equals(((InstituteTCDataListItem) obj).getTCID());
        }else {
            return false;
        }
    }
}
