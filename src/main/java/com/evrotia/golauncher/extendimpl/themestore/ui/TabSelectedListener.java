package com.evrotia.golauncher.extendimpl.themestore.ui;

/**
 * Told by {@link TabsView} when a tab has been selected.
 */
public interface TabSelectedListener {
    /**
     * index is the position of the tab within the tab row.
     */
    void onTabSelected(int index);
}
