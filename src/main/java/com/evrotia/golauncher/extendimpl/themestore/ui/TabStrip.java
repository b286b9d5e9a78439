package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TabWidget;

/**
 * The tab row of a {@link TabsView}: it draws the TabsView's indicator, tabHeight tall, along its
 * bottom edge from indicatorLeft to indicatorLeft + indicatorWidth.
 */
final class TabStrip extends TabWidget {
    private final TabsView tabsView;

    TabStrip(TabsView tabsView, Context context) {
        super(context);
        this.tabsView = tabsView;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the tabs, so it lies on top of them.
        super.dispatchDraw(canvas);
        // With no indicator drawable set, the row draws only its tabs.
        if (tabsView.tabBackground != null) {
            tabsView.tabBackground.setBounds(tabsView.indicatorLeft, getHeight() - tabsView.tabHeight,
                    tabsView.indicatorLeft + tabsView.indicatorWidth, getHeight());
            tabsView.tabBackground.draw(canvas);
        }
    }
}
