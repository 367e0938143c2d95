/*
 * A list row that holds only a title string: as a ThreadTypeModel it always reports itself
 * unselected, ignores setIsselected, returns empty search and user-type strings, and identifies
 * itself with type code -103.
 */
package chat.Model;

public class Header extends ThreadTypeModel {
    String header;

    public Header(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public boolean isselected() {
        return false;
    }

    @Override
    public void setIsselected(boolean isselected) {

    }

    @Override
    public String searchableString() {
        return "";
    }

    @Override
    public int getType() {
        return -103;
    }

    @Override
    public String getUserType() {
        return "";
    }
}
