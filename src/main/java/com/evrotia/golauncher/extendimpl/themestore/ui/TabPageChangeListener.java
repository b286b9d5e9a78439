package com.evrotia.golauncher.extendimpl.themestore.ui;

/**
 * Told by {@link TabsView} after the pager's page and the tab have changed together.
 */
public interface TabPageChangeListener {
    /**
     * index is the pager's page position, which is also the selected tab's index.
     */
    void onPageSelected(int index);
}
