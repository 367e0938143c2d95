/*
 * Gson target for one screen's banner set: the banner list plus display seconds, size and
 * position, each as a string.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerListItem
{
    @SerializedName("Banners")
    private ArrayList<BannersItem> banners;

    @SerializedName("ScreenName")
    private String screenName;

    /**
     * Kept as the raw string; no number parsing happens in this class.
     */
    @SerializedName("BannerDisplaySeconds")
    private String bannerDisplaySeconds;

    @SerializedName("BannerSize")
    public String bannerSize;

    @SerializedName("BannerPosition")
    public String bannerPosition;


    public ArrayList<BannersItem> getBanners() {
        return banners;
    }

    public String getScreenName() {
        return screenName;
    }
    public String getBannerDisplaySeconds() {
        return bannerDisplaySeconds;
    }
}
