/*
 * Plain holder for one dashboard header entry: a key, an int image reference, a title, a number
 * string and two display flags, all set through the constructor and changeable through setters.
 * instituteID and instituteName are public and not set by the constructor, so they stay null until
 * something assigns them directly.
 */
package models;

public class DashboardHeaderMenus {
    /**
     * Starts as true, but the constructor always overwrites it with its menuflag argument.
     */
    boolean menuflag = true;
    String key;
    /**
     * Held as an int rather than a path string, and stored and returned unchanged.
     */
    int image_path;
    String title;
    String number;
    public String instituteID;
    public String instituteName;
    boolean iconbackgroundrequired;

    public DashboardHeaderMenus(String key, int image_path, String title, String number,boolean menuflag, boolean iconbackgroundrequired){
        this.key = key;
        this.image_path = image_path;
        this.title = title;
        this.number = number;
        this.menuflag = menuflag;
        this.iconbackgroundrequired = iconbackgroundrequired;
    }

    public boolean isIconbackgroundrequired() {
        return iconbackgroundrequired;
    }

    public void setIconbackgroundrequired(boolean iconbackgroundrequired) {
        this.iconbackgroundrequired = iconbackgroundrequired;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getImage_path() {
        return image_path;
    }

    public void setImage_path(int image_path) {
        this.image_path = image_path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public boolean isMenuflag() {
        return menuflag;
    }

    public void setMenuflag(boolean menuflag) {
        this.menuflag = menuflag;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
