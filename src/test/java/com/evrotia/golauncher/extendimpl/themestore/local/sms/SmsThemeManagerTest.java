/*
 * Tests SmsThemeManager's scan of installed theme packages built from test APKs. Each test starts
 * from Device.reset, so the singleton is created and scans afresh. scan keys each theme by package
 * name and fails on a second theme with the same package, so the map's size counts distinct
 * themes. The tests then check ids, lookup by id and Getjar prices.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import static org.junit.Assert.assertEquals;

import com.evrotia.golauncher.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmsThemeManagerTest {
    private SmsThemeManager manager;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        manager = SmsThemeManager.getInstance(Device.context());
    }

    /** Scans, and gives each theme by package name. */
    private Map<String, ThemeInfo> scan() {
        Map<String, ThemeInfo> themes = new HashMap<String, ThemeInfo>();
        for (ThemeInfo theme : (List<ThemeInfo>) manager.getThemeList()) {
            // put returns the earlier value for a repeated key, so asserting null checks that each
            // package is listed once.
            assertEquals(null, themes.put(theme.getPackageName(), theme));
        }
        return themes;
    }

    @Test
    public void findsAScannedThemeByItsId() throws Exception {
        Device.install("official");

        // Scans first so the manager holds the theme that getThemeById looks up.
        scan();

        assertEquals("com.example.theme.official", manager.getThemeById(101).getPackageName());
    }

    @Test
    public void skipsPackagesWithoutThemeIdOrWithAnIdAlreadySeen() throws Exception {
        Device.install("official");
        Device.install("duplicate");
        Device.install("others");

        Map<String, ThemeInfo> themes = scan();

        // the others package also answers the official action, where it has no theme_id
        assertEquals(2, themes.size());
        assertEquals(101, themes.get("com.example.theme.official").getThemeId());
        int othersId = themes.get("com.example.theme.others").getThemeId();
        // A theme without a theme_id gets the negated string hash of its package as its id, and
        // getThemeById finds it by that id.
        assertEquals(-SmsThemeManager.stringHash("com.example.theme.others"), othersId);
        assertEquals(true, themes.get("com.example.theme.others").getDual());
        assertEquals(themes.get("com.example.theme.others"), manager.getThemeById(othersId));
    }

    @Test
    public void getjarPricesFallBackFromTheCountryToOtherTo50() throws Exception {
        Device.install("getjar");
        Device.install("getjarplain");

        Map<String, ThemeInfo> themes = scan();
        assertEquals(true, themes.get("com.example.theme.getjar").getFromGetjar());
        assertEquals(2, themes.get("com.example.theme.getjar").getLocalPrice());
        assertEquals(50, themes.get("com.example.theme.getjarplain").getLocalPrice());

        // Changing the qualifiers changes the device's country, and the price depends on it: a
        // fresh scan gives 4 instead of 2.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        assertEquals(4, scan().get("com.example.theme.getjar").getLocalPrice());
    }
}
