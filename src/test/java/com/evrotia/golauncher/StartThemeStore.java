/*
 * Drives ThemeStoreActivity under Robolectric as a user session. For each tab it clicks the tab,
 * draws frames so the pager settles, and then walks the view tree with printPage and describe.
 * printPage skips views that are hidden or lie off screen sideways, so only the current page's ad
 * row and rows are printed. It also returns that page's ListView, which the wallpaper click uses.
 */
package com.evrotia.golauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evrotia.golauncher.extendimpl.themestore.ui.ThemeAdLineView;
import com.evrotia.golauncher.extendimpl.themestore.ui.ThemeStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as a user would see it (README): does the device's part for the folder given as
 * -Ddevice=FOLDER (each *.apk in it installed, its storage/ copied onto external storage), starts
 * ThemeStoreActivity, then clicks each tab, prints the rows its page shows and writes a PNG of the
 * screen under target/. On the Wallpapers tab it clicks the first row. Not a test: surefire's
 * default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartThemeStore {

    @Test
    public void start() throws Exception {
        // An empty default skips the device setup, so the store starts with no extra packages or
        // files.
        String folder = System.getProperty("device", "");
        if (!folder.isEmpty()) {
            // The folder must exist, because listFiles returns null otherwise.
            for (File file : new File(folder).listFiles()) {
                if (file.getName().endsWith(".apk")) {
                    Device.install(file.getAbsoluteFile());
                }
            }
            if (new File(folder, "storage").isDirectory()) {
                Device.copyToStorage(new File(folder, "storage"));
            }
        }
        Activity activity = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        View tabsView = activity.findViewById(R.id.tabs);
        // Reaches the TabStrip as the first child of TabsView's first child, so this depends on
        // that nesting.
        TabWidget tabs = (TabWidget) ((ViewGroup) ((ViewGroup) tabsView).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            // Frames are drawn before printing so the pager's scroll to the clicked page has run
            // and screen positions are settled.
            Bitmap screen = Device.drawFrames(activity);
            System.out.println("== tab " + ((TextView) tabs.getChildTabViewAt(i)).getText());
            ListView list = printPage(activity.findViewById(R.id.pager));
            File png = new File("target/start-tab" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
            // Only the second tab, the wallpapers, gets a click, and only when its list has a row
            // laid out.
            if (i == 1 && list != null && list.getChildCount() > 0) {
                list.performItemClick(list.getChildAt(0), 0, 0);
                // Prints whatever activity the click started and the latest toast text; either may
                // be absent.
                Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
                System.out.println("clicked the first wallpaper; started: " + (started == null ? "nothing"
                        : started + " " + started.getExtras()) + "; toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Prints the ad row and the list rows that are on screen; returns the list. */
    private static ListView printPage(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A view left of the screen, or at or past its right edge, belongs to a page the pager has
        // scrolled away. It is skipped along with all its children.
        if (!view.isShown() || location[0] < 0 || location[0] >= view.getRootView().getWidth()) {
            return null;
        }
        // An ad row prints as a single line built by describe.
        if (view instanceof ThemeAdLineView) {
            System.out.println("ad row: " + describe(view, new StringBuilder()));
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("row: " + describe(list.getChildAt(i), new StringBuilder()));
            }
            return list;
        } else if (view instanceof ViewGroup) {
            ListView found = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = printPage(((ViewGroup) view).getChildAt(i));
                // Keeps the last list found among the children, so a null from a later child does
                // not drop an earlier find.
                found = list != null ? list : found;
            }
            return found;
        }
        return null;
    }

    private static StringBuilder describe(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('"').append(((TextView) view).getText()).append("\" ");
        } else if (view instanceof ImageView) {
            Drawable picture = ((ImageView) view).getDrawable();
            // A drawable with no intrinsic size, such as a color, reports -1, so the view's own
            // size is printed instead, for example "picture 48x48 ".
            boolean sized = picture != null && picture.getIntrinsicWidth() >= 0;
            out.append(picture == null ? "no picture " : "picture " + (sized ? picture.getIntrinsicWidth() : view.getWidth())
                    + "x" + (sized ? picture.getIntrinsicHeight() : view.getHeight()) + " ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
