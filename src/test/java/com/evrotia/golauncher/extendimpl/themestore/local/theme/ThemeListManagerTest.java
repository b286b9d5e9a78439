package com.evrotia.golauncher.extendimpl.themestore.local.theme;

import static org.junit.Assert.assertEquals;

import com.evrotia.golauncher.Device;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SmsThemeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeListManagerTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Object theme : ThemeListManager.getInstance(Device.context()).getThemes()) {
            names.add(((SmsThemeInfo) theme).getThemeName());
        }
        return names;
    }

    @Test
    public void listsDefaultThemeFirstThenBuiltInsAppsAndArchives() throws Exception {
        Device.installPackage("com.jb.mms.theme.chrismas");
        Device.install("official");
        Device.install("getjar");
        Device.install("others");
        Device.writeArchive("com.example.theme.archive.gosmstheme", "<ThemeData><id>201</id>"
                + "<package>com.example.theme.archive</package><language name=\"en\">Archive theme</language></ThemeData>");

        List<String> names = names();

        assertEquals("Default Theme", names.get(0));
        assertEquals(6, names.size());
        assertEquals(true, names.containsAll(java.util.Arrays.asList("Chritsmas theme", "Official theme",
                "Getjar theme", "Other theme", "Archive theme")));
    }
}
