/*
 * Mutable holder for an item's title, image, flags and ordering. The constructor creates the
 * config object and no setter replaces it, so getConfig never returns null.
 */
package app.ui.support;

public class PushMessageData {
    private ExtraData config;
    private boolean visible;
    private String title;
    private int categoryId;
    private String imageUrl;
    private boolean collected;
    private int sortOrder;
    /**
     * description, content, actionName and shortcut start as empty strings and have no setters, so
     * they always read as empty.
     */
    private String description = "";
    private String content = "";
    private String actionName = "";
    private String shortcut = "";
    /**
     * enabled starts true, while visible and collected start false.
     */
    private boolean enabled = true;

    public PushMessageData() {
        this.config = new ExtraData();
    }

    /**
     * getCategoryId and setCategoryId use the sortOrder field, while getSortOrder and setSortOrder
     * use categoryId. Each value therefore lives in the other's field, and the getter and setter
     * of each pair still match.
     */
    public int getCategoryId() {
        return sortOrder;
    }

    public ExtraData getConfig() {
        return this.config;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(int categoryId) {
        this.sortOrder = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean m) {
        this.visible = m;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getSortOrder() {
        return this.categoryId;
    }

    public String getImageUrl() { return this.imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollected() { return this.collected; }

    public void setSortOrder(int sortOrder) {
        this.categoryId = sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setEnabled(boolean m) {
        this.enabled = m;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }

    public String getActionName() { return this.actionName; }

    public String getShortcut() {
        return shortcut;
    }
}
