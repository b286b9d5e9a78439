/*
 * Checks that a tab strip and a ViewPager stay in step: a tab click turns the page, and a page
 * change selects the tab. In both cases the tab listener, the adapter's selectPage and the
 * page-change listener are told, in that order. It also checks that tabs are rebuilt from the
 * label adapter as its data changes. It checks that the indicator is drawn under the selected tab
 * only, and that a click from a tab whose tag disagrees with its place is dropped.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evrotia.golauncher.Device;
import com.evrotia.golauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TabsView tabs = new TabsView(activity, null);
    private final ViewPager pager = new ViewPager(activity);
    private final ArrayAdapter<String> labels = new ArrayAdapter<String>(activity,
            android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("One", "Two", "Three")));
    /**
     * Records each callback in arrival order, so a test can assert the sequence across the tab
     * listener, the page adapter and the page listener.
     */
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() {
        pager.setAdapter(new TabsPageAdapter(new View(activity), new View(activity), new View(activity)) {
            @Override
            public void selectPage(int position) {
                told.add("page " + position);
            }
        });
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(tabs);
        // A height of 0 with weight 1 gives the pager all the height left below the tabs, so the
        // screen has a real layout to draw.
        screen.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(screen);
        tabs.setViewPager(pager);
        tabs.setAdapter(labels);
        tabs.setOnTabSelectedListener(index -> told.add("tab " + index));
        tabs.setOnPageChangeListener(index -> told.add("listener " + index));
        // Runs work posted to the main looper while binding, so the tabs exist before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TabWidget strip() {
        // The TabWidget sits two levels down, as the first child of the tab view's first child.
        return (TabWidget) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aTabClickTurnsThePageAndASwipeSelectsTheTab() {
        strip().getChildTabViewAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("tab 1", "page 1", "listener 1"), told);

        told.clear();
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList("tab 2", "page 2", "listener 2"), told);
        assertEquals(true, strip().getChildTabViewAt(2).isSelected());

        // the indicator follows the pager to the third tab, and is drawn along its bottom edge
        Bitmap bitmap = Device.drawFrames(activity);
        View third = strip().getChildTabViewAt(2);
        assertEquals(third.getLeft(), tabs.indicatorLeft);
        assertEquals(third.getWidth(), tabs.indicatorWidth);
        int[] at = new int[2];
        third.getLocationInWindow(at);
        int color = activity.getResources().getColor(R.color.tab_indicator);
        assertEquals(color, bitmap.getPixel(at[0] + 1, at[1] + third.getHeight() - 1));
        // The pixel just left of the tab must not have the indicator colour, showing the indicator
        // spans only the selected tab's width.
        assertEquals(false, color == bitmap.getPixel(at[0] - 1, at[1] + third.getHeight() - 1));
    }

    @Test
    public void tabsFollowTheAdapterData() {
        // Inserting a label at the front must rebuild every tab, so the former first tab moves to
        // index 1 and the last to index 3.
        labels.insert("Zero", 0);
        assertEquals(4, strip().getTabCount());
        assertEquals("Zero", ((TextView) strip().getChildTabViewAt(0)).getText().toString());
        assertEquals("Three", ((TextView) strip().getChildTabViewAt(3)).getText().toString());

        labels.remove("Zero");
        assertEquals(3, strip().getTabCount());

        labels.clear();
        assertEquals(0, strip().getTabCount());
    }

    @Test
    public void aClickOnATabThatLeftItsPlaceIsIgnored() {
        View third = strip().getChildTabViewAt(2);
        // A tag of 1 on the tab at position 2 makes the two disagree; the click must then leave
        // the pager on page 0 and fire no callback.
        third.setTag("1");

        third.performClick();

        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, told.size());
    }
}
