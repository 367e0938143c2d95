/*
 * Gson target for one banner's file, text and action fields. Its identity comes from the file ID,
 * and it also carries a local shown flag.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class BannersItem
{
    @SerializedName("BannerFileID")
    public String bannerFileID;


    @SerializedName("BannerFileType")
    private String bannerFileType;

    @SerializedName("Description")
    private String description;

    @SerializedName("BannerActionType")
    private String bannerActionType;

    @SerializedName("Title")
    private String title;

    @SerializedName("BannerFilePath")
    private String bannerFilePath;

    @SerializedName("BannerActionData")
    private String bannerActionData;


    @SerializedName("Sequence")
    public String sequence;
    /**
     * It has no SerializedName, so it stays false unless code sets it or the JSON has a key named
     * shown.
     */
    public boolean shown;

    /**
     * Sets only the file ID, which is enough for equality lookups against parsed items.
     */
    public BannersItem(final String bannerFileID)
    {
        this.bannerFileID=bannerFileID;
    }


    public String getBannerFileType() {
        return bannerFileType;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerActionType() {
        return bannerActionType;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerFilePath() {
        return bannerFilePath;
    }

    public String getBannerActionData() {
        return bannerActionData;
    }

    /**
     * Hashing and equality read bannerFileID directly, and a null ID makes them throw
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return this.bannerFileID.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof  BannersItem && (this.bannerFileID.equals(((BannersItem) obj).bannerFileID));
    }
}
