/*
 * Starts the theme store activity with two fixture packages installed and checks its first screen.
 * That screen has a Themes tab and a Wallpapers tab, an ad view above the theme list, and the
 * default theme ahead of the installed one. It also checks that the wallpaper list fills only once
 * its tab is opened, and that clicking a wallpaper starts its live wallpaper preview.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evrotia.golauncher.Device;
import com.evrotia.golauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreActivityTest {

    private static String title(ListView list, int row) {
        // Each list item is a Map, and the title shown for a row is read from its title key.
        return (String) ((Map) list.getAdapter().getItem(row)).get("title");
    }

    @Test
    public void startsWithTheTabsTheAdRowAndTheLists() throws Exception {
        // Starts from a reset device, then installs the official and wallpaper fixtures that the
        // two lists below rely on.
        Device.reset();
        Device.install("official");
        Device.install("wallpaper");
        ThemeStoreActivity activity = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        TabWidget tabs = (TabWidget) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ViewGroup themesPage = (ViewGroup) pager.getChildAt(0);
        ListView themes = (ListView) themesPage.getChildAt(1);
        ListView wallpapers = (ListView) pager.getChildAt(1);

        assertEquals("Themes", ((TextView) tabs.getChildTabViewAt(0)).getText().toString());
        assertEquals("Wallpapers", ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertEquals(true, themesPage.getChildAt(0) instanceof ThemeFacebookView);
        assertEquals("Default Theme", title(themes, 0));
        assertEquals("Official theme", title(themes, 1));
        // There is no adapter yet: the wallpaper list is expected to load only when its tab is
        // first selected.
        assertEquals(null, wallpapers.getAdapter());

        tabs.getChildTabViewAt(1).performClick();
        assertEquals("Sample wallpaper", title(wallpapers, 0));
        wallpapers.performItemClick(null, 0, 0);
        assertEquals(new ComponentName("com.example.wallpaper", "com.example.wallpaper.Wallpaper"),
                shadowOf(activity).getNextStartedActivity().getParcelableExtra(
                        "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }
}
