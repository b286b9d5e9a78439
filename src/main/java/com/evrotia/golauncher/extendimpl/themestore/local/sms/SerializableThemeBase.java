/*
 * Serializable base holding a theme's package name, which subclasses may assign directly through
 * the protected field, and a private enabled flag set through setEnabled.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import java.io.Serializable;

public class SerializableThemeBase implements Serializable {
    protected String packageName;
    private boolean enabled;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
