/*
 * Plain data holder for one content item, with chaining setters for the string and type fields;
 * enabled and visible use ordinary setters. In the dialog code the map id serves as a preview
 * path, as a base id parsed to an integer and as a source URL, and the download URL serves as a
 * thumbnail path.
 */
package com.evrotia.themediytool.model;

public class ContentInfo {

    private String mapId;

    private String name;

    private String preview;

    private String downUrl;

    /**
     * SaveThemeDialog.setEditData compares this with 7 to decide whether the map id becomes the
     * source URL.
     */
    private int type;

    private boolean enabled;

    private boolean visible;

    public String getMapId() {
        return mapId;
    }

    public ContentInfo setMapId(String mapId) {
        this.mapId = mapId;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContentInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getPreview() {
        return preview;
    }

    public ContentInfo setPreview(String preview) {
        this.preview = preview;
        return this;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public ContentInfo setDownUrl(String downUrl) {
        this.downUrl = downUrl;
        return this;
    }

    public int getType() {
        return type;
    }

    public ContentInfo setType(int type) {
        this.type = type;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        // Leaves out enabled and visible, and labels the fields with m-prefixed names rather than
        // the field names.
        return "ContentInfo{" +
                "mMapid='" + mapId + '\'' +
                ", mName='" + name + '\'' +
                ", mPreview='" + preview + '\'' +
                ", mDownurl='" + downUrl + '\'' +
                ", mType=" + type +
                '}';
    }
}
