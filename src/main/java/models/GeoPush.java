/*
 * Serializable record of a location-triggered notification. It holds a subject, ID, message,
 * keyword, read-more text and owning institute, plus a circle given by latitude, longitude and
 * radius, and an expiry value. Two flags track progress: fencecreated is set by the constructor,
 * while pushdisplayed starts false, and both change only through their setters. Only the
 * constructor and setters fill the object; nothing here computes or checks values.
 */
package models;

import java.io.Serializable;

public class GeoPush implements Serializable{

    private String Subject;
    private String NotificationID;
    private double Latitude;
    private double Longitude;
    private float radius;
    /**
     * A float, stored and returned as given; this class never compares it with the current time.
     */
    private float expiry;
    private String readmore;
    private boolean fencecreated;
    /**
     * Starts false for every new object because the constructor takes no value for it; callers
     * change it with setPushdisplayed.
     */
    private boolean pushdisplayed = false;
    private String message;
    private String keyword;
    /**
     * Public and also set by the constructor, so callers may read or overwrite the institute
     * fields directly.
     */
    public String instituteID;
    public String instituteName;

    public GeoPush(String subject, String notificationID, double latitude, double longitude, float radius, float expiry, String readmore, boolean fencecreated, String message, String keyword, String instituteID,String instituteName){
        this.Subject = subject;
        this.NotificationID = notificationID;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.radius = radius;
        this.expiry = expiry;
        this.readmore = readmore;
        this.fencecreated = fencecreated;
        this.message = message;
        this.keyword = keyword;
        this.instituteID = instituteID;
        this.instituteName = instituteName;
    }

    public boolean isPushdisplayed() {
        return pushdisplayed;
    }

    public void setPushdisplayed(boolean pushdisplayed) {
        this.pushdisplayed = pushdisplayed;
    }

    /**
     * The double overloads keep the full value. The int overloads further down widen their
     * argument to double, so a call with an int argument picks those and stores a whole number
     * only.
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(String notificationID) {
        NotificationID = notificationID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(int latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(int longitude) {
        Longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getExpiry() {
        return expiry;
    }

    public void setExpiry(float expiry) {
        this.expiry = expiry;
    }

    public String getReadmore() {
        return readmore;
    }

    public void setReadmore(String readmore) {
        this.readmore = readmore;
    }

    public boolean isFencecreated() {
        return fencecreated;
    }

    public void setFencecreated(boolean fencecreated) {
        this.fencecreated = fencecreated;
    }
}
