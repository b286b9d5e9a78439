/*
 * Carries one live wallpaper: its package name, title and picture, each kept in a field with a
 * plain getter and setter and null until set.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.wallpaper;

import android.graphics.drawable.Drawable;

/**
 * A live wallpaper as WallpaperLoader lists it.
 */
public class WallpaperThemeInfoBean {
    private String packageName;
    private String title;
    private Drawable drawable;

    public String getPackageName() {
        return packageName;
    }

    /**
     * ThemeStoreActivity hands this name to WallpaperLoader.setLiveWallpaper when the wallpaper's
     * row is clicked.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
