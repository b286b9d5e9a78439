/*
 * Serializable description of one theme: its type, name, image cache key, file and preview paths,
 * and flags that ThemePreviewLoader reads to choose where a preview image comes from. Both
 * constructors set the package name to the same fixed value and create an empty extras map; the
 * three-argument form also sets type, name and image key.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import java.util.HashMap;

public class SmsThemeInfo extends SerializableThemeBase {
    /**
     * Starts at 1; ThemePreviewLoader returns no image for type -1, and for a non-local theme
     * without an image key, types 0 to 24 get no preview at all.
     */
    private int type = 1;
    private String filePath;
    private String themeName;
    private String imageKey;
    private boolean purchased;
    private boolean updatable;
    private boolean local;
    private boolean selected;
    private boolean hasPreviewPath;
    private String previewPath;
    private boolean trial;
    private int sortOrder;
    private int displayMode = 1;
    private boolean recommended;
    private boolean fileTheme;
    private HashMap extras;

    /**
     * The fixed package name holds until setPackageName replaces it. local and fileTheme have no
     * setter in this class, so objects built by these constructors report false from isLocal and
     * isFileTheme.
     */
    public SmsThemeInfo() {
        super();
        this.packageName = "com.jb.gosms";
        extras = new HashMap();
    }

    public SmsThemeInfo(int type, String themeName, String imageKey) {
        super();
        this.packageName = "com.jb.gosms";
        extras = new HashMap();
        this.type = type;
        this.themeName = themeName;
        this.imageKey = imageKey;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void setHasPreviewPath(boolean value) {
        hasPreviewPath = value;
    }

    public boolean hasPreviewPath() {
        return hasPreviewPath;
    }

    public void setPreviewPath(String value) {
        previewPath = value;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isFileTheme() {
        return fileTheme;
    }

}
