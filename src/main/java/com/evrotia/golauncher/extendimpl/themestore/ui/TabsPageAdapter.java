package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager over fixed page views. {@link TabsView} tells it which page has been selected.
 */
public abstract class TabsPageAdapter extends PagerAdapter {
    private final View[] pages;

    /**
     * The array is kept as given. Its length is the page count, and page order is position order.
     */
    public TabsPageAdapter(View... pages) {
        this.pages = pages;
    }

    /**
     * Called when the page at this position has been selected.
     */
    public abstract void selectPage(int position);

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so the pager must have removed this page in destroyItem
        // before it asks for it again.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, which is why instantiateItem returns the view itself.
        return view == object;
    }
}
