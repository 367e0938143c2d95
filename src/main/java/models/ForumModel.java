/*
 * Base for forum items, each giving an int type code through getType.
 */
package models;

public abstract class ForumModel {

    public static final int TYPE_TOPIC = -101;
    public static final int TYPE_REPLY = -102;

    public abstract int getType();
}
