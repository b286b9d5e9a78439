/*
 * Loads a preview bitmap for an SmsThemeInfo from the theme file, a cached JPEG named by the image
 * key, a separate preview path, or the theme_preview drawable of the theme's installed package.
 * loadThemePreview picks one source from the info's flags, type and key, and returns null when
 * that source yields nothing. Theme files and preview paths are both read as zip archives by
 * decodePreviewFile.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evrotia.golauncher.utils.BitmapUtils;
import com.evrotia.golauncher.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

public class ThemePreviewLoader {
    private static ThemePreviewLoader instance;
    private Context context;

    public ThemePreviewLoader(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ThemePreviewLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThemePreviewLoader(context);
        }
        return instance;
    }

    public Bitmap loadThemePreview(SmsThemeInfo info) {
        try {
            if (!info.isFileTheme()) {
                if (info.getType() != -1) {
                    // With a key present, only the cached JPEG is tried, so the branches below
                    // always see a null key.
                    if (info.getImageKey() != null) {
                        return loadFromImageCache(info);
                    }
                    // These themes get no preview, since the inner check needs a key; all others
                    // try the preview path, then the package drawable.
                    if ((info.isLocal() && context.getPackageName().equals(info.getPackageName()))
                            || (!info.isLocal() && (info.getType() > -1 && info.getType() < 25))) {
                        if (info.getImageKey() != null) {
                            return loadFromImageCache(info);
                        }
                    } else {
                        if (info.hasPreviewPath()) {
                            return loadFromPreviewPath(info);
                        }
                        Bitmap preview = loadPackagePreview(info, "theme_preview");
                        if (preview == null) {
                            if (info.getImageKey() != null) {
                                preview = loadFromImageCache(info);
                            }
                        }
                        if (preview != null) {
                            return preview;
                        }
                    }
                }
            } else if (info.isFileTheme()) {
                return loadFromFilePath(info);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return null;
    }

    /**
     * Builds the cache file path from external storage plus Themestore/cache/image and the key
     * with a .jpg suffix; a null key gives null.
     */
    private String getCachedImagePath(String imageKey) {
        if (imageKey == null) {
            return null;
        }

        return Environment.getExternalStorageDirectory().getPath() + "/Themestore/cache/image//"
                + imageKey + ".jpg";

    }

    private Bitmap loadFromFilePath(SmsThemeInfo info) {
        return decodePreviewFile(new File(info.getFilePath()));
    }

    private Bitmap loadFromImageCache(SmsThemeInfo info) {
        String cachedPath = getCachedImagePath(info.getImageKey());
        if (cachedPath != null) {
            if (FileUtils.exists(cachedPath)) {
                return BitmapUtils.decodeFile(cachedPath);
            }
        }
        return null;
    }

    private Bitmap loadPackagePreview(SmsThemeInfo info, String previewName) {
        // A null package context means the package name is null or not installed, so there is no
        // preview.
        Context packageContext = createPackageContextOf(context, info.getPackageName());
        if (packageContext == null)
            return null;
        Resources res = packageContext.getResources();
        int resourcesId = res.getIdentifier(previewName, "drawable", packageContext.getPackageName());
        return BitmapUtils.decodeResource(res, resourcesId, 240, 400);

    }

    private Bitmap loadFromPreviewPath(SmsThemeInfo info) {
        return decodePreviewFile(new File(info.getPreviewPath()));
    }

    /**
     * Reads the preview out of the file as a zip archive; a null file, any exception or an
     * out-of-memory error gives null.
     */
    public static Bitmap decodePreviewFile(File file) {
        Bitmap preview = null;
        if (file != null) {
            try {
                String drawablePath = "res/drawable-hdpi/theme_preview.jpg";
                InputStream input = null;
                try {
                    input = FileUtils.openZipEntry(file.getAbsolutePath(), drawablePath);
                } catch (Exception e) {
                }
                // The PNG entry is tried only when the JPEG entry could not be opened; an
                // exception here skips decoding and returns null.
                if (input == null) {
                    drawablePath = "res/drawable-hdpi/theme_preview.png";
                    input = FileUtils.openZipEntry(file.getAbsolutePath(), drawablePath);
                }
                try {
                    preview = BitmapFactory.decodeStream(input);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
        }
        return preview;
    }

    /**
     * Opens another package's context to read its resources; a null name or an unknown package
     * gives null.
     */
    public static Context createPackageContextOf(Context context, String packageName) {
        Context packageContext = null;
        if (packageName != null) {
            try {
                packageContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return packageContext;
    }
}
