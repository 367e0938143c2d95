/*
 * ThreadModel implements these methods for thread rows and keeps its own selection flag; user and
 * header rows must supply their own values for every method.
 */
package chat.Model;

/**
 * Base of the rows of the chat search lists: users, threads and section headers. getType is the
 * row's adapter view type (-101 thread, -102 user, -103 header); searchableString is the text a
 * search query is matched against.
 */
public abstract class ThreadTypeModel {

    public abstract int getType();

    public abstract String getUserType();

    public abstract boolean isselected();

    public abstract void setIsselected(boolean isselected);

    public abstract String searchableString();
}
