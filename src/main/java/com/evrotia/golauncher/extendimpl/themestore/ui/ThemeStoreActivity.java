/*
 * Builds the theme store screen: a two-page ViewPager driven by a TabsView. The first page is an
 * ad row above the theme list, and the second is the live wallpaper list. Each page's rows are
 * rebuilt from scratch by showThemes or showWallpapers whenever selectPage gets that page's
 * position, and once for page 0 at the end of onCreate. Both pass their rows through row and
 * showRows. The wallpaper click handler reads the wallpapers field, so showWallpapers must have
 * run first.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evrotia.golauncher.R;
import com.evrotia.golauncher.ad.AdNetworkStub;
import com.evrotia.golauncher.ad.data.AdInfo;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SmsThemeInfo;
import com.evrotia.golauncher.extendimpl.themestore.local.theme.ThemeListManager;
import com.evrotia.golauncher.extendimpl.themestore.local.theme.WallpaperLoader;
import com.evrotia.golauncher.extendimpl.themestore.local.wallpaper.WallpaperThemeInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The theme store: a tab bar over a pager with the local themes, under an ad row, and the live
 * wallpapers. A page's list is filled each time its page is selected.
 */
public class ThemeStoreActivity extends Activity {
    private ListView themeList;
    private ListView wallpaperList;
    /**
     * Replaced on each showWallpapers call. Row positions in wallpaperList index into it, so it
     * must be the list the current adapter was built from.
     */
    private List wallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_store);

        LinearLayout themesPage = new LinearLayout(this);
        themesPage.setOrientation(LinearLayout.VERTICAL);
        // The ad is loaded once, when the activity is created, not on each page selection.
        themesPage.addView(createAdView(AdNetworkStub.loadAd()));
        themeList = new ListView(this);
        themesPage.addView(themeList);
        wallpaperList = new ListView(this);
        wallpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into wallpapers because showWallpapers builds one row
                // per element, in the same order.
                WallpaperThemeInfoBean bean = (WallpaperThemeInfoBean) wallpapers.get(position);
                WallpaperLoader.setLiveWallpaper(ThemeStoreActivity.this, bean.getPackageName());
            }
        });

        TabsPageAdapter pageAdapter = new TabsPageAdapter(themesPage, wallpaperList) {
            @Override
            public void selectPage(int position) {
                // Any position other than 0 shows the wallpapers, matching the two pages given to
                // the adapter.
                if (position == 0) {
                    showThemes();
                } else {
                    showWallpapers();
                }
            }
        };
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pageAdapter);
        TabsView tabs = findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        // The two titles line up, in order, with the two pages given to pageAdapter.
        tabs.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[] { getString(R.string.tab_themes), getString(R.string.tab_wallpapers) }));
        // Fills the list of the page shown first. Without this call, themeList has no adapter
        // until a page is selected.
        pageAdapter.selectPage(0);
    }

    private ThemeFacebookView createAdView(AdInfo adInfo) {
        ThemeFacebookView adView = new ThemeFacebookView(this);
        adView.setAdInfo(adInfo);
        adView.setPosition(0);
        adView.getAdLineView().setTitle(adInfo);
        adView.getAdLineView().setSubtitle(adInfo);
        return adView;
    }

    private void showThemes() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        ThemeListManager manager = ThemeListManager.getInstance(this);
        List themes = manager.getThemes();
        for (int i = 0; i < themes.size(); i++) {
            SmsThemeInfo theme = (SmsThemeInfo) themes.get(i);
            // The bean's bitmap can be null, as when a theme's only source is an empty cache. Such
            // a row gets a null picture instead of a BitmapDrawable.
            Bitmap preview = ThemeListManager.getPreviewBitmap(this, theme).getBitmap();
            rows.add(row(theme.getThemeName(),
                    preview == null ? null : new BitmapDrawable(getResources(), preview)));
        }
        showRows(themeList, rows);
    }

    private void showWallpapers() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        wallpapers = new WallpaperLoader(this).loadWallpapers();
        for (int i = 0; i < wallpapers.size(); i++) {
            WallpaperThemeInfoBean bean = (WallpaperThemeInfoBean) wallpapers.get(i);
            rows.add(row(bean.getTitle(), bean.getDrawable()));
        }
        showRows(wallpaperList, rows);
    }

    private static Map<String, Object> row(String title, Drawable picture) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("title", title);
        row.put("picture", picture);
        return row;
    }

    private void showRows(ListView list, List<Map<String, Object>> rows) {
        // The keys map by position onto the views: "title" to text1 and "picture" to icon.
        SimpleAdapter adapter = new SimpleAdapter(this, rows, android.R.layout.activity_list_item,
                new String[] { "title", "picture" }, new int[] { android.R.id.text1, android.R.id.icon });
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String text) {
                // SimpleAdapter binds an ImageView only from a resource id or a string, so this
                // binder sets the Drawable itself, and a null picture leaves the icon empty.
                // Returning false lets the default binding set the title text.
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable((Drawable) data);
                    return true;
                }
                return false;
            }
        });
        list.setAdapter(adapter);
    }
}
