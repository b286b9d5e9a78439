package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.database.DataSetObserver;

/**
 * Re-syncs the tabs of a {@link TabsView} when its adapter's data changes.
 */
final class TabsDataObserver extends DataSetObserver {
    private final TabsView tabsView;

    TabsDataObserver(TabsView tabsView) {
        this.tabsView = tabsView;
    }

    @Override
    public void onChanged() {
        tabsView.updateTabs();
    }
}
