/*
 * Tests how ThemeListManager.getThemes gathers themes from installed packages, name-only built-in
 * packages and .gosmstheme archives, orders them and names them by locale. It also tests how
 * getPreviewBitmap picks a preview from the image cache, an archive or the theme package. Each
 * test starts from Device.reset, which drops the singletons and the archives, so all helper calls
 * within one test share one manager. The helpers build archives whose manifest is derived from the
 * package name, and write cached images onto external storage.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;

import com.evrotia.golauncher.Device;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.BitmapBean;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SerializableThemeBase;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SmsThemeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeListManagerTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private static List<SmsThemeInfo> themes() {
        return ThemeListManager.getInstance(Device.context()).getThemes();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<String>();
        for (SmsThemeInfo theme : themes()) {
            names.add(theme.getThemeName());
        }
        return names;
    }

    private static BitmapBean preview(String name) {
        for (SmsThemeInfo theme : themes()) {
            // Looks up by display name, so the result depends on the locale the test runs under.
            if (theme.getThemeName().equals(name)) {
                return ThemeListManager.getPreviewBitmap(Device.context(), theme);
            }
        }
        // Fails the test when no theme has that name, instead of returning null.
        throw new AssertionError("no theme " + name);
    }

    private static String size(BitmapBean bean) {
        Bitmap bitmap = bean.getBitmap();
        return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static void writeArchive(String packageName, String labels, Object... entries) throws Exception {
        // The file name is the package plus .gosmstheme, as getThemes requires. The id is 200 plus
        // the package name's length, for example 225 for com.example.theme.archive.
        Device.writeArchive(packageName + ".gosmstheme", "<ThemeData><id>" + (200 + packageName.length())
                + "</id><package>" + packageName + "</package>" + labels + "</ThemeData>", entries);
    }

    private static void writeCachedImage(String key, int width, int height) throws Exception {
        // Cached images are found by key in this folder, with a .jpg suffix.
        File file = new File(Environment.getExternalStorageDirectory(), "Themestore/cache/image/" + key + ".jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Device.image(width, height, Bitmap.CompressFormat.JPEG));
    }

    @Test
    public void listsDefaultThemeFirstThenBuiltInsAppsAndArchives() throws Exception {
        // A name-only package is enough for the built-in Christmas theme to be listed.
        Device.installPackage("com.jb.mms.theme.chrismas");
        Device.install("official");
        Device.install("getjar");
        Device.install("others");
        writeArchive("com.example.theme.archive", "<language name=\"en\">Archive theme</language>");
        // an archive whose file name is not its package is not a theme
        Device.writeArchive("com.example.other.gosmstheme",
                "<ThemeData><id>301</id><package>com.example.theme.renamed</package></ThemeData>");

        List<String> names = names();

        assertEquals("Default Theme", names.get(0));
        // Six names: the default theme plus the five listed below. The renamed archive adds
        // nothing.
        assertEquals(6, names.size());
        assertEquals(true, names.containsAll(Arrays.asList("Chritsmas theme", "Official theme",
                "Getjar theme", "Other theme", "Archive theme")));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void showsChineseNamesOnZhCnAndFallsBackToEnglishLabels() throws Exception {
        Device.installPackage("com.jb.mms.theme.chrismas");
        // Under zh-rCN the zh-cn label is used. The english archive has only an en label, which is
        // used instead.
        writeArchive("com.example.theme.chinese", "<language name=\"en\">Ink</language><language name=\"zh-cn\">水墨</language>");
        writeArchive("com.example.theme.english", "<language name=\"en\">English only</language>");

        List<String> names = names();

        // The default and built-in themes also take their Chinese names.
        assertEquals("默认主题", names.get(0));
        assertEquals(true, names.containsAll(Arrays.asList("圣诞主题", "水墨", "English only")));
    }

    @Test
    public void previewsComeFromTheCacheAnArchiveOrTheThemePackage() throws Exception {
        // The default theme's preview comes from the cache under the go_flat key, and the bean is
        // named by that image's URL.
        writeCachedImage("go_flat", 30, 50);
        Device.install("official");
        writeArchive("com.example.theme.both", "<language name=\"en\">Both</language>",
                "res/drawable-hdpi/theme_preview.png", Device.image(20, 20, Bitmap.CompressFormat.PNG),
                "res/drawable-hdpi/theme_preview.jpg", Device.image(10, 10, Bitmap.CompressFormat.JPEG));
        writeArchive("com.example.theme.png", "<language name=\"en\">Png</language>",
                "res/drawable-hdpi/theme_preview.png", Device.image(20, 20, Bitmap.CompressFormat.PNG));

        BitmapBean defaultTheme = preview("Default Theme");
        assertEquals(ThemeListManager.imageBaseUrl + "soft/gosms/themeshop/screenshot/go_flat.jpg", defaultTheme.getName());
        assertEquals("30x50", size(defaultTheme));
        // The official package's preview comes from the package itself, so the bean's name is
        // empty rather than a URL.
        assertEquals("240x400", size(preview("Official theme")));
        assertEquals("", preview("Official theme").getName());
        // An archive with both a PNG and a JPEG preview yields the 10x10 JPEG; one with only a PNG
        // yields the 20x20 PNG.
        assertEquals("10x10", size(preview("Both")));
        assertEquals("20x20", size(preview("Png")));
        // a theme that is not an SmsThemeInfo has no image key
        assertEquals("", ThemeListManager.getPreviewBitmap(Device.context(), new SerializableThemeBase()).getName());
    }

    @Test
    public void anImageKeyMakesTheCacheTheOnlySource() throws Exception {
        // an archive's <value> becomes the theme's image key
        writeArchive("com.example.theme.keyed", "<value>keyed</value><language name=\"en\">Keyed</language>",
                "res/drawable-hdpi/theme_preview.png", Device.image(20, 20, Bitmap.CompressFormat.PNG));
        // With a key set, the archive's own PNG is not used: no cached image means no bitmap, not
        // a fallback.
        assertNull(preview("Keyed").getBitmap());

        writeCachedImage("keyed", 40, 40);
        assertEquals("40x40", size(preview("Keyed")));
    }

    @Test
    public void sortsTheCurrentThemeFirstThenTheNewestInstalled() throws Exception {
        Device.install("official");
        Device.install("getjar");
        Device.install("others");
        // Install times make getjar (3) newer than official (2). Others ranks second only because
        // it is made the current theme.
        shadowOf(Device.context().getPackageManager()).getInternalMutablePackageInfo("com.example.theme.official").firstInstallTime = 2;
        shadowOf(Device.context().getPackageManager()).getInternalMutablePackageInfo("com.example.theme.getjar").firstInstallTime = 3;
        ThemeListManager manager = ThemeListManager.getInstance(Device.context());
        // Assigned directly so the test picks the current theme without applying it.
        manager.currentThemePackage = "com.example.theme.others";

        assertEquals(Arrays.asList("Default Theme", "Other theme", "Getjar theme", "Official theme"), names());

        // themes installed at the same time, or no longer installed, rank as equal either way round
        InstallTimeComparator comparator = new InstallTimeComparator(manager);
        List<SmsThemeInfo> sorted = themes();
        SmsThemeInfo gone = new SmsThemeInfo(), others = sorted.get(1), getjar = sorted.get(2);
        gone.setPackageName("com.example.theme.gone");
        assertEquals(0, comparator.compare(gone, new SmsThemeInfo()));
        assertEquals(0, comparator.compare(others, others));
        // Swapping the arguments must negate the result when a theme that is not installed meets
        // an installed one.
        assertEquals(-comparator.compare(gone, getjar), comparator.compare(getjar, gone));
    }
}
