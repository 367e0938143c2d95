package models;

/**
 * <h>MediaTypeModel</h>
 * <p>
 * this class has abstract method to get type of media that is image or video
 */
public abstract class MediaTypeModel {
    /**
     * Negative constants used as the result of getType.
     */
    public static final int TYPE_IMAGE = -101, TYPE_VIDEO = -102;

    public abstract int getType(String mediaUri);
}
