/*
 * Abstract base for theme descriptions holding a title, contexts, a type and two maps that the
 * constructor creates empty; getThemeType is the only accessor defined here.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import android.content.Context;

import java.util.HashMap;

public abstract class AbstractThemeInfo {
    protected String title;
    private HashMap attributes;
    protected HashMap cache;
    protected Context context;
    protected Context appContext;
    protected int themeType;

    public AbstractThemeInfo(Context context) {
        this.context = context;
        attributes = new HashMap();
        cache = new HashMap();
    }

    public int getThemeType() {
        return themeType;
    }
}
