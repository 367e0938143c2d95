/*
 * Gson model of a media page. The constructor fills only url, type and zoom, so Redirect_url and
 * Description stay null unless the object came from JSON.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a media pager: an image or a video by URL, with the options its fragment needs.
 * The type is "Image" or "Video".
 */
public class Media {

    @SerializedName("Url")
    private String Url;

    @SerializedName("Type")
    private String Type;

    @SerializedName("Zoom")
    private boolean Zoom;

    /**
     * The JSON key is "RedirectUrl", while the field and getter are spelled Redirect_url.
     */
    @SerializedName("RedirectUrl")
    private String Redirect_url;

    @SerializedName("Description")
    private String Description;

    public Media(String url, String type, boolean zoom) {
        this.Url = url;
        this.Type = type;
        this.Zoom = zoom;
    }

    public String getUrl() {
        return Url;
    }

    public String getType() {
        return Type;
    }

    public boolean isZoom() {
        return Zoom;
    }

    public String getRedirect_url() {
        return Redirect_url;
    }

    public String getDescription() {
        return Description;
    }
}
