/*
 * Reads theme metadata from theme archives. readThemeInfo opens AndroidManifest.xml inside a zip,
 * parseThemeInfo copies recognised tag values into a ThemeInfo, and the result is kept only when
 * the archive's base file name equals the parsed package name. getThemeDir makes the theme
 * directory on external storage if it is missing.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import android.os.Environment;
import android.util.Xml;

import com.evrotia.golauncher.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ThemeStoreUtil {

    public static final String THEME_DIR = Environment.getExternalStorageDirectory()
            + "/GOSMS/gosmstheme";
    public static final String DATA_DIR = THEME_DIR + "/.data";

    /**
     * Returns null for a null path, a missing manifest entry, a failed parse or read, or a package
     * name other than the file's base name; e.g. /x/a.b.c.zip is accepted only with package a.b.c.
     */
    public static ThemeInfo readThemeInfo(String path) {
        if (path != null) {
            InputStream input = null;
            try {
                input = FileUtils.openZipEntry(path, "AndroidManifest.xml");
                if (input != null) {
                    ThemeInfo parsed = parseThemeInfo(input);
                    if (getBaseName(path).equals(parsed.getPackageName())) {
                        // The archive path, not the font tag's text, is what setFont receives.
                        parsed.setFont(path);
                        return parsed;
                    }
                }
            } catch (Exception e) {

            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public static String getThemeDir() {
        File file = new File(THEME_DIR);
        if (!file.exists()) {
            // mkdir makes only the last folder, so it does nothing when the parent is missing; the
            // path is returned either way.
            file.mkdir();
        }
        return THEME_DIR;
    }

    /**
     * Walks the events once. A ThemeData, ThemeDataOld or ThemeDataGetJarNew start tag creates a
     * new ThemeInfo, replacing any earlier one, and recognised child tags then set fields from
     * their text. Any exception, such as a bad number or a child tag before the root, stops
     * parsing and returns what was built so far, possibly null.
     */
    private static ThemeInfo parseThemeInfo(InputStream input) {
        ThemeInfo info = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name == null) {
                            break;
                        }
                        if (isThemeDataTag(name)) {
                            info = new ThemeInfo();
                        } else if (name.equals("id")) {
                            info.setThemeId(Integer.valueOf(parser.nextText()));
                        } else if (name.equals("value")) {
                            info.setTitle(parser.nextText());
                        } else if (name.equals("language")) {
                            info.putLabel(parser.getAttributeValue(null, "name"), parser.nextText());
                        } else if (name.equals("package")) {
                            info.setPackageName(parser.nextText());
                        } else if (name.equals("animate")) {
                            info.setAnimate(Boolean.valueOf(parser.nextText()));
                        } else if (name.equals("font")) {
                            parser.nextText();
                        } else if (name.equals("in_app_billing")) {
                            info.setInAppBilling(Boolean.valueOf(parser.nextText()));
                        } else if (name.equals("product_price")) {
                            info.setPrice(Integer.valueOf(parser.nextText()));
                        } else if (name.equals("theme_trial")) {
                            info.setTrial(Integer.valueOf(parser.nextText()));
                        } else if (name.equals("theme_mode")) {
                            // decode also accepts hex and octal, e.g. 0x10 gives 16 and 010 gives
                            // 8, unlike the valueOf calls above.
                            info.setMode(Integer.decode(parser.nextText()));
                        } else if (name.equals("versionCode")) {
                            info.setPriority(Integer.valueOf(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name == null) {
                            break;
                        }
                        // Closing a root tag marks the info bordered; the ThemeDataGetJarNew form
                        // also calls setFromGetjar(true).
                        if (isThemeDataTag(name) && info != null) {
                            if (name.equals("ThemeDataGetJarNew")) {
                                info.setFromGetjar(true);
                            }
                            info.setBordered(true);
                        }
                        break;
                }
                // After nextText the parser already sits on the child's END_TAG, so this call
                // moves past it and that end tag never reaches the END_TAG case.
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private static boolean isThemeDataTag(String name) {
        return name != null && (name.equals("ThemeData") || name.equals("ThemeDataOld") || name
                .equals("ThemeDataGetJarNew"));
    }

    /**
     * Returns the text between the last slash and the last dot, or null when there is no dot; e.g.
     * /sdcard/t/com.x.y.zip gives com.x.y. A dot only in a folder, as in /a.b/t, makes substring
     * throw StringIndexOutOfBoundsException, which readThemeInfo catches.
     */
    public static String getBaseName(String path) {
        int lastSlash = path.lastIndexOf("/");
        int lastDot = path.lastIndexOf(".");
        String theme = null;
        if (lastDot < 0) {
            theme = null;
        } else {
            // Without a slash, lastSlash is -1, so the name starts at the first character.
            theme = path.substring(lastSlash + 1, lastDot);
        }
        return theme;
    }
}
