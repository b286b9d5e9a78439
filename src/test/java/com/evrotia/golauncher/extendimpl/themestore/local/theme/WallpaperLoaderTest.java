/*
 * Exercises the wallpaper loader under Robolectric against the fixture package
 * com.example.wallpaper. The tests cover listing its live wallpapers with titles and scaled
 * previews, and opening the live wallpaper preview for a package. They also cover falling back to
 * the system chooser and then to a toast when nothing resolves, and computing the decode sample
 * size.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evrotia.golauncher.Device;
import com.evrotia.golauncher.R;
import com.evrotia.golauncher.extendimpl.themestore.local.wallpaper.WallpaperThemeInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLoaderTest {
    /**
     * JUnit makes a new test instance for each test method, so this activity and its queue of
     * started activities are fresh in every test.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        // Installs the fixture named wallpaper before each test; the package com.example.wallpaper
        // read by the assertions below is expected to be present after this call.
        Device.install("wallpaper");
    }

    @Test
    public void listsLiveWallpapersWithLabelAndPreview() {
        List<WallpaperThemeInfoBean> wallpapers = new WallpaperLoader(context).loadWallpapers();

        // the service without wallpaper meta-data is left out
        assertEquals(2, wallpapers.size());
        assertEquals("com.example.wallpaper", wallpapers.get(0).getPackageName());
        assertEquals("Sample wallpaper", wallpapers.get(0).getTitle());
        assertEquals("Second wallpaper", wallpapers.get(1).getTitle());
        // 400x400 at mdpi, sampled by 2 and decoded for 240 dpi
        Drawable preview = wallpapers.get(0).getDrawable();
        // The expected size is 400 / 2 = 200 pixels, scaled by 240 / 160 = 1.5 to give 300.
        assertEquals(300, preview.getIntrinsicWidth());
        assertEquals(300, preview.getIntrinsicHeight());
    }

    @Test
    public void applyingAWallpaperOpensItsLiveWallpaperPreviewOnce() {
        WallpaperLoader.setLiveWallpaper(context, "com.example.wallpaper");

        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        assertEquals(new ComponentName("com.example.wallpaper", "com.example.wallpaper.Wallpaper"),
                intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // not again for the package's second service, and no chooser for its broken one
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void fallsBackToTheChooserThenToAToast() {
        // With activity checking on, Robolectric throws when no activity resolves a started
        // intent, and that failure is what drives the loader to its fallback.
        shadowOf(context.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("com.example.chooser", "com.example.chooser.Chooser");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        // An implicit startActivity only resolves activities whose filter carries the default
        // category, so without it the chooser would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(chooser, filter);

        // the preview activity is missing: the chooser opens
        WallpaperLoader.setLiveWallpaper(context, "com.example.wallpaper");
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(context).getNextStartedActivity().getAction());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the chooser removed and a package that was never installed, nothing can be started,
        // so the toast is the only outcome left.
        shadowOf(context.getPackageManager()).removeActivity(chooser);
        WallpaperLoader.setLiveWallpaper(context, "com.example.unknown");
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(context.getString(R.string.cantFindWallpapers), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleSizeIsTheLargerRatioRoundedUp() throws Exception {
        Resources res = context.createPackageContext("com.example.wallpaper", 0).getResources();
        int id = res.getIdentifier("down_load_wallpaper_one", "drawable", "com.example.wallpaper");

        // Against a 400 by 400 source, a target of 150 gives 400 / 150 ≈ 2.67, rounded up to 3. A
        // target of 100 gives 400 / 100 = 4. A target equal to the source sets no sampling, so
        // inSampleSize stays 0, which BitmapFactory treats as 1.
        assertEquals(3, WallpaperLoader.createSampleOptions(res, id, 150, 400).inSampleSize);
        assertEquals(4, WallpaperLoader.createSampleOptions(res, id, 400, 100).inSampleSize);
        assertEquals(0, WallpaperLoader.createSampleOptions(res, id, 400, 400).inSampleSize);
    }
}
