/*
 * A menu entry whose title, uid and icons are fixed at construction, plus a sort value that can
 * change later. setSortValue returns this, so it can be chained after new.
 */
package app.leave;

public class MenuItem2 {

    public final String title;
    public final String uid;
    public final int icon;
    public final int topIcon;
    /**
     * Stays 0 until setSortValue is called.
     */
    public int sortValue;

    public MenuItem2(String title, String uid, int icon) {
        this.title = title;
        this.uid = uid;
        this.icon = icon;
        // -1 marks that no top icon was given.
        this.topIcon = -1;
    }

    public MenuItem2(String title, String uid, int icon, int topIcon) {
        this.title = title;
        this.uid = uid;
        this.icon = icon;
        this.topIcon = topIcon;
    }

    public MenuItem2 setSortValue(int sortValue) {
        this.sortValue = sortValue;
        return this;
    }

    public int getSortValue() {
        return sortValue;
    }

    public String getTitle() {
        return title;
    }

    public int getTopIcon() {
        return topIcon;
    }

    public String getUid() {
        return uid;
    }

    public int getIcon() {
        return icon;
    }


}
