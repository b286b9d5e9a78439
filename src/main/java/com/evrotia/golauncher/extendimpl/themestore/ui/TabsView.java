/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager. A ListAdapter supplies
 * the tab views, and updateTabs reuses, creates or trims them to match the adapter count; each new
 * tab stores its index as a string tag and sends its clicks to onClick, which moves the pager. The
 * pager's callbacks then drive everything else: onPageSelected records selectedIndex, scrolls the
 * tab into view and notifies listeners, while onPageScrolled and onPageScrollStateChanged move the
 * indicator fields and invalidate the strip. Tabs appear only after setAdapter, and they follow
 * page changes only after setViewPager.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.TabWidget;

import com.evrotia.golauncher.R;

import java.util.ArrayList;

/**
 * 与ViewPager联动的tab栏
 */
public class TabsView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Holds tabWidget so that a row wider than this view can scroll; setup hides both scroll bars.
     */
    private HorizontalScrollView scrollView;
    private TabWidget tabWidget;
    private ViewPager viewPager;
    private ListAdapter adapter;
    /**
     * -1 means there are no tabs; updateTabs sets it to 0 on the first build and back to -1 when
     * emptied, and onPageSelected moves it.
     */
    private int selectedIndex = -1;
    private DataSetObserver dataObserver;
    private TabSelectedListener tabSelectedListener;
    private TabPageChangeListener pageChangeListener;
    /**
     * These four fields are package-visible; indicatorLeft and indicatorWidth are pixel offsets
     * inside tabWidget, taken from each child's getLeft and getWidth.
     */
    Drawable tabBackground;
    int tabHeight;
    int indicatorLeft;
    int indicatorWidth;

    public TabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public TabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setup() {
        // The tab height is read once from the dimension resource and is not recomputed later.
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_indicator_height);
        dataObserver = new TabsDataObserver(this);
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // The strip is given this view; setStripEnabled(false) turns off TabWidget's own bottom
        // strip drawables.
        tabWidget = new TabStrip(this, getContext());
        tabWidget.setStripEnabled(false);
        // A WRAP_CONTENT width lets the tab row grow past this view's width, which is what makes
        // horizontal scrolling possible.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(tabWidget, layoutParams);
        addView(scrollView);
        setTabBackgroundColor(getResources().getColor(R.color.tab_indicator));
    }

    public void setTabBackground(Drawable drawable) {
        tabBackground = drawable;
    }

    public void setTabBackgroundColor(int color) {
        setTabBackground(new ColorDrawable(color));
    }

    /**
     * 设置ViewPager
     * 
     * @param viewPager ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // ViewPager.setOnPageChangeListener replaces any listener already on the pager, so outside
        // code must use this class's setOnPageChangeListener to hear page selections.
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * 设置tab被选中时的监听器
     * 
     * @param listener TabSelectedListener
     */
    public void setOnTabSelectedListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * 设置页面被选中时的监听器
     * 
     * @param listener TabPageChangeListener
     */
    public void setOnPageChangeListener(TabPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * 设置tabView的Adapter
     * 
     * @param adapter ListAdapter
     */
    public void setAdapter(ListAdapter adapter) {
        // Passing the current adapter again does nothing, so the observer is never registered
        // twice; it moves to the new adapter only after the tabs are rebuilt.
        if (adapter != this.adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }
            this.adapter = adapter;
            updateTabs();
            if (this.adapter != null) {
                this.adapter.registerDataSetObserver(dataObserver);
            }
        }
    }

    /**
     * Existing children are reused by index as the convertView, and for them the return value of
     * getView is ignored, so the adapter must update the passed view in place. Example: with 5
     * tabs and a count of 3, tabs 0-2 are refreshed and tabs 3 and 4 are removed; with a count of
     * 7, tabs 0-4 are refreshed and tabs 5 and 6 are added with tags "5" and "6".
     */
    final void updateTabs() {
        if (adapter == null || adapter.getCount() == 0) {
            tabWidget.removeAllViews();
            selectedIndex = -1;
            return;
        }
        // A rebuild over existing children leaves selectedIndex unchanged, so the other methods
        // check it against getChildCount before using it.
        if (tabWidget.getChildCount() == 0) {
            selectedIndex = 0;
        }
        int i = 0;
        while (i < adapter.getCount()) {
            if(i < tabWidget.getChildCount()){
                View tabView = tabWidget.getChildTabViewAt(i);
                adapter.getView(i, tabView, tabWidget);
            } else {
                View tabView = adapter.getView(i, null, tabWidget);
                tabView.setTag(String.valueOf(i));
                tabWidget.addView(tabView);
                tabView.setOnClickListener(this);
            }
            i ++;
        }
        if (i < tabWidget.getChildCount()) {
            // The views are collected first because removing them inside the loop would shift
            // indexes and shrink getChildCount while iterating.
            ArrayList<View> deletedView = new ArrayList<View>();
            for (int j = i; j < tabWidget.getChildCount(); j ++) {
                deletedView.add(tabWidget.getChildTabViewAt(j));
            }
            for(View view : deletedView) {
                tabWidget.removeView(view);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab widths are known only after layout, so the indicator snaps here to the selected
        // tab's real bounds.
        if (selectedIndex >= 0 && selectedIndex < tabWidget.getChildCount()) {
            View tabView = tabWidget.getChildTabViewAt(selectedIndex);
            indicatorLeft = tabView.getLeft();
            indicatorWidth = tabView.getWidth();
            tabWidget.invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Skips the last page (no tab to its right) and a zero offset, so position + 1 is always a
        // valid child index.
        if (position >= 0 && position < tabWidget.getChildCount() - 1 && positionOffset != 0.0f) {
            View currentTab, nextTab;
            // ViewPager reports the left page of the visible pair. If that page is the selected
            // one, the indicator moves toward position + 1; in every other case it starts from
            // position + 1 and the offset is inverted. Example: selectedIndex 3, position 2,
            // offset 0.25 gives current tab 3, next tab 2 and offset 0.75.
            if (position == selectedIndex) {
                currentTab = tabWidget.getChildTabViewAt(position);
                nextTab = tabWidget.getChildTabViewAt(position + 1);
            } else {
                currentTab = tabWidget.getChildTabViewAt(position + 1);
                nextTab = tabWidget.getChildTabViewAt(position);
                positionOffset = 1.0f - positionOffset;
            }
            // 按滑动偏移在两个tab之间插值指示器的宽度和位置
            indicatorWidth = (int) (currentTab.getWidth()
                    + (nextTab.getWidth() - currentTab.getWidth()) * positionOffset);
            // Example: current tab at left 0 with width 100, next tab at left 100 with width 140,
            // offset 0.5, gives width 120 and left 50; the int cast truncates any fraction.
            indicatorLeft = (int) (currentTab.getLeft()
                    + (nextTab.getLeft() - currentTab.getLeft()) * positionOffset);
            tabWidget.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // An out-of-range position is ignored completely, and no listener is told about it.
        if (position >= 0 && position < tabWidget.getChildCount()) {
            selectedIndex = position;
            tabWidget.setCurrentTab(position);

            boolean ensureVisible = false;
            int tabVisibleX = 0;
            View tabView = tabWidget.getChildTabViewAt(position);
            // The scroll target leaves a margin of half the tab's width past the edge. Example:
            // left 300, width 100 and scrollX 350 give a target of 250; right 900, width 100 and a
            // 600-wide view give 350.
            if (tabView.getLeft() < scrollView.getScrollX()) {
                ensureVisible = true;
                tabVisibleX = tabView.getLeft() - tabView.getWidth() / 2;
            } else if (tabView.getRight() > (scrollView.getScrollX() + scrollView.getWidth())) {
                ensureVisible = true;
                tabVisibleX = tabView.getRight() - scrollView.getWidth() + tabView.getWidth() / 2;
            }
            if (ensureVisible) {
                scrollView.smoothScrollTo(tabVisibleX, 0);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position);
            }
            // Listeners are called in this order: tabSelectedListener, then selectPage on a
            // TabsPageAdapter (other adapter types are skipped), then pageChangeListener.
            if (viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter instanceof TabsPageAdapter) {
                    ((TabsPageAdapter) adapter).selectPage(position);
                }
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling settles, the indicator snaps exactly onto the selected tab, which clears
        // any truncation left by the interpolation.
        if (state == ViewPager.SCROLL_STATE_IDLE && selectedIndex >= 0 && selectedIndex < tabWidget.getChildCount()) {
            View currentTab = tabWidget.getChildTabViewAt(selectedIndex);
            indicatorLeft = currentTab.getLeft();
            indicatorWidth = currentTab.getWidth();
            tabWidget.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // The index comes from the string tag set in updateTabs. A click acts only if the view is
        // still the child at that index, and it only moves the pager; selection then comes back
        // through onPageSelected.
        int index = -1;
        Object tag = view.getTag();
        if (tag != null && TextUtils.isDigitsOnly(tag.toString())) {
            index = Integer.parseInt(tag.toString());
        }
        if (index >= 0 && index < tabWidget.getChildCount()) {
            if (view == tabWidget.getChildTabViewAt(index)) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    }
}
