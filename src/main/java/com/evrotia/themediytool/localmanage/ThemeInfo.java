/*
 * Mutable record for one local theme: its zip path, an id that listThemeFiles sets to the file's
 * sorted index, and editor info.
 */
package com.evrotia.themediytool.localmanage;

import com.evrotia.themediytool.edit.EditItemInfo;

public class ThemeInfo {
    private String path;
    /**
     * Load callbacks compare this id to drop results for a theme the item no longer shows.
     */
    private long themeId;
    private EditItemInfo editInfo;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setEditInfo(EditItemInfo editInfo) {
        this.editInfo = editInfo;
    }

    public EditItemInfo getEditInfo() {
        return editInfo;
    }
}
