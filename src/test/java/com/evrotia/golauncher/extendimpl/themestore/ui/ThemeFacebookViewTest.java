/*
 * Checks that the ad row inside the theme store's ad view shows the title and subtitle of the ad
 * it is given, with a bottom margin of 5 below it.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.golauncher.Device;
import com.evrotia.golauncher.R;
import com.evrotia.golauncher.ad.data.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeFacebookViewTest {

    @Test
    public void anAdRowShowsTheAdsTitleAndSubtitleAbove5dp() {
        AdInfo ad = new AdInfo("Title", "Subtitle");
        ThemeFacebookView adView = new ThemeFacebookView(Device.context());
        ThemeAdLineView row = adView.getAdLineView();

        row.setTitle(ad);
        row.setSubtitle(ad);

        assertEquals("Title", ((TextView) row.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Subtitle", ((TextView) row.findViewById(R.id.ad_subtitle)).getText().toString());
        // Layout margins are held in pixels, so the expected 5 is compared as a pixel value.
        assertEquals(5, ((LinearLayout.LayoutParams) row.getLayoutParams()).bottomMargin);
    }
}
